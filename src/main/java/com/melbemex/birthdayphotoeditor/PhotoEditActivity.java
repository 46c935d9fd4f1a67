/*
 * Runs the editing screen where a picked or cropped photo sits on a cake background and a name is
 * typed, styled and dragged over it. A background AsyncTask decodes the cake image and reads a
 * CakeTemplate, whose coordinates are given for a 720 by 1280 reference screen and scaled to the
 * real display before the photo and text are placed. Photo choice goes through camera or gallery,
 * then the crop screen, and comes back to onActivityResult, which shows EditorState.croppedBitmap.
 * State is shared with other screens through static fields of EditorState and of this class.
 * Saving copies the editor frame into EditorState.finalBitmap and hands off to SaveActivity.
 */
package com.melbemex.birthdayphotoeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ImageTouchListener;
import unnamed.CakeTemplateRepository;
import unnamed.EditorState;
import unnamed.CakeTemplate;
import unnamed.ColorAdapter;
import unnamed.FontAdapter;

public class PhotoEditActivity extends Activity 
{
	ImageView cakeButton, backButton, saveButton, galleryButton;
	CakeTemplate cakeTemplate;
	private ImageView textDoneButton;
	RelativeLayout imageLayout, clickTextLayout;
	FrameLayout editorFrame;
	ImageView photoImageView;
	TextView titleView;
	private InterstitialAd interstitialAd;
	/**
	 * Index into CakeTemplateRepository.templates used by loadCakeTemplate; starts at 0 and is
	 * replaced by the "position1" extra of a returned template choice.
	 */
	int selectedTemplate = 0;
	/**
	 * Counts results that carried "fromAsset"; onActivityResult restarts it at 0 after every
	 * second one.
	 */
	int pickCount;
	EditText textInput;
	ColorAdapter colorAdapter;
	FontAdapter fontAdapter;
	DisplayMetrics displayMetrics;
	RelativeLayout menuLayout, editTextLayout;
	View fontLayout, colorLayout;

	/**
	 * Set in onCreate to the most recently created instance so other classes can reach it
	 * statically.
	 */
	public static PhotoEditActivity activityInstance;

	ImageView fontButton, colorButton;

	LinearLayout buttonBar;
	private LinearLayout inputBorder;
	ActionBar.LayoutParams fullScreenParams;

	/**
	 * Colour ints offered by the colour list; a tapped position indexes this array directly, so
	 * the list and the array must keep the same order and length.
	 */
	int[] array_color = {

			-14521120, -1092784, -1294214, -5552196, -12627531,

			-14575885, -10011977, -14273992, -8825528, -16611119,

			-16742021, -16757440, -13154481, -10453621, -16728876,

			-12434878, -10354454, -11922292, -6381922, -8825528,

			-2937041, -12756226, -12232092, -14983648, -37120,

			-10011977, -8708190, -16725933, -16540699, -720809,

			-769226, -16742021, -2818048, -16752540, -14606047,

			-16728155

	};

	HorizontalListView colorList, fontList;
	int screenHeight;
	int screenWidth;
	/**
	 * Filled by loadFontNames with asset font names without the .ttf ending; the font list
	 * rebuilds "fonts/" + name + ".ttf" from an entry.
	 */
	ArrayList<String> fontArray = new ArrayList<>();
	String directory;
	ImageView fontOk, colorOk;
	/**
	 * The draggable name label; static, and its text is copied to EditorState.inputText before the
	 * cake grid opens.
	 */
	public static TextView previewText;
	/**
	 * Last text size computed from the template, scaled by screen width; static so it can be read
	 * outside this activity.
	 */
	public static int textSize;
	/**
	 * Captured from EditorState.fontName when the activity object is created; later font picks
	 * write EditorState.fontName, not this field.
	 */
	String font = EditorState.fontName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_photo_edit);
		inputBorder = (LinearLayout) findViewById(R.id.border1);
		inputBorder.setBackgroundResource(R.drawable.ovel_edittext_press);
		textDoneButton = (ImageView) findViewById(R.id.textRight);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Ad setup failures are swallowed so the editor still opens; onBackPressed guards its own
		// use of the ad the same way.
		try {
			interstitialAd = new InterstitialAd(PhotoEditActivity.this);
			interstitialAd.setAdUnitId(getString(R.string.full));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}catch (Exception e){
		}
		// Screen size in pixels is the scale base for every template coordinate, e.g. a 1080 pixel
		// wide screen turns a template x of 360 into 540.
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		activityInstance = this;

		titleView = (TextView) findViewById(R.id.tvTopp);
		clickTextLayout = (RelativeLayout) findViewById(R.id.clicktext);
		Typeface regularFont = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Medium.ttf");
		titleView.setTypeface(regularFont);
		editorFrame = (FrameLayout) findViewById(R.id.flEditor);
		editTextLayout = (RelativeLayout) findViewById(R.id.rle);
		textInput = (EditText) findViewById(R.id.edtTxt);
		EditorState.inputText = textInput.getText().toString();

		// Tapping the input clears it and shows the done button, so the placeholder never has to
		// be deleted by hand.
		textInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textDoneButton.setVisibility(View.VISIBLE);
				textInput.setFocusable(true);
				textInput.setFocusableInTouchMode(true);
				inputBorder.setBackgroundResource(R.drawable.ovel_edittext_press1);
				textInput.setText("");
			}
		});

		fontList = (HorizontalListView) findViewById(R.id.font_list1);
		colorList = (HorizontalListView) findViewById(R.id.color_list);
		directory = this.getResources().getString(R.string.directory);

		previewText = (TextView) findViewById(R.id.txt_ed2);
		previewText.setOnTouchListener(new ImageTouchListener());

		// Empty input leaves the label showing "Your Name" and warns; otherwise the typed text
		// moves onto the label and the input goes back to the "Your Name" placeholder. Both paths
		// hide the keyboard and restore the normal border.
		textDoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String myText = textInput.getText().toString();
				if (myText.equals("")){
					previewText.setText("Your Name");
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					inputBorder.setBackgroundResource(R.drawable.ovel_edittext_press);
					Toast.makeText(getApplicationContext(), "Enter Any Text", Toast.LENGTH_SHORT).show();
				}
				else {
					inputBorder.setBackgroundResource(R.drawable.ovel_edittext_press);
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					textInput.setBackgroundResource(0);
					textDoneButton.setVisibility(View.INVISIBLE);
					previewText.setText(textInput.getText().toString());
					textInput.setText("Your Name");
				}
			}
		});

		imageLayout = (RelativeLayout) findViewById(R.id.ivPhotoImage);
		photoImageView = (ImageView) findViewById(R.id.imageView2);
		photoImageView.setOnTouchListener(new ImageTouchListener());
		galleryButton = (ImageView) findViewById(R.id.gallary);
		menuLayout = (RelativeLayout) findViewById(R.id.color_rlt);

		fontLayout = findViewById(R.id.include1);

		buttonBar = (LinearLayout) findViewById(R.id.ll);
		fontLayout.setVisibility(View.GONE);
		colorLayout = findViewById(R.id.includ2);

		colorLayout.setVisibility(View.GONE);

		// Shows whatever bitmap the crop screen last left in EditorState; the same field is read
		// again after a 1252 crop result.
		photoImageView.setImageBitmap(EditorState.croppedBitmap);

		// The camera writes its shot to this file, passed as EXTRA_OUTPUT; external storage is
		// used only when mounted, otherwise the app's private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			EditorState.cameraFile = new File(Environment
					.getExternalStorageDirectory(), EditorState.photoFileName);
		} else {
			EditorState.cameraFile = new File(getFilesDir(),
					EditorState.photoFileName);
		}
		// Opens a small dialog with two choices, camera (request 333) and gallery (request 222);
		// each dismisses the dialog after launching its picker, and the result continues in
		// onActivityResult.
		galleryButton.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(PhotoEditActivity.this);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				dialog.setContentView(R.layout.mask_custom);
				ImageView cameraChoice = (ImageView) dialog
						.findViewById(R.id.girls_mask);
				ImageView galleryChoice = (ImageView) dialog
						.findViewById(R.id.boy_mask);

				galleryChoice.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent callGalleryIntent = new Intent(
								Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(callGalleryIntent,
								222);
						dialog.dismiss();
					}
				});
				cameraChoice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						Intent cameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(EditorState.cameraFile));
						startActivityForResult(cameraIntent, 333);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		backButton = (ImageView) findViewById(R.id.backpressedd);
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		saveButton = (ImageView) findViewById(R.id.saveimageView2);
		saveButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The drawing cache belongs to the view and is destroyed next, so createBitmap
				// copies it first; the copy in EditorState.finalBitmap is what SaveActivity shows
				// and shares.
				editorFrame.setDrawingCacheEnabled(true);
				editorFrame.buildDrawingCache();
				EditorState.finalBitmap = Bitmap.createBitmap(editorFrame.getDrawingCache());
				editorFrame.destroyDrawingCache();
				Intent intent = new Intent(
						getApplicationContext(),
						SaveActivity.class);
				startActivity(intent);
				// Resets both shared selection indexes to 100, as every panel toggle below also
				// does.
				EditorState.colorIndex=100;
				EditorState.fontIndex=100;
				// Leaves this screen through onBackPressed, so the cake image name is reset and a
				// loaded interstitial may show while SaveActivity opens.
				onBackPressed();
			}
		});

		colorOk = (ImageView) findViewById(R.id.color_ok);
		colorOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The font and color panels each replace the button bar while open. OK hides the
				// panel and brings the bar back.
				colorLayout.setVisibility(View.GONE);
				buttonBar.setVisibility(View.VISIBLE);
				EditorState.colorIndex=100;
				EditorState.fontIndex=100;
			}
		});

		fontOk = (ImageView) findViewById(R.id.font_ok);
		fontOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fontLayout.setVisibility(View.GONE);
				buttonBar.setVisibility(View.VISIBLE);
				EditorState.colorIndex=100;
				EditorState.fontIndex=100;
			}
		});

		fontButton = (ImageView) findViewById(R.id.font);
		fontButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fontLayout.setVisibility(View.VISIBLE);
				buttonBar.setVisibility(View.GONE);
				EditorState.colorIndex=100;
				EditorState.fontIndex=100;
			}
		});

		colorButton = (ImageView) findViewById(R.id.clor);
		colorButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				colorLayout.setVisibility(View.VISIBLE);
				buttonBar.setVisibility(View.GONE);
				EditorState.colorIndex=100;
				EditorState.fontIndex=100;
			}
		});

		cakeButton = (ImageView) findViewById(R.id.cacke);
		cakeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Stores the label's text in EditorState.inputText before opening the cake grid,
				// whose result returns as request 7.
				EditorState.inputText = PhotoEditActivity.previewText.getText().toString();
				Intent intent = new Intent(
						getApplicationContext(),
						GridViewActivity.class);
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.open_menu, android.R.anim.fade_out);
				onResume();
			}
		});

		fontAdapter = new FontAdapter(fontArray, PhotoEditActivity.this,
				directory);
		fontList.setAdapter(fontAdapter);

		fontList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg11, int pos,
									long arg3) {

				// Records the picked position for the adapter, refreshes the list, and loads the
				// matching asset font, e.g. entry "Sample" loads fonts/Sample.ttf.
				EditorState.fontIndex = pos;
				fontAdapter.notifyDataSetChanged();
				String text = fontList.getItemAtPosition(pos).toString();
				EditorState.fontName = text;
				Typeface regularFont = Typeface.createFromAsset(getAssets(),
						"fonts/" + text + ".ttf");
				previewText.setTypeface(regularFont);
			}
		});

		colorAdapter = new ColorAdapter(getApplicationContext(), array_color);
		colorList.setAdapter(colorAdapter);

		colorList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
									long arg2) {

				// Same pattern for colours: the position is both the adapter's highlight index and
				// the index into array_color.
				EditorState.colorIndex = pos;
				colorAdapter.notifyDataSetChanged();
				previewText.setTextColor(array_color[pos]);
			}
		});
		// Template and font names load only after every listener is in place.
		loadCakeTemplate();
		loadFontNames();
	}
	
	/**
	 * Lists the "fonts" asset folder and keeps the part of each file name before ".ttf", e.g.
	 * "Sample.ttf" gives "Sample"; a name without ".ttf" is kept whole, because split then returns
	 * it unchanged.
	 */
	private void loadFontNames() 
	{
		AssetManager am = getResources().getAssets();
		String[] fontAssets = null;
		try {
			fontAssets = am.list("fonts");
		} catch (Exception e) {}
		int len = fontAssets.length;

		for(int i=0; i<len; i++) {
			String[] split = fontAssets[i].split("\\.ttf");
			fontArray.add(split[0]);
		}
		
	}

	/**
	 * Decodes the current cake image and the selected template off the UI thread, then applies
	 * both to the views in onPostExecute; called from onCreate and again whenever a template
	 * choice returns. A non-cancellable progress dialog covers the load and is dismissed at the
	 * end of onPostExecute.
	 */
	@SuppressLint("NewApi")
	private void loadCakeTemplate()
	{
		new AsyncTask<Void, Void, Void>() {

			ProgressDialog progress;

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			protected void onPostExecute(Void result)
			{
				imageLayout.setBackground(new BitmapDrawable(getResources(), cakeBitmap));
				Typeface regularFont = Typeface.createFromAsset(getAssets(), cakeTemplate.fontPath);
				previewText.setTypeface(regularFont);
				previewText.setText(textInput.getText().toString());
				previewText.setTextColor(Color.parseColor(cakeTemplate.textColor));
				// Text size and margins scale from the 720 by 1280 template frame; on a 1080 by
				// 1920 screen a template size of 40 becomes 60 and a textY of 640 becomes a top
				// margin of 960.
				textSize = (screenWidth * cakeTemplate.textSize) / 720;
				previewText.setTextSize(textSize);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = (screenWidth * cakeTemplate.textX) / 720;
				layoutParams.topMargin = (screenHeight * cakeTemplate.textY) / 1280;
				previewText.setLayoutParams(layoutParams);

				RelativeLayout.LayoutParams photoLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The photo view is placed the same way, with only its margins scaled; its size
				// stays WRAP_CONTENT.
				photoLayoutParams.leftMargin = (screenWidth * cakeTemplate.imageX) / 720;
				photoLayoutParams.topMargin = (screenHeight * cakeTemplate.imageY) / 1280;
				photoImageView.setLayoutParams(photoLayoutParams);
				fullScreenParams = new ActionBar.LayoutParams(screenWidth, screenHeight);
				fullScreenParams.leftMargin = 0;
				fullScreenParams.topMargin = 0;
				progress.dismiss();
			}

			@Override
			protected void onPreExecute()
			{
				progress = new ProgressDialog(PhotoEditActivity.this);
				progress.setMessage("Loading...");
				progress.setCanceledOnTouchOutside(false);
				progress.setCancelable(false);
				progress.show();
			}

			// Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
			// background step finishes.
			Bitmap cakeBitmap = null;

			@Override
			protected Void doInBackground(Void... params)
			{
				try {
					// The image name comes from EditorState.cakeImageName under the Cakeimg asset
					// folder.
					InputStream imgStream = getAssets().open("Cakeimg/"+ EditorState.cakeImageName);
					cakeBitmap = BitmapFactory.decodeStream(imgStream);
					imgStream.close();
					// Scales the asset by screen size over the 720 by 1280 frame, e.g. a 600 by
					// 400 image on a 1080 by 1920 screen becomes 900 by 600.
					cakeBitmap = Bitmap.createScaledBitmap(cakeBitmap,
							(screenWidth * cakeBitmap.getWidth()) / 720,
							(screenHeight * cakeBitmap.getHeight()) / 1280,
							false);
					// The new repository object is dropped; only its static templates list is
					// read, at selectedTemplate.
					new CakeTemplateRepository(getApplicationContext());
					cakeTemplate = CakeTemplateRepository.templates
							.get(selectedTemplate);
				}
				catch (Exception e)
				{

				}
				return null;
			}
		}.execute();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only successful results are handled; a cancelled picker, camera or crop leaves the
		// editor as it was.
		if(resultCode== Activity.RESULT_OK){
			Uri uri = null;
			String fileName=null;
			switch (requestCode) {

				// Gallery pick: the DATA column of the returned content URI gives a file path,
				// stored with the URI in EditorState for the crop screen, which is then opened as
				// request 1252.
				case 222: {

					EditorState.isImagePicked = true;
					uri = data.getData();

					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor imageCursor = getContentResolver().query(uri,
							filePathColumn, null, null, null);
					imageCursor.moveToFirst();

					int columnIndex = imageCursor.getColumnIndex(filePathColumn[0]);
					EditorState.pickedPath = imageCursor.getString(columnIndex);
					imageCursor.close();

					EditorState.pickedUri = uri;

					Intent cropIntent = new Intent(this,
							MyCropActivity.class);
					cropIntent.putExtra("isFromMain", true);
					cropIntent.putExtra("camera", "gallery");
					startActivityForResult(
							cropIntent, 1252);
					return;
				}
				// Camera shot: the image is already in EditorState.cameraFile, so only the crop
				// screen is started, tagged "cameraimage".
				case 333: {	//camera

					EditorState.isImagePicked = true;
					Intent cropIntent = new Intent(this,
							MyCropActivity.class);
					cropIntent.putExtra("isFromMain", true);
					cropIntent.putExtra("camera", "cameraimage");
					startActivityForResult(cropIntent,
							1252);
					return;
				}
				// The cake grid result (7) and the crop result (1252) go on to the template
				// handling below; every other code returns early.
				case 7: {
					break;
				}
				case 1252: {

					photoImageView.setImageBitmap(EditorState.croppedBitmap);
					break;
				}

				// Clears the cake background unless the "muri" extra is the literal string "null".
				case 98:
				{
					String selectedImagePath = data.getStringExtra("muri");
					if(!selectedImagePath.equals("null")) {
						imageLayout.setBackground(null);
					}
					return;
				}

				default: {
					return;
				}
			}

			// the cake grid and the crop screen may both return a template choice
			if (data != null) {
				// Each "fromAsset" result counts towards pickCount; every second one calls
				// onPickingComplete and restarts the count at 0. The "position1" extra then picks
				// the template, defaulting to 0, and loadCakeTemplate redraws.
				if (data.getBooleanExtra("fromAsset", false)) {
					pickCount++;
					if (pickCount == 2) {
						onPickingComplete();
						pickCount = 0;
					}
					selectedTemplate = data.getIntExtra("position1", 0);
					loadCakeTemplate();
				} else {
					// Other results carry a path in "dirPath", with any "/file:" text removed.
					fileName = data.getStringExtra("dirPath").replace("/file:", "");
				}
			}
		}
	}

	public void onPickingComplete()
	{
	}

	@Override
	public void onBackPressed() {
		// Resets the shared cake image name to "a.png", so the next loadCakeTemplate reads that
		// asset unless another is chosen.
		EditorState.cakeImageName ="a.png";
		try{
			// Shows the interstitial only if it finished loading; any ad error is ignored so
			// leaving is never blocked.
			if (interstitialAd.isLoaded()){
				interstitialAd.show();
			}
		}catch (Exception e){

		}
		super.onBackPressed();
	}

}

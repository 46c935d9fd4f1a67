/*
 * Shows the edited picture from EditorState.finalBitmap with a native ad, and lets the user share
 * or save it. Sharing inserts the bitmap into MediaStore and sends the returned content URI
 * through a chooser. Saving runs SaveImageTask, whose onPreExecute captures the on-screen frame
 * and writes a PNG, and whose onPostExecute registers the file with the gallery, reports it and
 * finishes. Going back, by button or system key, starts a new PhotoEditActivity and closes this
 * one.
 */
package com.melbemex.birthdayphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import unnamed.EditorState;

public class SaveActivity extends Activity
{
	ImageView backButton, shareButton, previewImage;
	TextView titleView;
	FrameLayout frameLayout;
	/**
	 * sourceBitmap is the editor's result; savedBitmap is the last frame capture, recycled before
	 * the next one.
	 */
	Bitmap sourceBitmap, savedBitmap;
	/**
	 * Set by saveImageToStorage, or null after a failed write; onPostExecute acts on it only when
	 * it is non-null.
	 */
	File savedFile;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
		NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        titleView = (TextView) findViewById(R.id.tvTop);
        frameLayout =(FrameLayout) findViewById(R.id.framemain);
        Typeface regularFont = Typeface.createFromAsset(getAssets(),
                "fonts/AvenirLTStd-Medium.ttf");
        titleView.setTypeface(regularFont);
        previewImage = (ImageView) findViewById(R.id.iv_img);
        sourceBitmap = EditorState.finalBitmap;

        shareButton = (ImageView) findViewById(R.id.shareImageview);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap inserts a new gallery entry titled "title", made from the editor bitmap
                // rather than from the frame shown here.
                String uriString = MediaStore.Images.Media.insertImage(getContentResolver(), EditorState.finalBitmap, "title", null);
                String appName = getResources().getString(R.string.app_name);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                // insertImage returns a content URI string, not a file path
                Uri imageUri = Uri.parse(uriString);
                sharingIntent.setType("image/jpg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(sharingIntent, "Share Image"));
            }
        });

        previewImage.setImageBitmap(sourceBitmap);

        backButton = (ImageView) findViewById(R.id.backpress);
        backButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(SaveActivity.this, PhotoEditActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ImageView saveButton = (ImageView) findViewById(R.id.iv_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				// The thread pool executor is used from Honeycomb on, and plain execute() before
				// it; either way the file work runs on the UI thread in onPreExecute.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				} else {
					new SaveImageTask().execute(new String[0]);
				}
			}
		});
    }
    
/**
 * Writes the frame to <external storage>/<app name>/Image-N.png, with N random in 0..9999, for
 * example Image-4821.png. If that name is taken, the next free number is used.
 */
private void saveImageToStorage() 
    
    {
    	String appName = getResources().getString(R.string.app_name);
    	String externalStorage = Environment.getExternalStorageDirectory().toString();
    	File folder = new File(externalStorage+"/"+appName);
    	folder.mkdirs();
    	Random random = new Random();
    	int number = random.nextInt(10000);
    	String fileName = "Image-"+number+".png";
    	savedFile = new File(folder, fileName);
    	// Probes upward from the random start until a free name is found, e.g. if Image-4821 is
    	// taken, Image-4822 is tried.
    	while (savedFile.exists()) {
    		savedFile = new File(folder, "Image-"+(++number)+".png");
    	}
    	try 
    	{
    		// Frees the capture from an earlier save before a new one replaces it.
    		if(savedBitmap!=null)
    		{
    			savedBitmap.recycle();
    			savedBitmap =null;
    		}
    		
    		frameLayout.setDrawingCacheEnabled(true);
    		frameLayout.refreshDrawableState();
    		frameLayout.buildDrawingCache();
    		// Copies the drawing cache, so the bitmap stays valid after the cache is disabled.
    		savedBitmap = Bitmap.createBitmap(frameLayout
    				.getDrawingCache());
    		try (FileOutputStream out = new FileOutputStream(savedFile)) {
    			// compress reports failure by returning false; this is turned into an exception so
    			// the catch removes the file.
    			if (!savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
    				throw new IOException("PNG not written");
    			}
    			out.flush();
    		}
    		frameLayout.setDrawingCacheEnabled(false);
		} catch (Exception e) 
		{
			e.printStackTrace();
			// No picture was saved: a partly written file goes, and onPostExecute neither
			// registers nor reports one.
			savedFile.delete();
			savedFile = null;
		}
	}

	/**
	 * Adds a MediaStore row pointing at the written PNG by absolute path so the gallery lists it;
	 * any failure is ignored.
	 */
	private void addToGallery(File file)
    {
		try 
	    {
			ContentValues values = new ContentValues();
			values.put(Images.Media.DATA, file.getAbsolutePath());
			values.put(Images.Media.MIME_TYPE, "image/png");
			getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		catch (Exception e)
		{
		}
	}

	class SaveImageTask extends AsyncTask<String, String, String> {
		
		ProgressDialog progress;

		@Override
		protected String doInBackground(String... params) 
		{
			// Does nothing in the background; capture and writing happen in onPreExecute, and
			// reporting in onPostExecute.
			return null;
		}
		
		@Override
		protected void onPostExecute(String s)
		{
			super.onPostExecute(s);

			try {
				// On success the file is registered and a toast shown; the dialog is dismissed and
				// the activity finished in every case.
				if(savedFile!=null)
				{
					addToGallery(savedFile);
					Toast.makeText(getApplicationContext(), "Your Image Saved", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}

			progress.dismiss();
			finish();
		}
		
		@Override
		protected void onPreExecute()
		{
			progress = new ProgressDialog(SaveActivity.this,
					ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			progress.setMessage("Saving Image...");
			progress.show();
			// The frame is captured on the UI thread, which alone may touch the views.
			saveImageToStorage();
			super.onPreExecute();
		}
	}
    
	@Override
    public void onBackPressed() 
	{
		// Returns to the editor by starting a new PhotoEditActivity, since the editor finished
		// itself when saving began.
		startActivity(new Intent(this, PhotoEditActivity.class));
		finish();
    }
}

package com.melbemex.birthdayphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.EditorState;
import unnamed.ImageTouchListener;

/**
 * Crop screen: shows the picked (camera "gallery") or photographed ("cameraimage") image in a
 * frame, where the user moves and scales it; done hands the frame's content back in
 * EditorState.croppedBitmap and the source path as "dirPath". Back returns RESULT_CANCELED.
 */
public class MyCropActivity extends Activity
{
	FrameLayout cropFrame;
	String sourcePath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_crop);
		cropFrame = (FrameLayout) findViewById(R.id.cropFrame);
		ImageView cropImage = (ImageView) findViewById(R.id.cropImage);

		if ("gallery".equals(getIntent().getStringExtra("camera"))) {
			sourcePath = EditorState.pickedPath;
		} else {
			sourcePath = EditorState.cameraFile.getAbsolutePath();
		}
		cropImage.setImageBitmap(BitmapFactory.decodeFile(sourcePath));
		cropImage.setOnTouchListener(new ImageTouchListener());

		ImageView doneButton = (ImageView) findViewById(R.id.cropDone);
		doneButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cropFrame.setDrawingCacheEnabled(true);
				cropFrame.buildDrawingCache();
				EditorState.croppedBitmap = Bitmap.createBitmap(cropFrame.getDrawingCache());
				cropFrame.destroyDrawingCache();
				Intent result = new Intent();
				result.putExtra("dirPath", sourcePath);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}
}

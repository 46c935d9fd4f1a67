package com.melbemex.birthdayphotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import unnamed.EditorState;

/**
 * Shows one of the saved pictures: the one GallaryActivity's grid was tapped on.
 */
public class MyimageActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myimage);
		ImageView image = (ImageView) findViewById(R.id.myImage);
		image.setImageBitmap(BitmapFactory.decodeFile(
				GallaryActivity.files[EditorState.galleryPosition].getAbsolutePath()));
	}
}

/*
 * Lists every file in an external-storage folder named after the app as a grid, and opens the
 * tapped file in MyimageActivity. onCreate loads a banner ad and an interstitial that shows itself
 * once it loads. It then fills imagePaths through loadImages and gives that list to an
 * ImagePathAdapter for the grid. A tap passes only the grid index, through the shared
 * EditorState.galleryPosition, so the index means something only against this listing order.
 */
package com.melbemex.birthdayphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

import unnamed.EditorState;
import unnamed.ImagePathAdapter;

public class GallaryActivity extends Activity {


    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Static, so the last listing outlives this activity; entry n matches imagePaths entry n
     * because they are filled in one loop.
     */
    static File[] files;
    private ImagePathAdapter adapter;
    GridView gridView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);

        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any failure while setting up the interstitial is swallowed so the gallery still opens.
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full));

            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Show the interstitial as soon as it has loaded
                    try {
                        // Loading is checked again before show, and any exception from show is
                        // ignored.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                    }

                    super.onAdLoaded();
                }
            });
        } catch (Exception e) {
        }
        // This must run before the adapter is created below, which receives imagePaths.
        loadImages();

        TextView titleView = (TextView) findViewById(R.id.top_img_gallery);
        Typeface regularFont = Typeface.createFromAsset(getAssets(),
                "fonts/AvenirLTStd-Medium.ttf");
        titleView.setTypeface(regularFont);


        gridView = (GridView) findViewById(R.id.gallryGridView);
        adapter = new ImagePathAdapter(this, imagePaths, 0);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The index refers to imagePaths, which follows the order of files.
                EditorState.galleryPosition = position;
                Intent intent = new Intent(getApplicationContext(), MyimageActivity.class);
                startActivity(intent);
                // Finishing here means the user does not come back to this grid after leaving
                // MyimageActivity.
                finish();
            }
        });

        ImageView galleryBack = (ImageView) findViewById(R.id.gridbackimageView1);
        galleryBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();

            }
        });

    }

    public void loadImages() {

        String appName = getResources().getString(R.string.app_name);
        File folder = new File(Environment.getExternalStorageDirectory(), appName);
        // If the folder is missing or is not a directory, imagePaths stays empty and the grid
        // shows nothing.
        if (folder.isDirectory()) {

            // listFiles returns null on an I/O error. Every entry is added, subdirectories
            // included, in whatever order listFiles returns.
            files = folder.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {

                imagePaths.add(files[i].getAbsolutePath());
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}

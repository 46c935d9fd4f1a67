/*
 * Lets the user pick an image from the app's "Cake" asset folder and returns the choice to the
 * activity that started this one for a result. onCreate starts loading an interstitial and a
 * banner ad, lists the asset names and hands them to an AssetImageAdapter for the grid. A tap
 * records the choice in EditorState and in the result extras "fromAsset" and "position1", then
 * finishes.
 */
package com.melbemex.birthdayphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.IOException;

import unnamed.AssetImageAdapter;
import unnamed.EditorState;

public class GridViewActivity extends Activity {
    GridView gridView;

    private InterstitialAd interstitialAd;
    /**
     * Entry names inside "Cake" in the order AssetManager.list returns them; a grid position
     * indexes this array.
     */
    String[] assetNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grid_view);
        // Exceptions from setting up the interstitial are swallowed, so the grid still loads.
        try{
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full));
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);
        }catch (Exception e){
        }
        NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        gridView = (GridView) findViewById(R.id.PipGrid);

        TextView titleView = (TextView) findViewById(R.id.textView1);
        Typeface regularFont = Typeface.createFromAsset(getAssets(),
                "fonts/AvenirLTStd-Medium.ttf");
        titleView.setTypeface(regularFont);

        try {
            // The names come back without the "Cake/" prefix, so cakeImageName holds only the file
            // name.
            assetNames = listAssets("Cake");
        } catch (IOException e) {
            e.printStackTrace();
        }

        AssetImageAdapter adapter = new AssetImageAdapter(getApplicationContext(), assetNames);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                // The choice goes out twice, as static EditorState fields and as extras on this
                // result Intent.
                Intent result = new Intent();
                EditorState.assetPosition = position;
                EditorState.cakeImageName = assetNames[position];
                if (position < assetNames.length) {
                    result.putExtra("fromAsset", true);
                    result.putExtra("position1", position);
                }
                // The result is set before finish so that it is delivered to the caller.
                setResult(RESULT_OK, result);

                finish();
                // The ad is shown only if it has finished loading; otherwise the pick returns with
                // no ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }
        });

        backButton = (ImageView) findViewById(R.id.backCake);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

    }

    ImageView backButton;

    private String[] listAssets(String path) throws IOException {
        return getAssets().list(path);
    }

}

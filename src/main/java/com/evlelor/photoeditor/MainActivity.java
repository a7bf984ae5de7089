/*
 * Starts loading a native ad into its container and prepares an interstitial ad, then waits for
 * the start tap that opens ShowImage.
 */
package com.evlelor.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import ads.InterstitialLoader;
import app.ui.handlers.NativeAdListener;

/**
 * The launcher: a native ad over a start button that opens ShowImage for the main flow.
 */
public class MainActivity extends AppCompatActivity {
    public MaxNativeAdLoader nativeAdLoader;
    public MaxAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FrameLayout adContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getString(R.string.native_ad), this);
        // The listener is set before loadAd, so no load callback can be missed.
        nativeAdLoader.setNativeAdListener(new NativeAdListener(this, adContainer));
        nativeAdLoader.loadAd();

        // The loader is not kept in a field; SuitList later reads its static interstitialAd.
        new InterstitialLoader(this);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ShowImage.class);
                // ShowImage reads this into activityName, while SuitActivity sends "suit" instead,
                // which tells the two flows apart.
                intent.putExtra("activity", "main");
                startActivity(intent);
            }
        });
    }
}

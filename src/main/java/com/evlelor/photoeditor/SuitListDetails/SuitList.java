/*
 * At creation, builds one image view per file under assets/suits. Tapping a view opens
 * SuitActivity with that suit's asset path, plus the "image" and "file_name" extras taken from
 * this screen's intent. After that, it shows the interstitial ad if one has loaded.
 */
package com.evlelor.photoeditor.SuitListDetails;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evlelor.photoeditor.R;
import com.evlelor.photoeditor.SuitActivity;

import ads.InterstitialLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lists the suits shipped in assets/suits; tapping one opens SuitActivity with it and the photo
 * this screen was given.
 */
public class SuitList extends AppCompatActivity {
    public static final String SUITS = "suits";

    public LinearLayout suitsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit_list);
        suitsLayout = findViewById(R.id.suits_layout);

        try {
            // The views follow the order that AssetManager.list returns; an IOException ends the
            // loop and keeps the suits already added.
            for (final String suit : getAssets().list(SUITS)) {
                ImageView suitView = new ImageView(this);
                InputStream in = getAssets().open(SUITS + "/" + suit);
                suitView.setImageBitmap(BitmapFactory.decodeStream(in));
                in.close();
                suitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SuitList.this, SuitActivity.class);
                        // The full asset path is sent because SuitActivity opens it directly with
                        // getAssets().open.
                        intent.putExtra("suit", SUITS + "/" + suit);
                        intent.putExtra("image", getIntent().getStringExtra("image"));
                        intent.putExtra("file_name", getIntent().getStringExtra("file_name"));
                        startActivity(intent);
                    }
                });
                suitsLayout.addView(suitView);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The static ad from InterstitialLoader may still be null, and then no ad is shown.
        if (InterstitialLoader.interstitialAd != null) {
            InterstitialLoader.interstitialAd.show(this);
        }
    }
}

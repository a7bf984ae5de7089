/*
 * Loads the suit from assets and the photo from a content URI, then stacks them in suitFrame. The
 * photo can come from three places, all through showPhoto: the starting intent, a local
 * "add_image" broadcast, or the eraser's result. Erase and Next each set nextIntent to a different
 * screen before starting SuitSaveTask with this activity.
 */
package com.evlelor.photoeditor;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

import app.ui.handlers.SuitSaveTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the cut-out photo over the chosen suit. Erase hands the photo to EraserActivity, Add photo
 * fetches another through ShowImage, Next saves suit and photo together for FinalActivity.
 */
public class SuitActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to pick out the eraser's result.
     */
    public static final int ERASE_REQUEST = 322;

    public ProgressDialog progressDialog;
    public File outputFile;
    public String fileName;
    public Uri savedUri;
    public Intent nextIntent;
    /**
     * The Erase button sets this to "erase"; Next leaves it as it was.
     */
    public String mode = "";

    public Bitmap photo;
    public ImageView suitImageView, photoImageView;
    public FrameLayout suitFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit);
        suitFrame = findViewById(R.id.suit_frame);
        suitImageView = findViewById(R.id.iv_suit);
        photoImageView = findViewById(R.id.iv_photo);

        try {
            // The "suit" extra is an asset path of the form suits/<name>, built by SuitList.
            InputStream in = getAssets().open(getIntent().getStringExtra("suit"));
            suitImageView.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        showPhoto(getIntent().getStringExtra("image"));

        findViewById(R.id.btn_erase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Erase sends the photo as decoded, not the combined frame that Next sends.
                mode = "erase";
                nextIntent = new Intent(SuitActivity.this, EraserActivity.class);
                new SuitSaveTask(SuitActivity.this, photo).execute();
            }
        });
        findViewById(R.id.btn_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuitActivity.this, ShowImage.class);
                intent.putExtra("activity", "suit");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suit and the photo as they are shown, drawn into one picture.
                Bitmap dressed = Bitmap.createBitmap(suitFrame.getWidth(), suitFrame.getHeight(), Bitmap.Config.ARGB_8888);
                // The result has the frame's on-screen size, so its resolution follows the screen
                // rather than the photo.
                suitFrame.draw(new Canvas(dressed));
                nextIntent = new Intent(SuitActivity.this, FinalActivity.class);
                new SuitSaveTask(SuitActivity.this, dressed).execute();
            }
        });

        // The receiver is a field initializer, so it exists by the time it is registered here.
        // Removing it in onDestroy means broadcasts reach it only while this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(addImageReceiver, new IntentFilter("add_image"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addImageReceiver);
        super.onDestroy();
    }

    /**
     * Receives the photo that a crop screen opened from Add photo saved.
     */
    public BroadcastReceiver addImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "url" extra is read as a content URI, the same way as the "image" extras.
            showPhoto(intent.getStringExtra("url"));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The eraser hands back the erased photo; result 95 (left without saving) carries none.
        if (requestCode == ERASE_REQUEST && data != null && data.hasExtra("image")) {
            showPhoto(data.getStringExtra("image"));
        }
    }

    /**
     * Decodes a URI string into photo and shows it; if the stream cannot be opened, both photo and
     * the view stay as they were.
     */
    public void showPhoto(String url) {
        try {
            photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(url)));
            photoImageView.setImageBitmap(photo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}

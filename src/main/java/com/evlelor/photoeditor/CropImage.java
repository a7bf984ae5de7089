/*
 * Decodes the photo named by the "zoom" extra and tracks a finger drag over it as a rectangle in
 * photo pixels, redrawing a red outline on a copy at every touch event. Next either cuts out that
 * rectangle or passes the full photo to CropSaveTask together with this activity.
 */
package com.evlelor.photoeditor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.handlers.CropSaveTask;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shows the "zoom" photo; a drag over it marks a rectangle, and Next saves that part of the photo
 * (or the whole photo when nothing is marked) through CropSaveTask.
 */
public class CropImage extends AppCompatActivity {
    public String activityName = "main";
    public String cropType = "";
    public File outputFile;
    public Uri savedUri;
    public String fileName;
    public ProgressDialog progressDialog;
    public Intent nextIntent;

    public Bitmap photo;
    public ImageView imageView;
    // The marked rectangle, in the photo's own pixels.
    public Rect selection = new Rect();
    /**
     * These hold the photo-pixel point where the current drag began; they are set on ACTION_DOWN
     * and reused by every later event of that drag.
     */
    public int startX, startY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        if (getIntent().hasExtra("activity")) {
            activityName = getIntent().getStringExtra("activity");
        }
        if (getIntent().hasExtra("type")) {
            cropType = getIntent().getStringExtra("type");
        }
        try {
            photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("zoom"))));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        imageView = findViewById(R.id.iv_crop_image);
        imageView.setImageBitmap(photo);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The photo is shown fitCenter: scaled to fit the view and centred in it.
                float scale = Math.min((float) v.getWidth() / photo.getWidth(), (float) v.getHeight() / photo.getHeight());
                // Undoes the fitCenter mapping by subtracting the margin and dividing by scale.
                // For a 1000x800 view and a 2000x1000 photo, scale is 0.5, the picture fills
                // 1000x500 with 150 px above it, and a touch at (500, 400) maps to (1000, 500).
                int x = Math.round((event.getX() - (v.getWidth() - photo.getWidth() * scale) / 2) / scale);
                int y = Math.round((event.getY() - (v.getHeight() - photo.getHeight() * scale) / 2) / scale);
                // Touches in the margins are clamped to the photo's edges. The full width and
                // height are allowed because a Rect's right and bottom are exclusive.
                x = Math.max(0, Math.min(x, photo.getWidth()));
                y = Math.max(0, Math.min(y, photo.getHeight()));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = x;
                    startY = y;
                }
                selection.set(startX, startY, x, y);
                // sort swaps the corners when the drag goes left or up, so left and top are always
                // the smaller values that createBitmap needs.
                selection.sort();

                // The outline goes on a fresh copy each time, so the photo itself never carries
                // old rectangles.
                Bitmap marked = photo.copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                // Dividing by scale keeps the line about 3 px wide on screen; at scale 0.5 it is 6
                // photo pixels.
                paint.setStrokeWidth(3 / scale);
                paint.setColor(Color.RED);
                new Canvas(marked).drawRect(selection, paint);
                imageView.setImageBitmap(marked);
                return true;
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap cropped = photo;
                // A tap without a drag gives an empty rectangle, so the whole photo is saved.
                if (!selection.isEmpty()) {
                    cropped = Bitmap.createBitmap(photo, selection.left, selection.top, selection.width(), selection.height());
                }
                new CropSaveTask(CropImage.this, cropped).execute();
            }
        });
    }
}

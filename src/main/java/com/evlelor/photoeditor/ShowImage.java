/*
 * Opens the system picker as soon as it is created, decodes the chosen photo when the result comes
 * back, and shows it. Both crop buttons record a mode in cropMode before handing the photo to
 * ShowImageSaveTask. The task is given this activity, so it can read that public field.
 */
package com.evlelor.photoeditor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.handlers.ShowImageSaveTask;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Asks the gallery for a photo and shows it; "Crop" and "Free crop" save it through
 * ShowImageSaveTask, which opens the matching crop screen.
 */
public class ShowImage extends AppCompatActivity {
    /**
     * Request code for the picker; onActivityResult does not check it, since this is the only
     * request the class makes.
     */
    public static final int PICK_IMAGE = 1;

    /**
     * Defaults to "main"; MainActivity sends "main" and SuitActivity sends "suit" in the
     * "activity" extra.
     */
    public String activityName = "main";
    public String cropType = "";
    public String cropMode = "";
    public Intent nextIntent;
    public ProgressDialog progressDialog;
    public File outputFile;
    public String fileName;
    public Uri savedUri;
    public Bitmap photo;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        if (getIntent().hasExtra("activity")) {
            activityName = getIntent().getStringExtra("activity");
        }
        if (getIntent().hasExtra("type")) {
            cropType = getIntent().getStringExtra("type");
        }

        imageView = findViewById(R.id.iv_image);
        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the task starts, so the value is already in place when the task runs.
                cropMode = "crop";
                new ShowImageSaveTask(ShowImage.this, photo).execute();
            }
        });
        findViewById(R.id.btn_free_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropMode = "free";
                new ShowImageSaveTask(ShowImage.this, photo).execute();
            }
        });

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves nothing to crop.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        try {
            // If the stream cannot be opened, photo keeps its previous value, which is null on the
            // first pick.
            photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        imageView.setImageBitmap(photo);
    }
}

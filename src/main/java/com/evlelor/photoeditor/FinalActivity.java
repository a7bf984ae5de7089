package com.evlelor.photoeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class FinalActivity extends AppCompatActivity {
    public Dialog L;
    public String J = "";
    public Bitmap sourceBitmap;
    public ImageView photoImageView, backgroundImageView;
    public View backgroundPlaceholder;
    public boolean backgroundApplied = false;

    public void f() {
    }

    public Bitmap d() {
        return sourceBitmap;
    }

    public static void c(FinalActivity activity, Bitmap bitmap, String name) throws IOException {
    }
}

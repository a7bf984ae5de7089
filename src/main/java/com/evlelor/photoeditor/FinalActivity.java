/*
 * Loads the photo from the "image" extra, builds three colour-matrix filters that share one
 * thumbnail, lists three bundled backgrounds, and wires up a save dialog. getPicture supplies the
 * picture to save: either the photo's own bitmap, or the whole frame flattened once a background
 * is set. saveImage writes it into folder().
 */
package com.evlelor.photoeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.DismissDialogClickListener;
import app.ui.handlers.FinalDismissClickListener;
import app.ui.handlers.NameTextWatcher;
import app.ui.handlers.SaveNameClickListener;
import backs.BackAdapter;
import backs.BackItem;
import filters.FilterAdapter;
import filters.FilterItem;
import filters.ImageFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The last screen: the photo over a background, with filters and backgrounds to choose from, and
 * a dialog that saves the picture under a name in Downloads/<app name>.
 */
public class FinalActivity extends AppCompatActivity {
    public Dialog saveDialog;
    public String imageName = "";
    public Bitmap sourceBitmap;
    public ImageView photoImageView, backgroundImageView;
    public View backgroundPlaceholder;
    /**
     * Decides what getPicture returns; while this is false, the photo's bitmap is used as it is,
     * without the background layer.
     */
    public boolean backgroundApplied = false;
    public FrameLayout finalFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        finalFrame = findViewById(R.id.final_frame);
        photoImageView = findViewById(R.id.iv_photo);
        backgroundImageView = findViewById(R.id.iv_background);
        backgroundPlaceholder = findViewById(R.id.background_placeholder);

        try {
            sourceBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("image"))));
            photoImageView.setImageBitmap(sourceBitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 turns each pixel into a weighted grey of its red, green and blue.
        grey.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setScale(1f, 0.85f, 0.6f, 1f);
        // preConcat makes the grey step run first and the scale tint it afterwards: a grey of 200
        // becomes red 200, green 170, blue 120.
        sepia.preConcat(grey);
        // Each colour channel becomes 255 minus itself and alpha is kept, so a red of 200 turns
        // into 55.
        ColorMatrix invert = new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        // All three items get this same 96x96 sample bitmap object.
        Bitmap sample = ThumbnailUtils.extractThumbnail(sourceBitmap, 96, 96);
        List<FilterItem> filters = new ArrayList<>();
        for (ColorMatrix matrix : new ColorMatrix[]{grey, sepia, invert}) {
            FilterItem item = new FilterItem();
            item.sample = sample;
            item.filter = new ImageFilter(matrix);
            filters.add(item);
        }
        RecyclerView filterList = findViewById(R.id.rv_filters);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(new FilterAdapter(this, filters));

        int[] backs = {R.drawable.back1, R.drawable.back2, R.drawable.back3};
        List<BackItem> backItems = new ArrayList<>();
        for (int i = 0; i < backs.length; i++) {
            BackItem item = new BackItem();
            // The thumbnail index is 1-based, so back1 pairs with b/defaultthumb1.jpg; this path
            // and the drawable array must stay in the same order.
            item.path = "b/defaultthumb" + (i + 1) + ".jpg";
            item.resId = backs[i];
            backItems.add(item);
        }
        RecyclerView backList = findViewById(R.id.rv_backs);
        backList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backList.setAdapter(new BackAdapter(this, backItems));

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and stored in saveDialog, which hideKeyboard
                // reads, so saveDialog always refers to the dialog opened last.
                saveDialog = new Dialog(FinalActivity.this);
                saveDialog.setContentView(R.layout.dialog_save_name);
                EditText name = saveDialog.findViewById(R.id.et_name);
                name.addTextChangedListener(new NameTextWatcher(FinalActivity.this, (TextView) saveDialog.findViewById(R.id.tv_path), folder().toString()));
                saveDialog.findViewById(R.id.btn_save_name).setOnClickListener(new SaveNameClickListener(FinalActivity.this, name, (TextView) saveDialog.findViewById(R.id.tv_error)));
                saveDialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogClickListener(FinalActivity.this));
                saveDialog.findViewById(R.id.btn_close).setOnClickListener(new FinalDismissClickListener(FinalActivity.this));
                saveDialog.show();
            }
        });
    }

    /**
     * Uses saveDialog's window token, so it works only after the save dialog has been created;
     * before the first Save tap, saveDialog is null.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(saveDialog.getWindow().getDecorView().getWindowToken(), 0);
    }

    public Bitmap getPicture() {
        // The cast relies on the drawable being a BitmapDrawable, which is what setImageBitmap
        // gives.
        if (!backgroundApplied) return ((BitmapDrawable) photoImageView.getDrawable()).getBitmap();
        // Flattening the frame captures every layer as it is shown, at the frame's on-screen size
        // rather than at the photo's own resolution.
        Bitmap picture = Bitmap.createBitmap(finalFrame.getWidth(), finalFrame.getHeight(), Bitmap.Config.ARGB_8888);
        finalFrame.draw(new Canvas(picture));
        return picture;
    }

    public File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
    }

    public static void saveImage(FinalActivity activity, Bitmap bitmap, String name) throws IOException {
        File dir = activity.folder();
        // mkdirs creates the app folder on the first save and does nothing when the folder already
        // exists.
        dir.mkdirs();
        // .png is appended to the name, and an existing file with that name is overwritten,
        // because FileOutputStream truncates it.
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The toast appears only after the stream is closed; any IOException goes to the caller
        // instead.
        Toast.makeText(activity, "Saved to " + file, Toast.LENGTH_LONG).show();
    }
}

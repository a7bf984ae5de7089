/*
 * Robolectric tests of FinalActivity on a 40x40 red photo: tapping a filter row changes only the
 * shown image, tapping a background row shows the background behind the photo, and the save dialog
 * writes name.png into the PhotoEditor folder under Downloads. start writes the photo to the
 * cache, launches the activity with its Uri string and idles the looper. saveAs fills and confirms
 * the dialog and decodes the file, or returns null when nothing was written.
 */
package com.evlelor.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {
    File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PhotoEditor");
    }

    FinalActivity start() throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(png);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalActivity.class);
        intent.putExtra("image", Uri.fromFile(png) + "");
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class, intent).setup().get();
        // Runs work posted during launch, so the lists and the shown photo are ready before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    void tap(FinalActivity activity, int list, int row) {
        ((RecyclerView) activity.findViewById(list)).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int shownPhotoPixel(FinalActivity activity) {
        return ((BitmapDrawable) activity.photoImageView.getDrawable()).getBitmap().getPixel(0, 0);
    }

    Bitmap saveAs(FinalActivity activity, String name) throws Exception {
        activity.findViewById(R.id.btn_save).performClick();
        ((EditText) activity.saveDialog.findViewById(R.id.et_name)).setText(name);
        activity.saveDialog.findViewById(R.id.btn_save_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(folder(), name + ".png");
        // Returns null when no file was written, which the empty-name test relies on.
        return file.exists() ? BitmapFactory.decodeStream(new FileInputStream(file)) : null;
    }

    @Test
    public void filterTapChangesShownPhotoOnly() throws Exception {
        FinalActivity activity = start();
        assertEquals(Color.RED, shownPhotoPixel(activity));

        tap(activity, R.id.rv_filters, 2);

        // Filter row 2 turns red into cyan on screen, while sourceBitmap keeps the original red.
        assertEquals(Color.CYAN, shownPhotoPixel(activity));
        assertEquals(Color.RED, activity.sourceBitmap.getPixel(0, 0));
    }

    @Test
    public void backgroundTapShowsFullAssetAndSavesPhotoOverIt() throws Exception {
        FinalActivity activity = start();
        assertEquals(View.VISIBLE, activity.backgroundPlaceholder.getVisibility());

        tap(activity, R.id.rv_backs, 0);

        assertTrue(activity.backgroundApplied);
        assertEquals(View.GONE, activity.backgroundPlaceholder.getVisibility());
        Bitmap shown = ((BitmapDrawable) activity.backgroundImageView.getDrawable()).getBitmap();
        // The background is shown at its full width of 256 px; the saved image takes its corner
        // from the background and its centre from the photo.
        assertEquals(256, shown.getWidth());
        Bitmap saved = saveAs(activity, "dressed");
        assertEquals(shown.getPixel(0, 0), saved.getPixel(0, 0));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void typedNameSavesFilteredPhotoAsNamePng() throws Exception {
        FinalActivity activity = start();
        tap(activity, R.id.rv_filters, 2);

        Bitmap saved = saveAs(activity, "cat");

        File file = new File(folder(), "cat.png");
        assertEquals(file + "", ((TextView) activity.saveDialog.findViewById(R.id.tv_path)).getText() + "");
        assertEquals(Color.CYAN, saved.getPixel(0, 0));
        // The saved image keeps the photo's 40 px width and the filter's cyan, the dialog shows
        // the full path and closes, and a toast repeats the path.
        assertEquals(40, saved.getWidth());
        assertFalse(activity.saveDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(file + ""));
    }

    @Test
    public void emptyNameShowsErrorAndSavesNothing() throws Exception {
        FinalActivity activity = start();
        assertNull(saveAs(activity, ""));

        TextView error = activity.saveDialog.findViewById(R.id.tv_error);
        assertEquals("Please enter image name", error.getText() + "");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(activity.saveDialog.isShowing());
        // list() returns null when the folder does not exist, so an empty name creates nothing at
        // all.
        assertNull(folder().list());

        // Both the close and cancel buttons dismiss the dialog.
        activity.saveDialog.findViewById(R.id.btn_close).performClick();
        assertFalse(activity.saveDialog.isShowing());
        activity.findViewById(R.id.btn_save).performClick();
        activity.saveDialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(activity.saveDialog.isShowing());
    }
}

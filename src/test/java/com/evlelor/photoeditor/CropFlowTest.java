/*
 * Robolectric tests of the crop flow: ShowImage asks for a picture with ACTION_GET_CONTENT, saves
 * a copy and opens the chosen crop screen, and CropImage saves the cropped area and either opens
 * SuitList or broadcasts add_image. writePhoto creates a photo whose colours encode pixel
 * positions, so a pixel in a saved crop shows where it came from. touch converts photo coordinates
 * into view coordinates, assuming the photo is fitted and centred in the view. AsyncTasks run
 * inline, so each click's save finishes before the looper idles.
 */
package com.evlelor.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlelor.photoeditor.FreeHandCropDetail.FreeHandCrop;
import com.evlelor.photoeditor.SuitListDetails.SuitList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CropFlowTest {
    public Context app = RuntimeEnvironment.getApplication();
    /**
     * Keeps the last photo written, so tests can compare saved pixels against their source.
     */
    public Bitmap photo;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Writes a 100x80 photo whose pixels tell their position. */
    public Uri writePhoto() throws IOException {
        photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 80; y++) {
                // Red is 2x and green is 3x the position, 0..198 and 0..237, both inside 0..255,
                // so every pixel has a different colour.
                photo.setPixel(x, y, Color.rgb(x * 2, y * 3, 100));
            }
        }
        File file = new File(app.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    public Intent pickAndClick(int button) throws IOException {
        ShowImage showImage = Robolectric.buildActivity(ShowImage.class,
                new Intent(app, ShowImage.class).putExtra("activity", "main")).setup().get();
        ShadowActivity shadow = shadowOf(showImage);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Hands the picker result back with the written photo's Uri as data.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(writePhoto()));
        assertEquals(100, showImage.photo.getWidth());

        showImage.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showImage.isFinishing());
        // The screen opened by the button; ShowImage has already finished by this point.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void pickedPhotoGoesToTheChosenCropScreenAsASavedCopy() throws IOException {
        Intent crop = pickAndClick(R.id.btn_crop);
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals("main", crop.getStringExtra("activity"));
        // The "zoom" extra carries the copy's Uri as a string; matching a pixel shows the copy is
        // the picked photo.
        Bitmap copy = BitmapFactory.decodeFile(Uri.parse(crop.getStringExtra("zoom")).getPath());
        assertEquals(photo.getPixel(42, 17), copy.getPixel(42, 17));

        Intent freeCrop = pickAndClick(R.id.btn_free_crop);
        assertEquals(FreeHandCrop.class.getName(), freeCrop.getComponent().getClassName());
    }

    @Test
    public void cancelledPickClosesTheScreen() {
        ShowImage showImage = Robolectric.buildActivity(ShowImage.class).setup().get();
        ShadowActivity shadow = shadowOf(showImage);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(showImage.isFinishing());
    }

    public CropImage startCrop(String activity) throws IOException {
        Intent intent = new Intent(app, CropImage.class).putExtra("zoom", writePhoto() + "")
                .putExtra("activity", activity).putExtra("file_name", "photo.png");
        // visible() attaches and lays out the views, so touch can read real sizes.
        return Robolectric.buildActivity(CropImage.class, intent).setup().visible().get();
    }

    public void touch(View view, int action, int photoX, int photoY) {
        // For a 300x300 view, scale = min(3, 3.75) = 3; the photo then spans 300x240 with a
        // vertical margin of (300 - 240) / 2 = 30, so photo point (20, 10) maps to (60, 60).
        float scale = Math.min(view.getWidth() / 100f, view.getHeight() / 80f);
        float x = (view.getWidth() - 100 * scale) / 2 + photoX * scale;
        float y = (view.getHeight() - 80 * scale) / 2 + photoY * scale;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void draggedRectangleIsSavedAndOpensSuitList() throws IOException {
        CropImage crop = startCrop("main");
        View image = crop.findViewById(R.id.iv_crop_image);
        // Dragging up and to the left from (60, 50) to (20, 10) still gives the rectangle from
        // (20, 10) up to, but not including, (60, 50).
        touch(image, MotionEvent.ACTION_DOWN, 60, 50);
        touch(image, MotionEvent.ACTION_MOVE, 30, 30);
        touch(image, MotionEvent.ACTION_UP, 20, 10);
        crop.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap saved = BitmapFactory.decodeFile(crop.outputFile.getPath());
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());
        assertEquals(photo.getPixel(20, 10), saved.getPixel(0, 0));
        // The far corner of the 40x40 crop is photo pixel (59, 49), so the end point is excluded.
        assertEquals(photo.getPixel(59, 49), saved.getPixel(39, 39));
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(SuitList.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(crop.outputFile) + "", next.getStringExtra("image"));
    }

    @Test
    public void cropForAnotherScreenIsBroadcastWhole() throws IOException {
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("add_image"));
        // With "suit" the whole 100x80 photo is broadcast as add_image with file_name and url
        // extras, and the screen finishes without starting another.
        CropImage crop = startCrop("suit");
        crop.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(received[0]);
        assertEquals(crop.fileName, received[0].getStringExtra("file_name"));
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(received[0].getStringExtra("url")).getPath());
        assertEquals(100, saved.getWidth());
        assertEquals(80, saved.getHeight());
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void aFailedSaveOpensNoNextScreen() throws IOException {
        // A file where the folder should be: nothing can be written.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PhotoEditor");
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        CropImage crop = startCrop("main");
        crop.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertFalse(crop.isFinishing());

        // ShowImage's own save fails the same way: no crop screen opens, it stays open and shows
        // the toast.
        ShowImage showImage = Robolectric.buildActivity(ShowImage.class).setup().get();
        ShadowActivity shadow = shadowOf(showImage);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(writePhoto()));
        showImage.findViewById(R.id.btn_crop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
        assertFalse(showImage.isFinishing());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests of FreeHandCrop on a 200x100 blue photo. Touches go straight to freeHandView
 * in view coordinates, and a trace ends when ACTION_UP closes it. next clicks the next button,
 * idles the looper and decodes outputFile, which holds the traced area, or the whole photo when
 * nothing was traced. Other tests cover naming against existing files, a failed save, the
 * add_image broadcast for other screens and rotation. AsyncTasks run inline, so each save has
 * finished when next returns.
 */
package com.evlelor.photoeditor.FreeHandCropDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlelor.photoeditor.R;
import com.evlelor.photoeditor.SuitListDetails.SuitList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FreeHandCropTest {
    private File photo;
    /**
     * The folder the saves go to, also used to prefill names and to block writing.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PhotoEditor");

    @Before
    public void setUp() throws Exception {
        // The flag is static and persists between tests, so each test resets it to make touches
        // trace rather than zoom.
        FreeHandCrop.selectAreaMode = true;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private FreeHandCrop start(String activity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeHandCrop.class)
                .putExtra("zoom", Uri.fromFile(photo) + "")
                .putExtra("activity", activity)
                .putExtra("file_name", "cut.png");
        // visible() lays out the view so that touches land inside it.
        FreeHandCrop crop = Robolectric.buildActivity(FreeHandCrop.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    private void touch(FreeHandCrop crop, int action, float x, float y) {
        crop.freeHandView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private Bitmap next(FreeHandCrop crop) throws Exception {
        crop.findViewById(R.id.iv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return BitmapFactory.decodeStream(crop.getContentResolver().openInputStream(Uri.fromFile(crop.outputFile)));
    }

    @Test
    public void tracedShapeIsSavedAndOpensSuitList() throws Exception {
        FreeHandCrop crop = start("main");
        // Four points trace a rectangle with corners (20, 10) and (120, 60); ACTION_UP closes it
        // back to the start.
        touch(crop, MotionEvent.ACTION_DOWN, 20, 10);
        touch(crop, MotionEvent.ACTION_MOVE, 120, 10);
        touch(crop, MotionEvent.ACTION_MOVE, 120, 60);
        touch(crop, MotionEvent.ACTION_UP, 20, 60);
        assertTrue(crop.freeHandView.drawingFinished);

        Bitmap saved = next(crop);
        // Filled pixels 20..119 x 10..59, the first and last column and row included.
        assertEquals(100, saved.getWidth());
        assertEquals(50, saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel(50, 25));
        Intent started = shadowOf(crop).getNextStartedActivity();
        assertEquals(SuitList.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.fromFile(crop.outputFile) + "", started.getStringExtra("image"));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void nextWithoutTraceSavesWholePhoto() throws Exception {
        Bitmap saved = next(start("main"));
        // With no trace the whole 200x100 photo is saved.
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }

    @Test
    public void resetDropsTheTraceSoNextSavesWholePhoto() throws Exception {
        FreeHandCrop crop = start("main");
        touch(crop, MotionEvent.ACTION_DOWN, 20, 10);
        touch(crop, MotionEvent.ACTION_MOVE, 120, 10);
        // After a triangle is traced, reset empties the paths, so getPoints returns no points and
        // next saves the whole photo.
        touch(crop, MotionEvent.ACTION_UP, 70, 60);
        crop.findViewById(R.id.iv_reset).performClick();

        Bitmap saved = next(crop);
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
        Intent started = shadowOf(crop).getNextStartedActivity();
        assertEquals(SuitList.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.fromFile(crop.outputFile) + "", started.getStringExtra("image"));
    }

    @Test
    public void saveTakesAFreeNameAndKeepsEarlierImages() throws Exception {
        folder.mkdirs();
        // Creates Image-0 through Image-9999 except Image-1234, so the only free name in that
        // range is Image-1234.
        for (int i = 0; i < 10000; i++) {
            if (i != 1234) new File(folder, "Image-" + i + ".png").createNewFile();
        }
        FreeHandCrop crop = start("main");
        next(crop);
        assertEquals("Image-1234.png", crop.outputFile.getName());
        // The existing Image-0.png is still empty, so its name was skipped, not overwritten.
        assertEquals(0, new File(folder, "Image-0.png").length());
    }

    @Test
    public void aFailedSaveKeepsTheScreenAndOpensNothing() throws Exception {
        // A file where the folder should be: nothing can be written.
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        FreeHandCrop crop = start("main");
        crop.findViewById(R.id.iv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertFalse(crop.isFinishing());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherActivityBroadcastsAddImage() throws Exception {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("add_image"));
        // With "suit" exactly one add_image broadcast carries outputFile's Uri and name, and no
        // screen is started.
        FreeHandCrop crop = start("suit");
        next(crop);
        assertEquals(1, received.size());
        assertEquals(Uri.fromFile(crop.outputFile) + "", received.get(0).getStringExtra("url"));
        assertEquals(crop.outputFile.getName(), received.get(0).getStringExtra("file_name"));
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void rotateRightTurnsPhoto() {
        FreeHandCrop crop = start("main");
        shadowOf(crop).clickMenuItem(R.id.action_right);
        shadowOf(Looper.getMainLooper()).idle();
        // Rotating right swaps the photo to 100x200.
        assertEquals(100, crop.originalBitmap.getWidth());
        assertEquals(200, crop.originalBitmap.getHeight());
        assertEquals(crop.freeHandView, crop.container.getChildAt(0));
        // A new freeHandView takes child slot 0, and because onMeasure keeps the bitmap's ratio it
        // is now taller than wide.
        assertTrue(crop.freeHandView.getHeight() > crop.freeHandView.getWidth());
    }
}

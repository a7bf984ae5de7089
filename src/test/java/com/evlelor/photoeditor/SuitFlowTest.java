/*
 * Drives the suit screens under Robolectric: SuitList passes the chosen suit and the photo to
 * SuitActivity, whose buttons save one combined picture and open FinalActivity, send the photo to
 * EraserActivity for a result, or open ShowImage and take a new photo that arrives as a local
 * broadcast. Every photo is a solid-color square PNG written to the app's files folder and passed
 * around as a file URI string. setUp makes AsyncTask work run on the calling thread, and the tests
 * idle the main looper after a click so posted results, broadcasts and toasts land before the
 * asserts.
 */
package com.evlelor.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;
import com.evlelor.photoeditor.SuitListDetails.SuitList;
import com.google.android.gms.ads.interstitial.InterstitialAd;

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

import ads.InterstitialLoader;

@RunWith(RobolectricTestRunner.class)
public class SuitFlowTest {
    /**
     * Robolectric's application context, used for every intent; its files folder holds all the
     * test photos.
     */
    public Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AsyncTask background work then runs inline on the calling thread, while results posted
        // back to the main looper still wait for an idle() call, which is why the tests idle after
        // clicking.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Makes a size-by-size bitmap of one color, writes it as PNG under the given name and returns
     * its file URI as a string; for example ("photo.png", 40, GREEN) gives a 40×40 green file,
     * which a later call with the same name overwrites.
     */
    public String writePhoto(String name, int size, int color) throws IOException {
        Bitmap photo = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value has no effect and the pixel colors are stored
        // exactly.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Appending an empty string turns the Uri into its text form, the form the activities
        // receive in their extras.
        return Uri.fromFile(file) + "";
    }

    /**
     * Opens SuitActivity on suits/suit1.png with a 40-pixel green photo; visible() attaches its
     * window so the views are laid out with real sizes, which the pixel checks read.
     */
    public SuitActivity startSuit() throws IOException {
        Intent intent = new Intent(app, SuitActivity.class).putExtra("suit", "suits/suit1.png")
                .putExtra("image", writePhoto("photo.png", 40, Color.GREEN)).putExtra("file_name", "photo.png");
        return Robolectric.buildActivity(SuitActivity.class, intent).setup().visible().get();
    }

    @Test
    public void choosingASuitOpensItWithThePhotoAfterTheInterstitial() throws IOException {
        new InterstitialLoader(app);
        // Captured so the check after SuitList starts can tell that the static ad was replaced.
        InterstitialAd shown = InterstitialLoader.interstitialAd;
        String image = writePhoto("photo.png", 40, Color.GREEN);
        Intent intent = new Intent(app, SuitList.class).putExtra("image", image).putExtra("file_name", "photo.png");
        // No looper idle is needed here: the stub's show() runs the dismiss callback before
        // returning, so any reload has already happened when setup() returns.
        SuitList list = Robolectric.buildActivity(SuitList.class, intent).setup().get();
        // The shown ad was dismissed, and its callback loaded the next one.
        assertNotSame(shown, InterstitialLoader.interstitialAd);

        LinearLayout suits = list.findViewById(R.id.suits_layout);
        // Three suits are listed; clicking child index 1 must pass suits/suit2.png, with the photo
        // URI and file name passed on unchanged.
        assertEquals(3, suits.getChildCount());
        suits.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SuitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("suits/suit2.png", next.getStringExtra("suit"));
        assertEquals(image, next.getStringExtra("image"));
        assertEquals("photo.png", next.getStringExtra("file_name"));
    }

    @Test
    public void nextSavesSuitAndPhotoAsOnePicture() throws IOException {
        SuitActivity suit = startSuit();
        suit.findViewById(R.id.btn_next).performClick();
        // Lets the save's posted completion run before the test looks for the next activity.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(suit).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        // FinalActivity receives the saved file as a URI string built the same way writePhoto
        // builds its strings.
        assertEquals(Uri.fromFile(suit.outputFile) + "", next.getStringExtra("image"));
        Bitmap saved = BitmapFactory.decodeFile(suit.outputFile.getPath());
        // The saved picture is read at view coordinates: in the suit frame's middle column, the
        // photo view's vertical centre must hold the photo's green, and 20 pixels above the
        // frame's bottom edge must hold rgb(26, 35, 126) instead.
        int frameX = suit.suitFrame.getWidth() / 2;
        assertEquals(Color.GREEN, saved.getPixel(frameX, suit.photoImageView.getHeight() / 2));
        assertEquals(Color.rgb(26, 35, 126), saved.getPixel(frameX, suit.suitFrame.getHeight() - 20));
    }

    @Test
    public void aFailedSaveOpensNoNextScreen() throws IOException {
        SuitActivity suit = startSuit();
        // A file where the folder should be: nothing can be written.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PhotoEditor");
        // The parent Downloads folder must exist, or createNewFile would throw instead of leaving
        // a plain file named PhotoEditor.
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        suit.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(suit).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eraseHandsThePhotoToTheEraserAndTakesBackItsResult() throws IOException {
        SuitActivity suit = startSuit();
        // Kept so the test can check by identity that a non-OK result leaves the same bitmap in
        // place.
        Bitmap before = suit.photo;
        // Erase first writes the current photo to outputFile, and the width check shows it is
        // still the 40-pixel original, then starts EraserActivity for a result.
        suit.findViewById(R.id.btn_erase).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(suit);
        ShadowActivity.IntentForResult erase = shadow.getNextStartedActivityForResult();
        assertEquals(EraserActivity.class.getName(), erase.intent.getComponent().getClassName());
        assertEquals(322, erase.requestCode);
        assertEquals(40, BitmapFactory.decodeFile(suit.outputFile.getPath()).getWidth());

        // 95 is neither RESULT_OK nor RESULT_CANCELED; this result code, with no data intent, must
        // leave the photo untouched.
        shadow.receiveResult(erase.intent, 95, null);
        assertSame(before, suit.photo);
        // With RESULT_OK the image extra is loaded as the new photo; the 30-pixel file gives width
        // 30, telling it apart from the 40-pixel original.
        shadow.receiveResult(erase.intent, Activity.RESULT_OK,
                new Intent().putExtra("image", writePhoto("erased.png", 30, Color.TRANSPARENT)));
        assertEquals(30, suit.photo.getWidth());
    }

    @Test
    public void addPhotoAsksShowImageAndTakesTheBroadcastPhoto() throws IOException {
        SuitActivity suit = startSuit();
        suit.findViewById(R.id.btn_add_photo).performClick();
        // Add photo opens ShowImage tagged "suit", whereas MainActivity's start button passes
        // "main".
        Intent add = shadowOf(suit).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), add.getComponent().getClassName());
        assertEquals("suit", add.getStringExtra("activity"));

        // The new photo arrives as an "add_image" local broadcast with url and file_name extras;
        // its 25-pixel size tells it apart from the 40-pixel photo.
        Intent broadcast = new Intent("add_image").putExtra("url", writePhoto("other.png", 25, Color.RED))
                .putExtra("file_name", "other.png");
        LocalBroadcastManager.getInstance(app).sendBroadcast(broadcast);
        // LocalBroadcastManager hands the broadcast to receivers through a main-thread handler, so
        // the photo changes only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, suit.photo.getWidth());
        // The image view must show the very bitmap held in photo, not another one.
        assertSame(suit.photo, ((BitmapDrawable) suit.photoImageView.getDrawable()).getBitmap());
    }
}

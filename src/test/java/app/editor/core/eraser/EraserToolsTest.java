/*
 * Robolectric tests that drive EraserActivity through its buttons and EraserView touch events,
 * then check editBitmap pixels, the static undoStack and undoStates lists, the saved PNG and the
 * activity result. setUp clears the static stacks, runs AsyncTasks inline, writes the test photo,
 * launches the activity with the extras it reads and draws the view once. touch adds cursorOffset
 * to y so that the cursor, not the finger, lands on the given point. stroke wraps one down-move-up
 * gesture sharing a single downTime and idles the main looper afterwards, so queued work such as
 * snapshots finishes before any assertion runs.
 */
package app.editor.core.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;
import com.evlelor.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.eraser.EraserView;

/**
 * EraserActivity started as SuitActivity starts it, on a 100x100 photo: left half red, right half
 * blue, and a column of near-reds at x 48..49 for the threshold bounds. Touches are given in bitmap
 * coordinates; the cursor sits cursorOffset above the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class EraserToolsTest {
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;
    /**
     * RED_AT_BOUND differs from RED only in the red channel, by exactly 20; RED_PAST_BOUND differs
     * by 21.
     */
    static final int RED_AT_BOUND = 0xFFEB0000, RED_PAST_BOUND = 0xFFEA0000; // 255-20, 255-21

    ActivityController<EraserActivity> controller;
    EraserActivity activity;
    EraserView view;
    /**
     * Shared by every event of one gesture; stroke sets it before the ACTION_DOWN.
     */
    long downTime;

    @Before
    public void setUp() throws Exception {
        // The stacks are static and outlive each test; clearing them keeps counts such as one
        // initial snapshot per launch true in every test.
        EraserView.undoStack.clear();
        EraserView.undoStates.clear();
        // Snapshots and the save run in order, on the main thread, as soon as they are queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                // Columns 0..47 are RED, 48 is RED_AT_BOUND, 49 is RED_PAST_BOUND and 50..99 are
                // BLUE, on every row.
                photo.setPixel(x, y, x < 48 ? RED : x == 48 ? RED_AT_BOUND : x == 49 ? RED_PAST_BOUND : BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir().getParentFile(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class)
                .putExtra("image", Uri.fromFile(file).toString())
                .putExtra("file_name", "Image-12.png");
        controller = Robolectric.buildActivity(EraserActivity.class, intent).setup();
        activity = controller.get();
        view = activity.eraserView;
        // onDraw sets clipBounds, without which touches are ignored.
        view.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));
    }

    void touch(int action, int x, int y) {
        // The event is built with the y offset added, so a caller's y of 30 sends the finger to 30
        // + cursorOffset.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y + view.cursorOffset, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A stroke from (x0, y) to (x1, y), in bitmap coordinates. */
    void stroke(int x0, int x1, int y) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x0, y);
        // Moves every 5 px strictly before x1: stroke(10, 90, y) sends moves at 15..85, then the
        // up at 90; for a tap (x0 == x1) the loop never runs and only down and up are sent.
        for (int x = x0 + 5; x < x1; x += 5) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, x1, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int x, int y) {
        stroke(x, x, y);
    }

    int pixel(int x, int y) {
        // Reads the bitmap being edited rather than the screen, so results do not depend on the
        // view's scale.
        return view.editBitmap.getPixel(x, y);
    }

    /**
     * Idles the looper so anything the button posts has run before the next step.
     */
    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brush strokes with the smoothness bar at its lowest, so that their middle is fully cleared. */
    void hardBrush() {
        activity.smoothnessSeekBar.setProgress(0);
    }

    @Test
    public void manualEraseClearsPixelsAlongTheStroke() {
        click(R.id.eraser);
        assertTrue(EraserActivity.isBrushMode);
        assertFalse(EraserActivity.isEraserMode || EraserActivity.isRepairMode || EraserActivity.isZoomMode);
        assertEquals(View.VISIBLE, EraserActivity.smoothnessLayout.getVisibility());
        assertEquals(View.VISIBLE, EraserActivity.brushOffsetLayout.getVisibility());
        assertEquals(View.INVISIBLE, EraserActivity.thresholdLayout.getVisibility());
        int selected = activity.getResources().getColor(R.color.colourBgAndSelected);
        assertEquals(selected, ((ColorDrawable) activity.eraserButton.getBackground()).getColor());
        assertEquals(selected, activity.eraserText.getCurrentTextColor());

        hardBrush();
        stroke(10, 90, 30);
        // Both halves of row 30 are cleared, while row 80, which the stroke never reached, keeps
        // its colours.
        assertEquals(0, Color.alpha(pixel(20, 30)));
        assertEquals(0, Color.alpha(pixel(80, 30)));
        assertEquals(RED, pixel(20, 80));
        assertEquals(BLUE, pixel(80, 80));
        // One snapshot taken at launch plus one for the stroke.
        assertEquals(2, EraserView.undoStack.size());
    }

    @Test
    public void autoEraseClearsTheTappedColourAndLeavesOthers() {
        click(R.id.auto_eraser);
        assertTrue(EraserActivity.isEraserMode);
        assertEquals(Color.RED, view.crossPaint.getColor()); // the picker shows before a tap
        assertEquals(View.VISIBLE, EraserActivity.thresholdLayout.getVisibility());
        assertEquals(View.VISIBLE, EraserActivity.brushOffsetLayout.getVisibility());
        assertEquals(View.INVISIBLE, EraserActivity.smoothnessLayout.getVisibility());

        // A tap on red at (20, 50) clears every red pixel, even on rows the tap never touched, and
        // sets them fully to 0 rather than just dropping their alpha.
        tap(20, 50);
        assertEquals(0, pixel(0, 0));
        assertEquals(0, pixel(47, 99));
        assertEquals(BLUE, pixel(99, 99));
        assertEquals(BLUE, pixel(50, 0));

        // A tap whose cursor lies above the photo erases nothing, and the bars come back.
        tap(80, -10);
        assertEquals(BLUE, pixel(80, 0));
        assertEquals(View.VISIBLE, EraserActivity.thresholdLayout.getVisibility());
    }

    @Test
    public void eachSnapshotHoldsThePictureAsItsEditLeftIt() {
        // The snapshots wait, as on a busy background thread, while the next edit is made.
        List<Runnable> queued = new ArrayList<>();
        // Collects the snapshot tasks instead of running them, so the second edit happens before
        // the first snapshot is taken.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        hardBrush();
        click(R.id.eraser);
        stroke(10, 90, 30);
        click(R.id.auto_eraser);
        tap(80, 60);
        for (Runnable r : queued) r.run();
        shadowOf(Looper.getMainLooper()).idle();

        // Index 1 is the stroke's snapshot: it must show the stroke but not the later auto-erase,
        // which leaves (80, 60) blue there and clears it only in index 2.
        Bitmap afterStroke = EraserView.decodeBase64(EraserView.undoStack.get(1));
        assertEquals(0, Color.alpha(afterStroke.getPixel(20, 30)));
        assertEquals(BLUE, afterStroke.getPixel(80, 60));
        assertEquals(0, EraserView.decodeBase64(EraserView.undoStack.get(2)).getPixel(80, 60));
    }

    @Test
    public void repairPaintsSourcePixelsBack() {
        hardBrush();
        click(R.id.eraser);
        stroke(10, 90, 30);
        click(R.id.repair);
        assertTrue(EraserActivity.isRepairMode);
        assertEquals(View.VISIBLE, EraserActivity.brushOffsetLayout.getVisibility());
        assertEquals(View.INVISIBLE, EraserActivity.smoothnessLayout.getVisibility());

        // Repair restores source pixels only along the new stroke, 10..40, so (20, 30) is red
        // again while (80, 30) stays cleared.
        stroke(10, 40, 30);
        assertEquals(RED, pixel(20, 30));
        assertEquals(0, Color.alpha(pixel(80, 30)));
    }

    @Test
    public void undoBringsTheLastSnapshotBackAndRedoReappliesIt() {
        hardBrush();
        click(R.id.eraser);
        stroke(10, 90, 30);
        click(R.id.eraser);
        // Undo pops the stroke's snapshot off undoStack into undoStates and restores the launch
        // picture, leaving one entry in each list.
        click(R.id.undo);
        assertEquals(RED, pixel(20, 30));
        assertEquals(BLUE, pixel(80, 30));
        assertEquals(RED, pixel(0, 0));
        assertEquals(BLUE, pixel(99, 99));
        assertEquals(1, EraserView.undoStack.size());
        assertEquals(1, EraserView.undoStates.size());

        // Redo moves the entry back, giving undoStack 2 and an empty undoStates.
        click(R.id.redo);
        assertEquals(0, Color.alpha(pixel(20, 30)));
        assertEquals(RED, pixel(0, 0));
        assertEquals(2, EraserView.undoStack.size());
        assertTrue(EraserView.undoStates.isEmpty());

        // Strokes still erase after an undo.
        click(R.id.undo);
        // Row 70 is erased on top of the undone picture, so row 30 stays red.
        stroke(10, 90, 70);
        assertEquals(0, Color.alpha(pixel(20, 70)));
        assertEquals(RED, pixel(20, 30));
    }

    @Test
    public void saveAndNextWritesThePngAndFinishesWithIt() throws Exception {
        hardBrush();
        click(R.id.eraser);
        stroke(10, 90, 30);
        click(R.id.iv_save_next);

        // The output is named after the file_name extra inside a PhotoEditor folder.
        assertTrue(activity.outputFile.getPath().endsWith("PhotoEditor/Image-12.png"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(activity.outputFile)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(saved);
        assertEquals(RED, saved.getPixel(20, 80));
        // The PNG keeps transparency: the erased row reads back with alpha 0.
        assertEquals(0, Color.alpha(saved.getPixel(20, 30)));
        assertEquals(Uri.fromFile(activity.outputFile), activity.outputUri);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.outputUri.toString(), shadowOf(activity).getResultIntent().getStringExtra("image"));
        assertTrue(activity.isFinishing());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void backShowsTheDialogAndYesFinishesWith95() {
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.dialogBoxLayout.getVisibility());
        assertFalse(activity.isFinishing());
        click(R.id.no);
        assertEquals(View.INVISIBLE, activity.dialogBoxLayout.getVisibility());

        activity.onBackPressed();
        click(R.id.yes);
        assertEquals(95, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zoomPansWithoutEditingAndDoneLeavesTheTool() {
        Bitmap before = view.editBitmap;
        click(R.id.zoom);
        assertTrue(EraserActivity.isZoomMode);
        assertEquals(View.INVISIBLE, EraserActivity.brushOffsetLayout.getVisibility());
        stroke(10, 90, 30);
        // Expected 75 is the last move at 85 minus the down point at 10, so the up event at 90
        // does not add to the pan.
        assertEquals(75f, view.panX, 0.01f); // the last move is at x 85
        assertSame(before, view.editBitmap);
        assertEquals(RED, pixel(20, 30));

        click(R.id.done_eraser);
        // Done clears every mode, so afterwards strokes and taps edit nothing and no snapshot is
        // added.
        assertFalse(EraserActivity.isEraserMode || EraserActivity.isBrushMode || EraserActivity.isRepairMode || EraserActivity.isZoomMode);
        stroke(10, 90, 30);
        tap(20, 50);
        assertSame(before, view.editBitmap);
        assertEquals(RED, pixel(20, 30));
        assertEquals(1, EraserView.undoStack.size());
    }

    @Test
    public void afterARestartTheBrushErasesAgain() {
        click(R.id.zoom);
        // After a full stop and restart the tool is back in brush mode, even though zoom was
        // chosen before.
        controller.pause().stop().restart().start().resume();
        assertTrue(EraserActivity.isBrushMode);

        hardBrush();
        stroke(10, 90, 30);
        assertEquals(0, Color.alpha(pixel(20, 30)));
        assertEquals(0, Color.alpha(pixel(80, 30)));
        assertEquals(RED, pixel(20, 80));
    }

    @Test
    public void backgroundCyclesPlainColours() {
        // Two passes over COLORS check that the index wraps back to the first colour after the
        // last.
        for (int i = 0; i < BackgroundClickListener.COLORS.length * 2; i++) {
            click(R.id.backgroundButton);
            int colour = ((ColorDrawable) activity.mainLayout.getBackground()).getColor();
            assertEquals(BackgroundClickListener.COLORS[i % BackgroundClickListener.COLORS.length], colour);
        }
        assertNotNull(activity.captureScreenshot());
        // After captureScreenshot the background is a ColorDrawable of 0, that is fully
        // transparent.
        assertEquals(0, ((ColorDrawable) activity.mainLayout.getBackground()).getColor());
    }

    @Test
    public void thresholdBoundsAreInclusive() {
        click(R.id.auto_eraser);
        // With threshold 20 the bound is inclusive: column 48, off by 20, is erased and column 49,
        // off by 21, survives.
        activity.thresholdSeekBar.setProgress(20);
        tap(20, 50);
        assertEquals(0, pixel(48, 50)); // red off by exactly 20
        assertEquals(RED_PAST_BOUND, pixel(49, 50)); // off by 21

        activity.thresholdSeekBar.setProgress(0);
        // Threshold 0 erases only exact matches: tapping column 49 clears that column but leaves
        // blue column 50.
        tap(49, 10);
        assertEquals(0, pixel(49, 50));
        assertEquals(BLUE, pixel(50, 50));
    }

    @Test
    public void undoAndRedoWithNoHistoryChangeNothing() {
        // With nothing to undo or redo, the same bitmap object is kept and only the launch
        // snapshot remains.
        Bitmap before = view.editBitmap;
        click(R.id.undo);
        click(R.id.redo);
        assertSame(before, view.editBitmap);
        assertEquals(1, EraserView.undoStack.size());
        assertTrue(EraserView.undoStates.isEmpty());
    }

    @Test
    public void aPhotoThatCannotBeOpenedClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class)
                .putExtra("image", "file:///no/such/photo.png").putExtra("file_name", "Image-13.png");
        // create() alone is enough for an unreadable photo to finish the screen.
        assertTrue(Robolectric.buildActivity(EraserActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void aNullCaptureHandsBackNoFile() {
        // A null bitmap still ends the screen with RESULT_OK, but writes no file, leaves outputUri
        // null and adds no image extra.
        new SaveBitmapTask(activity, null).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.outputFile.exists());
        assertNull(activity.outputUri);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("image"));
        assertTrue(activity.isFinishing());
    }
}

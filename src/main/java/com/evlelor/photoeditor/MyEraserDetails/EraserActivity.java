/*
 * Hosts the background-eraser screen: it decodes the picture named by the "image" extra, wraps it
 * in an EraserView at the bottom of the root layout, and wires the toolbar buttons and four seek
 * bars to that view. Button clicks go to listener objects that receive this activity, so they act
 * through its public fields and the static mode flags, which onCreate and onStart both reset to
 * brush mode. Saving draws main_layout into a bitmap and hands it to SaveBitmapTask. Back presses
 * only open an in-layout confirm dialog, whose yes button sets result 95 and leaves through the
 * base back handler. An IronSource interstitial may cover the screen on entry, with rootFrame
 * hidden until the ad closes, fails to show, or a local broadcast reveals it.
 */
package com.evlelor.photoeditor.MyEraserDetails;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.evlelor.photoeditor.R;

import ads.IronSourceInterstitialListener;
import app.editor.core.eraser.AutoEraserClickListener;
import app.editor.core.eraser.BackgroundClickListener;
import app.editor.core.eraser.DoneEraserClickListener;
import app.editor.core.eraser.EraserClickListener;
import app.eraser.EraserView;
import app.editor.core.eraser.RedoClickListener;
import app.editor.core.eraser.RepairClickListener;
import app.editor.core.eraser.SaveBitmapTask;
import app.editor.core.eraser.UndoClickListener;
import app.editor.core.eraser.ZoomClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Implements the LevelPlay interstitial callbacks so that, when an ad is shown on entry, closing
 * it or failing to show it makes rootFrame visible again; the other callbacks do nothing.
 */
public class EraserActivity extends FragmentActivity implements LevelPlayInterstitialListener {


    public SeekBar brushSeekBar, offsetSeekBar, thresholdSeekBar, smoothnessSeekBar;
    public ImageButton saveNextButton;
    public Handler handler = new Handler();
    public ImageButton autoEraserButton, eraserButton, repairButton, zoomButton, undoButton, redoButton, doneEraserButton, backgroundButton;
    public TextView backgroundText, autoEraseText, eraserText, zoomText, undoText, redoText, doneEraserText, repairText;

    /**
     * Static, so the listener classes can read the current tool without a reference to this
     * activity; the values outlive any one instance, which is why onCreate and onStart both set
     * them back to brush mode.
     */
    public static boolean isEraserMode = true, isZoomMode = false, isRepairMode = false, isBrushMode = false;

    public Uri imageUri = null;
    public Bitmap originalBitmap;

    /**
     * Static so other classes can show or hide this panel; it starts INVISIBLE and is hidden again
     * on every onStart.
     */
    public static LinearLayout brushOffsetLayout;

    /**
     * Static for the same reason as brushOffsetLayout, and hidden at the same points.
     */
    public static RelativeLayout thresholdLayout, smoothnessLayout;
    public RelativeLayout mainLayout, rootRelative;
    public RelativeLayout dialogBoxLayout;
    public Button noButton, yesButton;

    public EraserView eraserView;

    public boolean isBusy = false;

    public Uri outputUri = null;
    public ProgressDialog progressDialog;

    /**
     * Path of the saved result: Downloads, then the app name with spaces removed, then the
     * "file_name" extra; any existing file there is deleted in onCreate.
     */
    public File outputFile;

    public String fileName = "";

    public int randomNumber;

    /**
     * Hidden while an interstitial plays and shown again by onAdClosed, onAdShowFailed and
     * showFrameReceiver.
     */
    public FrameLayout rootFrame;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_eraser);
        Log.e("activity", "opened");

        // initialize the random number generator
        Random rand = new Random();
        // nextInt(10000) yields a value from 0 to 9999, drawn once per onCreate.
        randomNumber = rand.nextInt(10000);

        // The builder has no detections enabled, so this replaces the process-wide VM policy with
        // one that reports nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        rootFrame = findViewById(R.id.fl_root);

        // Only an already loaded interstitial is shown; this activity becomes its listener first
        // so the close and failure callbacks reach onAdClosed and onAdShowFailed.
        if (IronSource.isInterstitialReady()) {
            IronSource.setLevelPlayInterstitialListener(this);

            Handler handler = new Handler();
            // After 700 ms rootFrame is hidden and the ad is shown; rootFrame stays hidden until a
            // callback or the broadcast shows it again.
            handler.postDelayed(
                    new Runnable() {
                        public void run() {
                            rootFrame.setVisibility(View.GONE);
                            IronSource.showInterstitial();
                        }
                    },
                    700);
        } else {
            // When no ad is ready, an IronSourceInterstitialListener is built with the application
            // context; what it does lies in that class.
            new IronSourceInterstitialListener(getApplicationContext());
        }


        saveNextButton = (ImageButton) findViewById(R.id.iv_save_next);
        // Saving first returns every tool button to the unselected look, marks the save button,
        // and puts the view in mode 0 with setPaintColors(false, false) before capturing, so the
        // capture is drawn in that state.
        saveNextButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Clear state
                resetButtonColors();
                saveNextButton.setBackgroundColor(getResources().getColor(R.color.colourBgAndSelected));
                eraserView.setMode(0);
                eraserView.setPaintColors(false, false);
                // Call capture screen method below
                Bitmap b = captureScreenshot();
                // The captured bitmap is null if the capture failed, and is passed on as is.
                new SaveBitmapTask(EraserActivity.this, b).execute();
            }
        });

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        rootRelative = (RelativeLayout) findViewById(R.id.rootLayout);

        autoEraserButton = (ImageButton) findViewById(R.id.auto_eraser);
        eraserButton = (ImageButton) findViewById(R.id.eraser);
        repairButton = (ImageButton) findViewById(R.id.repair);
        zoomButton = (ImageButton) findViewById(R.id.zoom);
        undoButton = (ImageButton) findViewById(R.id.undo);
        redoButton = (ImageButton) findViewById(R.id.redo);
        doneEraserButton = (ImageButton) findViewById(R.id.done_eraser);
        backgroundButton = (ImageButton) findViewById(R.id.backgroundButton);
        backgroundText = (TextView) findViewById(R.id.backgroundText);
        autoEraseText = (TextView) findViewById(R.id.auto_erase_text);
        eraserText = (TextView) findViewById(R.id.eraser_text);
        zoomText = (TextView) findViewById(R.id.zoom_text);
        repairText = (TextView) findViewById(R.id.repair_text);
        undoText = (TextView) findViewById(R.id.undo_text);
        redoText = (TextView) findViewById(R.id.redo_text);
        doneEraserText = (TextView) findViewById(R.id.done_eraser_text);
        brushOffsetLayout = (LinearLayout) findViewById(R.id.brush_offset_layout);
        thresholdLayout = (RelativeLayout) findViewById(R.id.threshold_layout);
        smoothnessLayout = (RelativeLayout) findViewById(R.id.smoothness_layout);
        brushSeekBar = (SeekBar) findViewById(R.id.seek_brush);
        offsetSeekBar = (SeekBar) findViewById(R.id.seek_offset);
        thresholdSeekBar = (SeekBar) findViewById(R.id.seek_threshold);
        smoothnessSeekBar = (SeekBar) findViewById(R.id.seek_smoothness);

        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        float density = this.getResources().getDisplayMetrics().density;

        // The "image" extra is parsed as a URI and opened through the content resolver.
        String imagePath = getIntent().getStringExtra("image");

        fileName = getIntent().getStringExtra("file_name");

        imageUri = Uri.parse(imagePath);
        InputStream inputStream = null;
        try {
            inputStream = this.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the stream could not be opened, inputStream is still null and decodeStream returns
        // null: with no picture to edit, the screen says so and closes.
        originalBitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (originalBitmap == null) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Index 0 puts the eraser view below the layout's other children, so the controls declared
        // in the layout draw over it.
        eraserView = new EraserView(this, originalBitmap);
        rootRelative.addView(eraserView, 0);

        eraserView.setPaintColors(false, false);


        // The starting state is brush mode with the other three flags cleared; onStart repeats
        // this.
        isEraserMode = false;
        isZoomMode = false;
        isRepairMode = false;
        isBrushMode = true;

        // Each listener is given this activity so it can change the mode flags, the button
        // highlights and eraserView.
        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));
        doneEraserButton.setOnClickListener(new DoneEraserClickListener(this));
        autoEraserButton.setOnClickListener(new AutoEraserClickListener(this));
        eraserButton.setOnClickListener(new EraserClickListener(this));
        repairButton.setOnClickListener(new RepairClickListener(this));
        zoomButton.setOnClickListener(new ZoomClickListener(this));
        backgroundButton.setOnClickListener(new BackgroundClickListener(this));

        // Hide seekbars at beginning of activity
        thresholdLayout.setVisibility(View.INVISIBLE);
        brushOffsetLayout.setVisibility(View.INVISIBLE);
        smoothnessLayout.setVisibility(View.INVISIBLE);

        // Set max and initial values for brush seekbar
        brushSeekBar.setMax(100);
        // Progress 0..100 maps to stroke width 8..108 through progress + 8, so the initial 30
        // stands for width 38. The progress is set before the listener is attached, so this first
        // value is not passed to eraserView here.
        brushSeekBar.setProgress(30);
        brushSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        brushSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Now set the brush size
                eraserView.setPaintStrokeWidth(progress + 8);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Set max and initial values for offset seekbar
        offsetSeekBar.setMax(200);
        // Progress 0..200 becomes an offset of 70..270 pixels through progress + 70, so the
        // initial 100 stands for 170; as with the brush bar, it is set before the listener exists.
        offsetSeekBar.setProgress(100);
        offsetSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        offsetSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Now set the offset
                int changeOffset = progress + 70;
                // The same value goes to cursorOffset and baseOffset, and the cursor is placed
                // that far above the last touch point: touchY 500 with progress 100 gives cursorY
                // 500 - 170 = 330. updateCursorOffset runs after the fields are set, and
                // invalidate redraws the cursor at once.
                eraserView.cursorOffset = changeOffset;
                eraserView.baseOffset = changeOffset;
                eraserView.cursorX = eraserView.touchX;
                eraserView.cursorY = eraserView.touchY - changeOffset;
                eraserView.updateCursorOffset();
                eraserView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Set max and initial values for threshold seekbar
        thresholdSeekBar.setMax(50);
        // Threshold is passed to the view unchanged, 0..50, starting at 20.
        thresholdSeekBar.setProgress(20);
        thresholdSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        thresholdSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Now set the threshold
                eraserView.setThresholdSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Set max and initial values for smoothness seekbar
        smoothnessSeekBar.setMax(40);
        // Smoothness is progress + 2, so 0..40 becomes 2..42 and the initial 15 stands for 17; the
        // view never gets a value below 2 from this bar.
        smoothnessSeekBar.setProgress(15);
        smoothnessSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        smoothnessSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        smoothnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Now set the smoothness
                eraserView.setSmoothness(progress + 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        noButton = (Button) findViewById(R.id.no);
        yesButton = (Button) findViewById(R.id.yes);
        dialogBoxLayout = (RelativeLayout) findViewById(R.id.DialogBoxLayout);
        // The confirm dialog is a layout overlay rather than a system dialog; it starts hidden and
        // onBackPressed shows it.
        dialogBoxLayout.setVisibility(View.INVISIBLE);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBoxLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBoxLayout.setVisibility(View.INVISIBLE);
                // setResult has to come before the base back handler finishes the activity, or the
                // caller does not receive 95.
                setResult(95);
                invokeBackPressed(EraserActivity.this);
            }
        });

        // Only the path is built here; no directory is created.
        String downloadsPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).toString();

        String targetPath = downloadsPath + "/";

        targetPath = targetPath + getResources().getString(R.string.app_name).replaceAll(" ", "");

        File targetLocation = new File(targetPath);

        outputFile = new File(targetLocation, fileName);

        Log.e("file", "" + outputFile);


        try {
            // A file left at that path is deleted up front; the outcome is only logged, and a
            // failed delete does not stop the screen.
            if (outputFile.exists()) {
                boolean isDeleted = outputFile.delete();
                Log.e("crop file", isDeleted ? "Deleted" : "Not Deleted");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the decoded picture, removes the views under rootRelative12, empties
        // EraserView's static undo history and deletes the cache directory, then asks for
        // finalization and collection before the base call.
        Runtime.getRuntime().gc();

        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        // rootRelative is looked up again here by the id rootRelative12, and all of that layout's
        // children are removed.
        rootRelative = (RelativeLayout) findViewById(R.id.rootRelative12);
        rootRelative.removeAllViews();

        // These collections are static on EraserView, so without clearing them the history would
        // carry over into the next opening of this screen.
        EraserView.undoStack.clear();
        EraserView.undoStates.clear();
        try {
            // The cache directory itself is deleted once emptied; any failure is caught and
            // logged.
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        super.onDestroy();

    }

    @Override
    public void onStop() {
        // The cache directory is cleared on every stop as well, not only on destroy, so anything
        // cached is gone once the screen leaves view.
        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

        super.onStop();
    }

    /**
     * Deletes a file or a whole directory tree depth first. Returns false for null or for a path
     * that is neither a file nor a directory, and stops at the first child that cannot be deleted,
     * leaving the remaining children and the directory in place; true means everything was
     * removed.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        } else if (file.isDirectory()) {
            for (String child : file.list()) {
                if (!deleteRecursively(new File(file, child))) {
                    return false;
                }
            }
            return file.delete();
        } else if (file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    // Goes back past the overridden onBackPressed, which only shows the confirm dialog
    public static void invokeBackPressed(EraserActivity eraserActivity) {
        eraserActivity.superOnBackPressed();
    }

    /**
     * Renders main_layout, not the whole window, into a new ARGB_8888 bitmap of its measured size
     * after setting its background to color 0, which is fully transparent, so erased areas stay
     * transparent in the result. If the layout has not been measured, the zero size makes
     * createBitmap throw; the exception is logged and null is returned.
     */
    public Bitmap captureScreenshot() {

        Bitmap bitmap = null;
        try {
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
            mainLayout.setBackgroundColor(0);


            // Create the bitmap
            bitmap = Bitmap.createBitmap(
                    mainLayout.getMeasuredWidth(),
                    mainLayout.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888
            );

            // Draw the view on the bitmap
            Canvas canvas = new Canvas(bitmap);
            mainLayout.draw(canvas);

            return bitmap;
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }

    public void onAdReady(AdInfo adInfo) {

    }

    public void onAdLoadFailed(IronSourceError ironSourceError) {

    }

    public void onAdOpened(AdInfo adInfo) {

    }

    public void onAdShowSucceeded(AdInfo adInfo) {

    }

    /**
     * rootFrame was hidden just before the show call, so it is made visible again when the ad
     * cannot be shown.
     */
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        rootFrame.setVisibility(View.VISIBLE);
    }

    public void onAdClicked(AdInfo adInfo) {

    }

    /**
     * Brings rootFrame back once the ad is dismissed.
     */
    public void onAdClosed(AdInfo adInfo) {
        rootFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the eight tool buttons on a transparent background and their labels in the unselected
     * color; the save button is not included. Callers then highlight the one tool they select.
     */
    public void resetButtonColors() {
        autoEraserButton.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        autoEraseText.setTextColor(getResources().getColor(R.color.unselected));
        eraserButton.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        eraserText.setTextColor(getResources().getColor(R.color.unselected));
        repairButton.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        repairText.setTextColor(getResources().getColor(R.color.unselected));
        zoomButton.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        zoomText.setTextColor(getResources().getColor(R.color.unselected));
        backgroundButton.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        backgroundText.setTextColor(getResources().getColor(R.color.unselected));
        doneEraserButton.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        doneEraserText.setTextColor(getResources().getColor(R.color.unselected));
        redoButton.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        redoText.setTextColor(getResources().getColor(R.color.unselected));
        undoButton.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        undoText.setTextColor(getResources().getColor(R.color.unselected));
    }

    /**
     * Back does not leave the screen; it only reveals the confirm overlay, and leaving happens
     * through the yes button.
     */
    @Override
    public void onBackPressed() {
        dialogBoxLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Registration follows onResume and onPause, so the receiver only runs while the activity
        // is in the foreground, and each unregister matches the registration from the last
        // onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showFrameReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(showFrameReceiver, new IntentFilter("filter_string"));
        super.onResume();
    }

    /**
     * Listens for local broadcasts with action "filter_string" and makes rootFrame visible, a
     * third way to reveal it besides the two ad callbacks.
     */
    public BroadcastReceiver showFrameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("broad", "onReceive called");
            rootFrame.setVisibility(View.VISIBLE);

        }
    };

    @Override
    public void onStart() {
        // Runs on every start, including returns from other screens, so the toolbar always comes
        // back with zoom highlighted, the brush flag set, view mode 0 and every option panel
        // hidden. It relies on eraserView having been created in onCreate.
        resetButtonColors();
        zoomButton.setBackgroundColor(getResources().getColor(R.color.colourBgAndSelected));
        zoomText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        // Reset mode flags at starting
        isRepairMode = false;
        isEraserMode = false;
        isZoomMode = false;
        isBrushMode = true;
        eraserView.setMode(0);
        eraserView.setPaintColors(false, false);

        // Hide seekbars at beginning of activity
        thresholdLayout.setVisibility(View.INVISIBLE);
        brushOffsetLayout.setVisibility(View.INVISIBLE);
        smoothnessLayout.setVisibility(View.INVISIBLE);

        super.onStart();
    }

    /**
     * Gives the static invokeBackPressed access to the base onBackPressed, which finishes the
     * activity.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}

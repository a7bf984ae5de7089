/*
 * Loads an image from the content URI in the "zoom" extra, shows it in a FreeHandView inside the
 * layout container, and lets the user trace a shape over it. Three buttons switch between
 * select-area and zoom modes through the static selectAreaMode flag and recolour their icons and
 * labels. The reset button clears the trace. Next cuts the image to the traced shape, trims the
 * result to its non-transparent bounds and passes it to SaveImageTask. The rotate menu items
 * replace originalBitmap and rebuild the FreeHandView, so every handler works on whatever view and
 * bitmap the fields currently hold.
 */
package com.evlelor.photoeditor.FreeHandCropDetail;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evlelor.photoeditor.R;

import save.FreeHandView;
import save.SaveImageTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class FreeHandCrop extends AppCompatActivity {
    public LinearLayout container;
    public FreeHandView freeHandView;
    /**
     * Holds the decoded source image. Each rotation replaces it with a rotated copy, while
     * cropping only reads it.
     */
    public Bitmap originalBitmap;
    /**
     * Resolves to the app's folder under Downloads plus fileName. onCreate deletes any existing
     * file at this path.
     */
    public File outputFile;
    public ImageView resetButton, cropButton, zoomButton, nextButton;
    public TextView resetLabel, selectAreaLabel, zoomLabel;
    public InputStream is;
    public Uri imageURI;
    /**
     * Keeps a running sum of the menu rotations without wrapping, so three right turns give 270
     * and four give 360.
     */
    public int rotation = 0;
    public Uri pendingUri = null;
    /**
     * Static, so the value is shared by every instance of this activity. The crop and reset
     * buttons set it to true, and the zoom button sets it to false.
     */
    public static boolean selectAreaMode = true;
    public ProgressDialog progressDialog;
    public String fileName = "";
    public String activityName = "main";
    public String cropType = "";

    public int REQUESTCODE = 1;
    /**
     * Every permission in this list must be granted before Next will crop.
     */
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_hand_crop);


        container = (LinearLayout) findViewById(R.id.layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // From API 33 onward, the media permissions replace the storage pair, and no write
        // permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA,
            };
        }
        // Each extra is optional. When one is absent, its field keeps the default set above.
        if (getIntent().hasExtra("activity")) {
            activityName = getIntent().getStringExtra("activity");

        }
        if (getIntent().hasExtra("type")) {
            cropType = getIntent().getStringExtra("type");

        }
        if (getIntent().hasExtra("file_name")) {

            fileName = getIntent().getStringExtra("file_name");

        }

        selectAreaLabel = findViewById(R.id.tv_select_area);
        zoomLabel = findViewById(R.id.tv_zoom);
        resetButton = findViewById(R.id.iv_reset);
        // Reset selects area mode, throws away every stored path, and builds a fresh paint: a red,
        // 3 px, round-capped stroke dashed 10 on and 20 off.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAreaMode = true;

                cropButton.setColorFilter(getResources().getColor(R.color.teal_200));
                zoomButton.setColorFilter(getResources().getColor(R.color.white));
                resetButton.setColorFilter(getResources().getColor(R.color.white));

                selectAreaLabel.setTextColor(getResources().getColor(R.color.teal_200));
                zoomLabel.setTextColor(getResources().getColor(R.color.white));
                resetLabel.setTextColor(getResources().getColor(R.color.white));

                // Reset the selection and restore the dashed red stroke
                freeHandView.pathLists.clear();
                freeHandView.paint.setColor(Color.WHITE);
                freeHandView.paint.setStyle(Paint.Style.STROKE);
                freeHandView.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                freeHandView.paint.setStyle(Paint.Style.STROKE);
                freeHandView.paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
                freeHandView.paint.setStrokeWidth(3);
                freeHandView.paint.setColor(Color.RED);
                freeHandView.paint.setStrokeJoin(Paint.Join.ROUND);
                freeHandView.paint.setStrokeCap(Paint.Cap.ROUND);
                freeHandView.pathLists = new ArrayList<>();
                // Undoes the allowDraw = false that Next sets, so a new trace can be drawn after a
                // crop.
                freeHandView.drawingFinished = false;
                freeHandView.allowDraw = true;
                freeHandView.invalidate();

            }
        });
        resetLabel = findViewById(R.id.tv_reset);


        cropButton = findViewById(R.id.iv_crop);
        // Only switches the mode flag and the highlight colours, so any trace already drawn is
        // kept.
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAreaMode = true;


                cropButton.setColorFilter(getResources().getColor(R.color.teal_200));
                zoomButton.setColorFilter(getResources().getColor(R.color.white));
                resetButton.setColorFilter(getResources().getColor(R.color.white));

                selectAreaLabel.setTextColor(getResources().getColor(R.color.teal_200));
                zoomLabel.setTextColor(getResources().getColor(R.color.white));
                resetLabel.setTextColor(getResources().getColor(R.color.white));


            }
        });
        zoomButton = findViewById(R.id.iv_zoom);
        // Turns select-area mode off and moves the teal highlight to the zoom icon and label.
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAreaMode = false;


                cropButton.setColorFilter(getResources().getColor(R.color.white));
                zoomButton.setColorFilter(getResources().getColor(R.color.teal_200));
                resetButton.setColorFilter(getResources().getColor(R.color.white));


                selectAreaLabel.setTextColor(getResources().getColor(R.color.white));
                zoomLabel.setTextColor(getResources().getColor(R.color.teal_200));
                resetLabel.setTextColor(getResources().getColor(R.color.white));

            }
        });
        nextButton = findViewById(R.id.iv_next);
        // If any listed permission is missing, this tap requests all of them and crops nothing, so
        // cropping happens only on a later tap once all are granted.
        nextButton.setOnClickListener(v -> {

            int allPermissionsGranted = 1;
            if (permissions != null) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = 0;
                        break;
                    }
                }
            }
            if (allPermissionsGranted == 0) {
                ActivityCompat.requestPermissions(this, permissions, REQUESTCODE);
            } else {
                // With no traced points, the full uncropped bitmap is saved as it is.
                if (freeHandView.getPoints().size() > 0) {
                    freeHandView.allowDraw = false;
                    // Freezes drawing and stores the current path with the others, so the outline
                    // stays on screen while the cut-out is made.
                    freeHandView.pathLists.add(freeHandView.path);


                    Bitmap cutOut = null;
                    Canvas canvas = null;

                    // The cut-out canvas is sized to the display, not to the image. If reading the
                    // metrics throws, the error is ignored and the DisplayMetrics fields keep
                    // their defaults.
                    DisplayMetrics dm = new DisplayMetrics();
                    try {
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                    } catch (Exception ex) {
                    }
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    cutOut = Bitmap.createBitmap(width, height, originalBitmap.getConfig());
                    canvas = new Canvas(cutOut);
                    // The default paint fills with opaque black, so the traced area becomes the
                    // alpha mask for the next draw.
                    Paint paint = new Paint();

                    // This path moves to the first traced point, then lineTo joins the rest, and it is
                    // filled rather than stroked.
                    Path cropPath = new Path();
                    List<Point> points = freeHandView.getPoints();
                    // The loop starts at index 0, so its first lineTo adds a zero-length segment
                    // to the start point. Filling closes the shape back to that point.
                    cropPath.moveTo(points.get(0).x, points.get(0).y);
                    for (int i = 0; i < points.size(); i++) {
                        cropPath.lineTo(points.get(i).x, points.get(i).y); // this "Line To" forms a line from source to destination

                    }
                    canvas.drawPath(cropPath, paint);
                    // SRC_IN keeps source pixels only where the destination already has alpha. The
                    // image therefore shows only inside the filled shape, and everything else
                    // stays transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    // The image is scaled into a rectangle the size of the FreeHandView, anchored
                    // at the top left. Parts of the screen-sized bitmap outside that rectangle
                    // stay transparent.
                    Rect rect = new Rect(0, 0, freeHandView.getWidth(), freeHandView.getHeight());
                    paint.setFilterBitmap(true);
                    canvas.drawBitmap(originalBitmap, null, rect, paint);
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(20);

                    // These four scans find the bounding box of the non-transparent pixels. For
                    // example, if the shape covers columns 40..200 and rows 10..90, the crop
                    // starts at (40,10) and is 161x81.
                    int firstX = 0, lastX = 0, firstY = 0, lastY = 0;
                    boolean isFound = false;
                    int h = cutOut.getHeight();
                    int w = cutOut.getWidth();
                    // The inner break stops scanning the current column, and isFound ends the
                    // outer loop. Together they stop at the first column that has any visible
                    // pixel.
                    for (int i = 0; i < w && !isFound; i++) {
                        for (int j = 0; j < h; j++) {
                            // getPixel returns packed ARGB, where 0 is fully transparent black.
                            // Any other value counts as part of the cut-out.
                            if (!((cutOut.getPixel(i, j)) == 0)) {
                                firstX = i;
                                isFound = true;
                                break;
                            }
                        }
                    }
                    // The flag must be cleared before each scan, or the next outer loop would exit
                    // at once.
                    isFound = false;
                    for (int i = w - 1; i >= 0 && !isFound; i--) {
                        for (int j = 0; j < h; j++) {
                            if (!((cutOut.getPixel(i, j)) == 0)) {
                                lastX = i;
                                isFound = true;
                                break;
                            }
                        }
                    }
                    isFound = false;

                    // Row scans swap the roles of the indices: j walks columns and i walks rows,
                    // hence getPixel(j, i).
                    for (int i = 0; i < h && !isFound; i++) {
                        for (int j = 0; j < w; j++) {
                            if (!((cutOut.getPixel(j, i)) == 0)) {
                                firstY = i;
                                isFound = true;
                                break;
                            }
                        }
                    }
                    isFound = false;
                    for (int i = h - 1; i >= 0 && !isFound; i--) {
                        for (int j = 0; j < w; j++) {
                            if (!((cutOut.getPixel(j, i)) == 0)) {
                                lastY = i;
                                isFound = true;
                                break;
                            }
                        }
                    }
                    // The +1 is needed because both bounds are inclusive. If every pixel is
                    // transparent, all four bounds stay 0 and this yields a 1x1 bitmap at the
                    // origin.
                    cutOut = Bitmap.createBitmap(cutOut, firstX, firstY, lastX - firstX + 1, lastY - firstY + 1);
                    new SaveImageTask(FreeHandCrop.this, cutOut).execute();

                } else {
                    new SaveImageTask(FreeHandCrop.this, originalBitmap).execute();

                }


            }

        });


        // An empty value skips loading, which leaves originalBitmap null when it is passed to
        // showBitmap.
        String stringExtra = getIntent().getStringExtra("zoom");
        if (!stringExtra.equals("")) {


            imageURI = Uri.parse(stringExtra);

            // If the URI cannot be opened, the stream is set to null and decoding is still
            // attempted. The bitmap is then null whenever no data could be decoded.
            try {

                is = getContentResolver().openInputStream(imageURI);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                is = null;
            }
            originalBitmap = BitmapFactory.decodeStream(is);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs before any button can be clicked, so the click handlers always find freeHandView
        // set.
        showBitmap(originalBitmap);



        // For example, an app name of "Photo Editor" gives a folder named "PhotoEditor" under
        // Downloads.
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)
                .toString() + "/" + getResources().getString(R.string.app_name).replaceAll(" ", "");




        File f = new File(path);
        outputFile = new File(f,fileName);



        Log.e("file", outputFile+"");
        try {
        // A leftover file with the same name is removed here. A failure is only logged, and
        // onCreate carries on.
        if (outputFile.exists()) {
            boolean delete = outputFile.delete();
            Log.e("crop file", delete? "Deleted" : "Not Deleted");
        }
        }  catch (Exception exception){
            exception.printStackTrace();
        }

    }

    /**
     * postRotate turns the image about the origin, and createBitmap works out the new bounds. A
     * 90-degree turn therefore swaps the sides, so 800x600 becomes 600x800. The final true
     * argument enables filtering.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Each call creates a new FreeHandView and appends it to the container. Callers that already
     * have a view must call removeAllViews first, as the rotation handlers do, or two views end up
     * stacked.
     */
    public void showBitmap(Bitmap cropImageView) {

        freeHandView = new FreeHandView(this, cropImageView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(freeHandView, layoutParams);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        // Supplies the left and right rotation items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.rorate_menu, paramMenu);
        return super.onCreateOptionsMenu(paramMenu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem paramMenuItem)
    {
        // Rotating swaps in a new FreeHandView, which drops any trace and stored paths. The
        // rotation counter changes only after the view has been rebuilt.
        if (paramMenuItem.getItemId() == R.id.action_left)
        {
            container.removeAllViews();
            originalBitmap = rotateBitmap(originalBitmap, -90);
            showBitmap(originalBitmap);
            this.rotation += -90;
        }else if (paramMenuItem.getItemId() == R.id.action_right)
        {
            container.removeAllViews();
            originalBitmap = rotateBitmap(originalBitmap, 90);
            showBitmap(originalBitmap);
            this.rotation += 90;
        } else if (paramMenuItem.getItemId() == android.R.id.home) {
            // The Up arrow, enabled in onCreate, simply closes the activity.
            finish();
        }
        return super.onOptionsItemSelected(paramMenuItem);

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


}

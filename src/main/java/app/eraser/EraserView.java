/*
 * Lets the user erase parts of a bitmap by touch and paint them back. editBitmap is a working copy
 * drawn over the original sourceBitmap. onTouch needs the clipBounds that onDraw records, so
 * nothing responds until the view has drawn once; it then maps the touch into bitmap coordinates
 * and places the cursor above the finger. EraserActivity's static flags pick the path: eraser mode
 * clears every pixel near the color under the cursor when the finger lifts, zoom mode pinches and
 * pans, and brush or repair mode builds a curved path. That path is committed with the erasePaint
 * that setMode configured. Each committed change queues a UndoSaveTask that stores a PNG Base64
 * snapshot in the static undoStack.
 */
package app.eraser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * The view is its own touch listener, registered in the constructor, so input arrives in onTouch.
 */
public class EraserView extends View implements View.OnTouchListener{
    /**
     * The original picture: onDraw draws it beneath the edits, and in mode 1 it is the shader that
     * paints original pixels back.
     */
    public Bitmap sourceBitmap;
    public Canvas canvasBuffer;
    /**
     * The working buffer that canvasBuffer is bound to; committed strokes land here and onDraw
     * shows it over sourceBitmap.
     */
    public Bitmap editBitmap;
    /**
     * The base that resetEditBitmap copies from; it starts as the constructor's bitmap and becomes
     * the result of each color erase.
     */
    public Bitmap currentBitmap;

    /**
     * Set by onDraw to the visible area in bitmap coordinates, and null until the first draw.
     */
    public Rect clipBounds;

    public Paint strokePaint = new Paint();
    public Paint erasePaint = new Paint();
    public Paint strokePaint_manual = new Paint();
    public Path strokePath = new Path();

    public Paint basePaint = new Paint();
    /**
     * Radius of the red dot at the finger; updateStrokeWidth sets it to 10 / zoomScale.
     */
    public float dotRadius = 5;
    public float zoomScale = 1.0f;

    /**
     * Only setMode writes this; onTouch passes it back to setMode on every event, so a freshly
     * reset erasePaint regains the mode's settings.
     */
    public int mode;
    /**
     * The width the user chose; brushWidth is this divided by zoomScale, so the brush keeps its
     * on-screen size.
     */
    public int savedBrushWidth = 30;
    public int brushWidth = 30;
    /**
     * cursorX/cursorY is where strokes and color picks happen, and touchX/touchY is the finger;
     * both are in bitmap coordinates.
     */
    public int cursorX = 100;
    public int cursorY = 100;
    public int touchX = 100;
    public int touchY = 200;

    /**
     * The cursor offset at zoom 1; updateCursorOffset divides it by zoomScale into cursorOffset.
     */
    public int baseOffset = 100;

    // the cursor is drawn this far above the finger
    public int cursorOffset = 100;
    public int smoothness = 15;
    public int threshold = 20;
    /**
     * Inclusive channel bounds from the last color pick, threshold on either side of each picked
     * value.
     */
    public int redMin;
    public int redMax;
    public int greenMin;
    public int greenMax;
    public int blueMin;
    public int blueMax;
    /**
     * Written by getBitmap as a side effect of each snapshot.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    public int[] pixels;
    /**
     * Cursor position at the previous touch event, used as the control point of the next curve
     * segment.
     */
    public int prevX ;
    public int prevY ;
    /**
     * redPaint fills the finger dot, bluePaint outlines the brush circle and crossPaint draws the
     * eraser crosshair; color 0 hides each one.
     */
    public Paint redPaint;
    public Paint bluePaint;
    public Paint crossPaint;

    public float lastTouchX;
    public float lastTouchY;
    public ScaleGestureDetector scaleDetector;
    /**
     * Id of the finger that pans in zoom mode; -1 means none.
     */
    public int activePointerId = -1;
    /**
     * In units of the scaled canvas, because onDraw translates after scaling: a pan of 10 moves
     * the picture 10 × zoomScale screen pixels.
     */
    public float panX;
    public float panY;
    public static ArrayList<String> undoStates = new ArrayList();
    public static ArrayList<String> undoStack = new ArrayList();

    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply over a gesture: at zoomScale 8, a factor of 1.5 gives 12, which is
            // then clamped to 10.
            zoomScale *= detector.getScaleFactor();
            zoomScale = Math.max(0.1f, Math.min(zoomScale, 10.0f)); // limit zoom between 10% and 1000%
            invalidate();
            return true;
        }
    }

    /**
     * Reverses the encoding that UndoSaveTask writes, turning a stored entry back into a Bitmap.
     * Any exception gives null, and decodeByteArray itself returns null for bytes that are not an
     * image.
     */
    public static Bitmap decodeBase64(String input) {
        try {
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * The order matters. resetErasePaint must run before resetEditBitmap, which draws with
     * erasePaint, and editBitmap must exist before getBitmap snapshots it.
     */
    public EraserView(Context context, Bitmap bitmap) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        this.sourceBitmap = bitmap;
        this.currentBitmap = bitmap;
        this.canvasBuffer = new Canvas();
        // Draws this view in software, where the BlurMaskFilter that setMode uses for soft erase
        // edges is supported.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        resetErasePaint();
        resetEditBitmap();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setXfermode(null);
        this.strokePaint.setAntiAlias(true);
        this.scaleDetector = new ScaleGestureDetector(context, new PinchZoomListener());
        // The first snapshot, so undoStack begins with the unedited picture.
        new UndoSaveTask(getBitmap()).execute();
        Paint paint = new Paint();
        this.redPaint = paint;
        paint.setAntiAlias(true);
        this.redPaint.setColor(Color.RED);
        this.redPaint.setStrokeWidth(5.0f);
        this.redPaint.setStyle(Paint.Style.FILL);
        this.redPaint.setStrokeJoin(Paint.Join.ROUND);
        this.redPaint.setStrokeCap(Paint.Cap.ROUND);
        Paint outlinePaint = new Paint();
        this.bluePaint = outlinePaint;
        outlinePaint.setColor(Color.BLUE);
        this.bluePaint.setAntiAlias(true);
        this.bluePaint.setStrokeWidth(5.0f);
        this.bluePaint.setStyle(Paint.Style.STROKE);
        this.bluePaint.setStrokeJoin(Paint.Join.ROUND);
        this.bluePaint.setStrokeCap(Paint.Cap.ROUND);
        Paint crossLinePaint = new Paint();
        this.crossPaint = crossLinePaint;
        crossLinePaint.setColor(Color.RED);
        this.crossPaint.setAntiAlias(true);
        this.crossPaint.setStrokeWidth(2.0f);
        this.crossPaint.setStyle(Paint.Style.STROKE);
        this.crossPaint.setStrokeJoin(Paint.Join.ROUND);
        this.crossPaint.setStrokeCap(Paint.Cap.ROUND);
        invalidate();
    }

    @Override
        public boolean onTouch(View v, MotionEvent event) {
            setMode(this.mode);
            if (this.clipBounds == null) {
                return false;
            }
            // Screen to bitmap: at zoomScale 2 with clipBounds.left 50, a touch at screen x 100
            // maps to 50 + 100 / 2 = 100.
            int x = (int) (this.clipBounds.left + event.getX() / this.zoomScale);
            this.touchX = x;
            this.cursorX = x;
            int y = ((int) (((float) this.clipBounds.top) + (event.getY() / this.zoomScale)));
            this.touchY = y;
            this.cursorY = y - this.cursorOffset;
            // Both helpers rescale by zoomScale. updateCursorOffset also recomputes cursorY,
            // replacing the value set just above.
            updateStrokeWidth();
            updateCursorOffset();
            int action;
            // Brush and repair modes draw strokes further down. Otherwise eraser mode picks
            // colors, zoom mode pinches and pans, and with no flag set the event is only consumed.
            if (!EraserActivity.isBrushMode  && !EraserActivity.isRepairMode) {
                if (EraserActivity.isEraserMode) {
                    this.bluePaint.setColor(0);
                    this.redPaint.setColor(Color.RED);
                    this.crossPaint.setColor(Color.RED);
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        setToolbarVisible(false);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (cursorY > editBitmap.getHeight()){
                            System.out.println("     ");
                        }
                        // If the cursor lies outside the bitmap, getPixel throws, and the catch
                        // skips the erase; the toolbars come back either way.
                        try {
                            // erase every pixel whose color is close to the one under the cursor
                            int pixel = editBitmap.getPixel(cursorX, cursorY);
                            int red = Color.red(pixel);
                            int g = Color.green(pixel);
                            int b = Color.blue(pixel);
                            StringBuilder sb = new StringBuilder();
                            sb.append("### r g b ");
                            sb.append(red);
                            sb.append(" ");
                            sb.append(g);
                            sb.append(" ");
                            sb.append(b);
                            PrintStream printStream = System.out;
                            String message = sb.toString();
                            printStream.println(message);
                            // With threshold 20, a picked pixel of (120, 200, 80) gives red
                            // 100–140, green 180–220 and blue 60–100. Bounds past 0 or 255 simply
                            // never exclude anything.
                            this.redMin = red - this.threshold;
                            this.redMax = red + this.threshold;
                            this.greenMin = g - this.threshold;
                            this.greenMax = g + this.threshold;
                            this.blueMin = b - this.threshold;
                            this.blueMax = b + this.threshold;
                            // A fully transparent pixel also reads as 0, 0, 0, so tapping an area
                            // that is already erased changes nothing.
                            if (!(red == 0 && g == 0 && b == 0)) {
                                // replaceColorRange reads editBitmap, so brush strokes made since
                                // the last reset carry into the new base.
                                this.currentBitmap = replaceColorRange(
                                        this.editBitmap,
                                        this.redMin, this.redMax,
                                        this.greenMin, this.greenMax,
                                        this.blueMin, this.blueMax,
                                        0
                                );
                                // A fresh paint, with no xfermode and no blur, so that resetEditBitmap
                                // copies currentBitmap. With the mode 0 paint, the CLEAR xfermode would
                                // clear the buffer and the blur would fade the picture's edges.
                                resetErasePaint();
                                resetEditBitmap();
                                this.strokePaint_manual.setAlpha(255);
                                this.canvasBuffer.drawBitmap(this.editBitmap, 0.0f, 0.0f, this.strokePaint_manual);
                                invalidate();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setToolbarVisible(true);
                    }
                    invalidate();
                    return true;
                }
                if (EraserActivity.isZoomMode) {
                    // The detector sees every event first, so pinching updates zoomScale while the
                    // code below handles panning.
                    this.scaleDetector.onTouchEvent(event);
                    int maskedAction = event.getActionMasked();
                    if (maskedAction != MotionEvent.ACTION_DOWN) {
                        if (maskedAction != MotionEvent.ACTION_UP) {
                            if (maskedAction == MotionEvent.ACTION_MOVE) {
                                // Tracks the finger by id because pointer indexes shift as fingers
                                // come and go.
                                int pointerIndex = event.findPointerIndex(this.activePointerId);
                                float moveX = event.getX(pointerIndex);
                                float moveY = event.getY(pointerIndex);
                                // During a pinch the finger does not pan. The last position still
                                // updates, so panning resumes without a jump.
                                if (!this.scaleDetector.isInProgress()) {
                                    this.panX += moveX - this.lastTouchX;
                                    this.panY += moveY - this.lastTouchY;
                                    invalidate();
                                }
                                this.lastTouchX = moveX;
                                this.lastTouchY = moveY;
                            } else if (maskedAction != MotionEvent.ACTION_CANCEL) {
                                if (maskedAction == MotionEvent.ACTION_POINTER_UP) {
                                    int upIndex = event.getActionIndex();
                                    if (event.getPointerId(upIndex) == this.activePointerId) {
                                        // When the panning finger lifts, the other finger (index 0
                                        // or 1, whichever stayed) takes over, and its position
                                        // becomes the new reference.
                                        int newPointerIndex = upIndex == 0 ? 1 : 0;
                                        this.lastTouchX = event.getX(newPointerIndex);
                                        this.lastTouchY = event.getY(newPointerIndex);
                                        this.activePointerId = event.getPointerId(newPointerIndex);
                                    }
                                }
                            } else {
                                this.activePointerId = -1;
                            }
                        } else {
                            this.activePointerId = -1;
                        }
                    } else {
                        float downX = event.getX();
                        float downY = event.getY();
                        this.lastTouchX = downX;
                        this.lastTouchY = downY;
                        // A new gesture starts tracking the first finger from where it touched
                        // down.
                        this.activePointerId = event.getPointerId(0);
                    }
                }
                invalidate();
                return true;
            }
            // The width may have changed with the zoom, so it is set on the current erasePaint.
            this.erasePaint.setStrokeWidth((float) this.brushWidth);
            this.bluePaint.setColor(Color.BLUE);
            this.redPaint.setColor(Color.RED);
            this.crossPaint.setColor(0);
            action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                setToolbarVisible(false);
                this.strokePath.reset();
                this.strokePath.moveTo((float) this.cursorX, (float) this.cursorY);
            } else if (action == MotionEvent.ACTION_UP) {
                setToolbarVisible(true);
                this.strokePath.lineTo((float) this.cursorX, (float) this.cursorY);
                // Commits the stroke into editBitmap. In mode 0 it clears pixels with a blurred
                // edge; in mode 1 it paints sourceBitmap's pixels back at the same coordinates.
                this.canvasBuffer.drawPath(this.strokePath, this.erasePaint);
                this.strokePath.reset();
                // A fresh paint after the commit; the setMode call at the start of the next event
                // reapplies the mode's settings.
                resetErasePaint();
                new UndoSaveTask(getBitmap()).execute();
            } else if (action != MotionEvent.ACTION_MOVE) {
                // ACTION_CANCEL and other actions return false without drawing.
                return false;
            } else {
                // From prev (100, 100) to cursor (110, 104), the segment uses (100, 100) as
                // control and ends at the midpoint (105, 102).
                if (Math.abs(this.cursorX - this.prevX) >= 4.0f || Math.abs(this.cursorY - this.prevY) >= 4.0f) {
                    Path path = this.strokePath;
                    float controlX = (float) this.prevX;
                    float controlY = (float) this.prevY;
                    path.quadTo(controlX, controlY, (float) ((this.cursorX + this.prevX) / 2), (float) ((this.cursorY + this.prevY) / 2));
                }
            }
            // These update on every handled event, so the 4-pixel test compares consecutive
            // events, not the last point added.
            this.prevX = this.cursorX;
            this.prevY = this.cursorY;
            // In modes 0 and 1 strokePaint has alpha 0, so this draw adds no visible color. The
            // live preview comes from onDraw drawing strokePath with erasePaint.
            this.canvasBuffer.drawPath(this.strokePath, this.strokePaint);
            invalidate();
            return true;
        }

    /**
     * Encodes the snapshot as a PNG Base64 string and appends it to the static undoStack, which
     * every EraserView shares. A failed encode appends null.
     */
    @SuppressLint("StaticFieldLeak")
    public class UndoSaveTask extends AsyncTask<Void, Void, Void> {
        public final Bitmap bitmap;

        // Taken by the caller on the UI thread, at the edit: a copy that later edits leave alone.
        public UndoSaveTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Void doInBackground(Void... params) {
            String encoded;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality value, so transparent pixels survive the
                // round trip.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.getMessage();
                encoded = null;
            }
            // AsyncTask.execute runs tasks one at a time on a shared background thread, so entries
            // land in the order their snapshots were queued.
            undoStack.add(encoded);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            StringBuilder sb = new StringBuilder();
            sb.append("%%%%%% AutoErase_undo.size ");
            sb.append(undoStack.size());
            System.out.println(sb.toString());
        }
    }

    public void updateCursorOffset() {
        // With baseOffset 100, zoom 2 gives an offset of 50 bitmap pixels and zoom 0.5 gives 200;
        // each is 100 pixels on screen.
        int offset = (int) (((float) this.baseOffset) / this.zoomScale);
        this.cursorOffset = offset;
        this.cursorY = this.touchY - offset;
        invalidate();
    }

    /**
     * smoothnessLayout is shown only in manual brush mode; every other visible path and the hide
     * path end by hiding it. With no mode flag set, nothing changes.
     */
    public void setToolbarVisible(boolean visible) {
        // Reads EraserActivity's static flags and layouts, which must be set before any touch
        // reaches this view.
        if (visible) {
            if (EraserActivity.isEraserMode) {
                EraserActivity.thresholdLayout.setVisibility(View.VISIBLE);
                EraserActivity.brushOffsetLayout.setVisibility(View.VISIBLE);
            } else if (EraserActivity.isBrushMode) {
                EraserActivity.thresholdLayout.setVisibility(View.INVISIBLE);
                EraserActivity.brushOffsetLayout.setVisibility(View.VISIBLE);
                EraserActivity.smoothnessLayout.setVisibility(View.VISIBLE);
                // Returning here skips the last line, which keeps smoothnessLayout visible.
                return;
            } else if (!EraserActivity.isRepairMode) {
                return;
            } else {
                EraserActivity.thresholdLayout.setVisibility(View.INVISIBLE);
                EraserActivity.brushOffsetLayout.setVisibility(View.VISIBLE);
            }
        } else {
            EraserActivity.thresholdLayout.setVisibility(View.INVISIBLE);
            EraserActivity.brushOffsetLayout.setVisibility(View.INVISIBLE);
        }
        EraserActivity.smoothnessLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Three states: showBrush shows the circle and dot; showPicker alone shows the dot and
     * crosshair as in eraser mode; neither hides all three.
     */
    public void setPaintColors(boolean showBrush, boolean showPicker) {
        if (showBrush) {
            this.bluePaint.setColor(Color.BLUE);
            this.redPaint.setColor(Color.RED);
        } else {
            this.bluePaint.setColor(0);
            if (showPicker) {
                this.redPaint.setColor(Color.RED);
                this.crossPaint.setColor(Color.RED);
                invalidate();
                return;
            }
            this.redPaint.setColor(0);
        }
        this.crossPaint.setColor(0);
        invalidate();
    }

    public void resetEditBitmap() {
        Bitmap createBitmap = Bitmap.createBitmap(this.currentBitmap.getWidth(), this.currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.editBitmap = createBitmap;
        // Rebinds canvasBuffer, so later strokes land in the new buffer. The old editBitmap, and
        // anything drawn only there, is dropped.
        this.canvasBuffer.setBitmap(createBitmap);
        this.canvasBuffer.drawBitmap(this.currentBitmap, 0.0f, 0.0f, this.erasePaint);
        invalidate();
    }

    public void resetErasePaint() {
        // A new Paint has no xfermode, mask filter or shader, so the mode's erase or repair
        // settings are gone until setMode runs again.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.erasePaint = paint;
        // setColor below replaces the whole ARGB value, so this alpha of 0 does not last and the
        // paint ends opaque white.
        paint.setAlpha(0);
        this.erasePaint.setColor(Color.WHITE);
        this.erasePaint.setStrokeWidth((float) this.brushWidth);
        this.erasePaint.setStyle(Paint.Style.STROKE);
        this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        this.erasePaint.setAntiAlias(true);
    }

    /**
     * Returns a new bitmap and leaves the input unchanged. Only RGB is compared and alpha is
     * ignored; a pixel matches when all three channels fall inside their inclusive bounds.
     */
    public Bitmap replaceColorRange(Bitmap bitmap, int minRed, int maxRed, int minGreen, int maxGreen, int minBlue, int maxBlue, int replacement) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000×1000 bitmap needs a 4 MB array here and again in the result.
        int[] pixelArray = new int[(width * height)];
        bitmap.getPixels(pixelArray, 0, width, 0, 0, width, height);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int index = (row * width) + col;
                if (Color.red(pixelArray[index]) >= minRed && Color.red(pixelArray[index]) <= maxRed && Color.green(pixelArray[index]) >= minGreen && Color.green(pixelArray[index]) <= maxGreen && Color.blue(pixelArray[index]) >= minBlue && Color.blue(pixelArray[index]) <= maxBlue) {
                    pixelArray[index] = replacement;
                }
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(pixelArray, width, height, Bitmap.Config.ARGB_8888);
        // The snapshot is the bitmap returned below, which becomes the picture being edited.
        new UndoSaveTask(createBitmap).execute();
        return createBitmap;
    }

    public Bitmap getBitmap() {
        this.bitmapWidth = this.editBitmap.getWidth();
        this.bitmapHeight = this.editBitmap.getHeight();
        // A fresh array on each call; createBitmap copies it into a bitmap that later strokes on
        // editBitmap do not touch.
        this.pixels = new int[(this.bitmapWidth * this.bitmapHeight)];
        this.editBitmap.getPixels(this.pixels, 0, this.bitmapWidth, 0, 0, this.bitmapWidth, this.bitmapHeight);
        return Bitmap.createBitmap(this.pixels, this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
    }

    public void updateStrokeWidth() {
        // With savedBrushWidth 30 at zoom 2, brushWidth is 15 and dotRadius is 5. At zoom 4, 7.5
        // truncates to 7.
        this.dotRadius = 10.0f / this.zoomScale;
        this.brushWidth = (int) (((float) this.savedBrushWidth) / this.zoomScale);
        this.erasePaint.setStrokeWidth((float) this.brushWidth);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.scale(this.zoomScale, this.zoomScale);
        canvas.translate(this.panX, this.panY);
        // basePaint has alpha 100 in mode 1, which shows a faint original under the edits for
        // repair; in modes 0 and 2 its alpha of 0 hides it.
        canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, this.basePaint);
        canvas.drawBitmap(this.editBitmap, 0.0f, 0.0f, this.strokePaint_manual);
        // Read after the transform, so it is in bitmap coordinates; onTouch relies on its left and
        // top.
        this.clipBounds = canvas.getClipBounds();
        // Previews the stroke in progress with the same paint that ACTION_UP commits.
        canvas.drawPath(this.strokePath, this.erasePaint);
        if (EraserActivity.isEraserMode) {
            this.bluePaint.setColor(0);
            // With brushWidth 30 at cursor (200, 150), the horizontal arms run 185–198 and
            // 202–215, leaving a 4-pixel gap around the center.
            canvas.drawLine((float) (this.cursorX - (this.brushWidth / 2)), (float) this.cursorY, (float) (this.cursorX - 2), (float) this.cursorY, this.crossPaint);
            canvas.drawLine((float) (this.cursorX + 2), (float) this.cursorY, (float) (this.cursorX + (this.brushWidth / 2)), (float) this.cursorY, this.crossPaint);
            canvas.drawLine((float) this.cursorX, (float) (this.cursorY - (this.brushWidth / 2)), (float) this.cursorX, (float) (this.cursorY - 2), this.crossPaint);
            canvas.drawLine((float) this.cursorX, (float) (this.cursorY + 2), (float) this.cursorX, (float) (this.cursorY + (this.brushWidth / 2)), this.crossPaint);
            canvas.drawCircle((float) this.cursorX, (float) this.cursorY, (float) (this.brushWidth / 2), this.crossPaint);
        }
        canvas.drawCircle((float) this.touchX, (float) this.touchY, this.dotRadius, this.redPaint);
        canvas.drawCircle((float) this.cursorX, (float) this.cursorY, (float) (this.brushWidth / 2), this.bluePaint);
    }

    /**
     * Mode 0 sets up clearing and mode 1 sets up restoring from sourceBitmap; mode 2 only hides
     * basePaint, and other values change nothing.
     */
    public void setMode(int newMode) {
        Shader.TileMode tileMode;
        this.mode = newMode;
        if (newMode == 0) {
            this.basePaint.setAlpha(0);
            this.erasePaint.setColor(Color.WHITE);
            this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The blur radius shrinks with zoom: smoothness 15 at zoomScale 3 gives 5.
            this.erasePaint.setMaskFilter(new BlurMaskFilter(((float) this.smoothness) / this.zoomScale, BlurMaskFilter.Blur.NORMAL));
            this.strokePaint.setAlpha(0);
            this.strokePaint.setColor(0);
        } else if (newMode == 1) {
            this.basePaint.setAlpha(100);
            this.erasePaint.setXfermode(null);
            this.erasePaint.setMaskFilter(null);
            this.strokePaint.setAlpha(0);
            this.erasePaint.setColor(Color.WHITE);
            Bitmap bitmap = this.sourceBitmap;
            tileMode = Shader.TileMode.CLAMP;
            // The shader starts at 0,0, as editBitmap does, so a stroke at (x, y) takes
            // sourceBitmap's pixel at (x, y). CLAMP repeats the edge pixels beyond the picture.
            this.erasePaint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
        } else {
            if (newMode == 2) {
                this.basePaint.setAlpha(0);
            }
            // Mode 2 returns here without invalidating.
            return;
        }
        invalidate();
    }

    /**
     * The width is stored and then rescaled at once: 40 at zoom 2 leaves brushWidth at 20.
     */
    public void setPaintStrokeWidth(int width) {
        this.brushWidth = width;
        this.savedBrushWidth = width;
        updateStrokeWidth();
        this.erasePaint.setStrokeWidth((float) this.brushWidth);
        invalidate();
    }

    public void setSmoothness(int value) {
        this.smoothness = value;
        // Applies the blur now in any mode; in mode 1, the next touch's setMode call removes it
        // again.
        this.erasePaint.setMaskFilter(new BlurMaskFilter(((float) this.smoothness) / this.zoomScale, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    public void setThresholdSize(int size) {
        // Takes effect at the next eraser-mode lift, where the color range is computed.
        this.threshold = size;
        invalidate();
    }
}

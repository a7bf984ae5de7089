/*
 * Lets the user trace a freehand crop outline over a photo, or pinch-scale the view, depending on
 * the static FreeHandCrop.selectAreaMode flag. onMeasure sizes the view to the largest box that
 * keeps the bitmap's aspect ratio. onDraw stretches the bitmap into that box and draws every
 * traced path over it as a dashed red outline. onTouchEvent either feeds a pinch to the scale
 * detector or extends the current path and the points list. One trace runs from ACTION_DOWN to
 * ACTION_UP, which closes the path and sets drawingFinished; touches are refused while that flag
 * stays true.
 */
package save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.evlelor.photoeditor.FreeHandCropDetail.FreeHandCrop;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo fitted to its space. In select-area mode a finger traces the crop shape (points
 * in view coordinates), lifting closes it; in zoom mode a pinch scales the view.
 */
public class FreeHandView extends View {
    public Bitmap bitmap;
    /**
     * Every path traced since the last clear; onDraw outlines all of them, while points keeps only
     * the latest trace.
     */
    public List<Path> pathLists = new ArrayList<>();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path being traced; each ACTION_DOWN replaces it with a new one that is also appended to
     * pathLists.
     */
    public Path path = new Path();
    public boolean drawingFinished = false;
    /**
     * When false, select-area touches are ignored, as they are once drawingFinished is true.
     */
    public boolean allowDraw = true;
    /**
     * Vertices of the latest trace in view coordinates, one per touch event including the down and
     * up events.
     */
    public List<Point> points = new ArrayList<>();
    public ScaleGestureDetector scaleDetector;

    public FreeHandView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setStyle(Paint.Style.STROKE);
        // Dashes of 10 px drawn, 20 px skipped, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(3);
        paint.setColor(Color.RED);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors compound across onScale calls: a scale of 1.5 followed by a factor of
                // 1.2 gives 1.8 on both axes, so the aspect ratio is kept.
                setScaleX(getScaleX() * detector.getScaleFactor());
                setScaleY(getScaleY() * detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * Returns the live list itself, so later touches change what a caller holds.
     */
    public List<Point> getPoints() {
        // The reset empties pathLists: the points of the wiped trace go with it.
        if (pathLists.isEmpty()) {
            points.clear();
        }
        return points;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the smaller of the two ratios so the whole bitmap fits: a 200x100 bitmap in a
        // 400x300 space gets min(2, 3) = 2 and measures 400x200.
        float scale = Math.min((float) MeasureSpec.getSize(widthMeasureSpec) / bitmap.getWidth(),
                (float) MeasureSpec.getSize(heightMeasureSpec) / bitmap.getHeight());
        setMeasuredDimension(Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null source rect draws the whole bitmap; because onMeasure kept the ratio, filling the
        // view does not distort it.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        for (Path p : pathLists) {
            canvas.drawPath(p, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!FreeHandCrop.selectAreaMode) {
            // The pinch is measured in the parent's coordinates, which this view's scale leaves alone.
            MotionEvent parentEvent = MotionEvent.obtain(event);
            parentEvent.transform(getMatrix());
            // Returning true for every event in zoom mode keeps the whole gesture coming to this
            // view, so the detector sees both fingers.
            scaleDetector.onTouchEvent(parentEvent);
            parentEvent.recycle();
            return true;
        }
        if (!allowDraw || drawingFinished) {
            // Returning false on ACTION_DOWN here means the rest of that gesture is not delivered
            // to this view.
            return false;
        }
        int x = (int) event.getX(), y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path = new Path();
            pathLists.add(path);
            // Earlier paths stay in pathLists and remain drawn, but only the new trace's points
            // are kept.
            points.clear();
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        points.add(new Point(x, y));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // close() adds the segment from the last point back to the first, so the outline is a
            // closed shape.
            path.close();
            drawingFinished = true;
        }
        invalidate();
        return true;
    }
}

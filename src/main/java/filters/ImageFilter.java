/*
 * Holds one colour matrix and applies it by drawing a bitmap through a colour-filtered Paint onto
 * a blank canvas of the same size.
 */
package filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A photo filter: apply(Bitmap) draws the picture through a colour matrix into a new bitmap and
 * leaves the given one as it is.
 */
public class ImageFilter {
    public final ColorMatrix matrix;

    public ImageFilter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    public Bitmap apply(Bitmap bitmap) {
        // The output is always ARGB_8888 whatever the input's config. The matrix is read at each
        // call, so any change made to it before a call applies.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}

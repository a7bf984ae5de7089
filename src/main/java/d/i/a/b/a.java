package d.i.a.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A photo filter: a(Bitmap) draws the picture through a colour matrix into a new bitmap and
 * leaves the given one as it is.
 */
public class a {
    public final ColorMatrix matrix;

    public a(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    public Bitmap a(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}

package d.i.a.b;

import android.graphics.Bitmap;

public class a {
    public Bitmap a(Bitmap bitmap) {
        return bitmap;
    }
}

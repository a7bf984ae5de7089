package filters;

import android.graphics.Bitmap;

/**
 * The same filter object serves both the list thumbnail and the full photo.
 */
public class FilterItem {
    public Bitmap sample;
    public ImageFilter filter;
}

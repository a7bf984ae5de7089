package save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FreeHandView extends View {
    public List<Path> pathLists = new ArrayList<>();
    public Paint paint = new Paint();
    public Path path = new Path();
    public boolean drawingFinished = false;
    public boolean allowDraw = true;
    public List<Point> points = new ArrayList<>();

    public FreeHandView(Context context, Bitmap bitmap) {
        super(context);
    }

    public List<Point> getPoints() {
        return points;
    }
}

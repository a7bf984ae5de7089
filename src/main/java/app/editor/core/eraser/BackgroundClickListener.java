/*
 * Cycles the backdrop of the activity's main layout through a fixed colour list, one step per tap,
 * and keeps its place between taps in a field.
 */
package app.editor.core.eraser;

import android.graphics.Color;
import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

/**
 * Puts the next of a few plain colours behind the photo, so that erased parts show. The tool in use
 * stays as it is; the capture for saving resets the background to transparent.
 */
public class BackgroundClickListener implements View.OnClickListener {
    public static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.GREEN};

    public final EraserActivity activity;
    /** Index in COLORS of the colour shown last; -1 before the first click. */
    public int index = -1;

    public BackgroundClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starting from -1 makes the first tap show COLORS[0], white; after green at index 3, the
        // modulo wraps back to 0.
        index = (index + 1) % COLORS.length;
        activity.mainLayout.setBackgroundColor(COLORS[index]);
    }
}

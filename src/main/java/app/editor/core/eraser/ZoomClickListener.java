/*
 * Selects zoom on tap. It is highlighted like the other tools, but it sets the view to mode 2 and
 * turns both paint colours off.
 */
package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

/**
 * Zoom: a pinch scales and one finger pans the photo; nothing is edited. Cursor and panels are
 * hidden.
 */
public class ZoomClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public ZoomClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Tools.highlight(activity, activity.zoomButton, activity.zoomText);
        Tools.setModes(false, false, false, true);
        activity.eraserView.setMode(2);
        activity.eraserView.setPaintColors(false, false);
        // The panels are hidden as in the Done state, since nothing is edited while zooming.
        activity.eraserView.setToolbarVisible(false);
    }
}

/*
 * Selects manual erasing on tap, in the same order as the other tool listeners: highlight, mode
 * flags, view mode, paint colours, then toolbar.
 */
package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

/**
 * Manual erase: strokes clear pixels under the brush. Shows the brush and the smoothness and
 * brush/offset panels.
 */
public class EraserClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public EraserClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Tools.highlight(activity, activity.eraserButton, activity.eraserText);
        Tools.setModes(false, true, false, false);
        activity.eraserView.setMode(0);
        // This is the reverse of the auto tool's setPaintColors(false, true), and it is the only
        // view-side difference between the two erasers.
        activity.eraserView.setPaintColors(true, false);
        activity.eraserView.setToolbarVisible(true);
    }
}

/*
 * Turns every tool off: it clears all highlights without marking a new one, drops all four mode
 * flags, and hides the cursor and panels.
 */
package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

/**
 * Leaves the current tool: no mode flag, no highlight, cursor and panels hidden, so touches change
 * nothing until a tool is chosen again.
 */
public class DoneEraserClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public DoneEraserClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetButtonColors();
        // No setMode call is made, so the view keeps whatever mode the last tool set.
        Tools.setModes(false, false, false, false);
        activity.eraserView.setPaintColors(false, false);
        activity.eraserView.setToolbarVisible(false);
    }
}

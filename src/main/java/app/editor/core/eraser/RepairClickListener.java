/*
 * Selects the repair tool on tap. Unlike the erasers, it puts the view in mode 1, while keeping
 * the manual eraser's paint colours and visible toolbar.
 */
package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

/**
 * Repair: strokes paint the source photo back (setMode(1)), with the source shown faintly under
 * the edit as a guide. Shows the brush and the brush/offset panel.
 */
public class RepairClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public RepairClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Tools.highlight(activity, activity.repairButton, activity.repairText);
        Tools.setModes(false, false, true, false);
        // This is the only tool listener that passes 1 to setMode.
        activity.eraserView.setMode(1);
        activity.eraserView.setPaintColors(true, false);
        activity.eraserView.setToolbarVisible(true);
    }
}

/*
 * Selects automatic erasing when its button is tapped. It sets the highlight first, then the
 * shared mode flags, then the EraserView's mode, paint colours and panels.
 */
package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

/**
 * Auto erase: a tap clears every pixel whose colour is near the one under the cursor (EraserView's
 * isEraserMode path; the threshold bar sets how near). Shows the picker and the threshold and
 * brush/offset panels.
 */
public class AutoEraserClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public AutoEraserClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Tools.highlight(activity, activity.autoEraserButton, activity.autoEraseText);
        Tools.setModes(true, false, false, false);
        // Auto and manual erase both use setMode(0); they differ here only in the flag given to
        // setModes and the setPaintColors arguments.
        activity.eraserView.setMode(0);
        activity.eraserView.setPaintColors(false, true);
        activity.eraserView.setToolbarVisible(true);
    }
}

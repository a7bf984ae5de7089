/*
 * Click handler that dismisses FinalActivity's saveDialog, doing nothing when the dialog was never
 * created or is already hidden.
 */
package app.ui.handlers;

import android.view.View;

import com.evlelor.photoeditor.FinalActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final FinalActivity activity;

    public DismissDialogClickListener(FinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.saveDialog != null && activity.saveDialog.isShowing()) activity.saveDialog.dismiss();
    }
}

/*
 * Click handler that hides the keyboard through FinalActivity, then dismisses its saveDialog if
 * that dialog exists and is showing.
 */
package app.ui.handlers;

import android.view.View;

import com.evlelor.photoeditor.FinalActivity;

public class FinalDismissClickListener implements View.OnClickListener {
    public final FinalActivity activity;

    public FinalDismissClickListener(FinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden even when there is no dialog to close.
        activity.hideKeyboard();
        if (activity.saveDialog != null && activity.saveDialog.isShowing()) activity.saveDialog.dismiss();
    }
}

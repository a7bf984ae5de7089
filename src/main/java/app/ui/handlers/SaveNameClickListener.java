/*
 * Save button handler for FinalActivity's naming dialog. It hides the keyboard, shows an error
 * when the name field is empty, and otherwise closes the dialog and saves the activity's picture
 * under imageName.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlelor.photoeditor.FinalActivity;

import java.io.IOException;

public class SaveNameClickListener implements View.OnClickListener {
    public final FinalActivity activity;
    public final EditText nameInput;
    public final TextView errorView;

    public SaveNameClickListener(FinalActivity activity, EditText nameInput, TextView errorView) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        // Only an exactly empty field is refused; a name made of spaces passes.
        if (nameInput.getText().toString().equals("")) {
            errorView.setText("Please enter image name");
            errorView.setVisibility(View.VISIBLE);
        } else {
            if (activity.saveDialog != null && activity.saveDialog.isShowing()) activity.saveDialog.dismiss();
            try {
                // The name passed is the stored imageName, not the text read from nameInput here.
                FinalActivity.saveImage(activity, activity.getPicture(), activity.imageName);
            } catch (IOException e) {
                // An IOException is only printed, so the user sees no message and the dialog is
                // already closed.
                e.printStackTrace();
            }
        }
    }
}

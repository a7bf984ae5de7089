/*
 * Keeps a preview label and FinalActivity's imageName in step with a name field as the user types.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.evlelor.photoeditor.FinalActivity;

public class NameTextWatcher implements TextWatcher {
    public final FinalActivity activity;
    public final TextView view;
    public final String folder;

    public NameTextWatcher(FinalActivity activity, TextView view, String folder) {
        this.activity = activity;
        this.view = view;
        this.folder = folder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole current text, not only the change; for example, folder "Pics" with text
        // "cat" shows "Pics/cat.png".
        view.setText(folder + "/" + s + ".png");
        // imageName tracks every keystroke, so it holds the current text, empty included.
        activity.imageName = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

public class RedoClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public RedoClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

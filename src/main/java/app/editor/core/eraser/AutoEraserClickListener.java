package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

public class AutoEraserClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public AutoEraserClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

public class EraserClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public EraserClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

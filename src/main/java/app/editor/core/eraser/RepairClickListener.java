package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

public class RepairClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public RepairClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

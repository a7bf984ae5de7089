package app.editor.core.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

public class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
    public final EraserActivity activity;
    public final Bitmap bitmap;

    public SaveBitmapTask(EraserActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public Void doInBackground(Void... params) {
        return null;
    }
}

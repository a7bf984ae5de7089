/*
 * Runs the save in three steps on AsyncTask's threads: the progress dialog opens on the UI thread,
 * the PNG is written in the background, then the dialog closes and the result is sent on the UI
 * thread. The dialog is kept on the activity so that the last step can dismiss it.
 */
package app.editor.core.eraser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the erased picture as a PNG to activity.outputFile, then finishes the activity with
 * RESULT_OK and the file's URI as the "image" extra. A null capture writes nothing and hands back
 * no file, so the caller keeps its photo.
 */
public class SaveBitmapTask extends AsyncTask<Void, Void, Boolean> {
    public final EraserActivity activity;
    public final Bitmap bitmap;

    public SaveBitmapTask(EraserActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = ProgressDialog.show(activity, "Please wait...", "while image is processing");
    }

    @Override
    public Boolean doInBackground(Void... params) {
        if (bitmap == null) {
            return false;
        }
        // Creates any missing folders first, so opening the stream does not fail just because the
        // directory is absent.
        activity.outputFile.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(activity.outputFile);
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean written) {
        super.onPostExecute(written);
        activity.progressDialog.dismiss();
        Intent result = new Intent();
        if (written) {
            activity.outputUri = Uri.fromFile(activity.outputFile);
            result.putExtra("image", activity.outputUri + "");
        }
        // RESULT_OK is sent even when nothing was written, so a caller must check for the "image"
        // extra rather than the result code.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}

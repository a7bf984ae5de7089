package app.ui.handlers;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.evlelor.photoeditor.R;
import com.evlelor.photoeditor.SuitActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Saves the bitmap, then starts the prepared intent nextIntent with the saved file's URI and name.
 */
public class SuitSaveTask extends AsyncTask<Void, Void, Object> {
    public final SuitActivity activity;
    public final Bitmap bitmap;

    public void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = ProgressDialog.show(activity, "Please wait...", "while image is processing");
    }

    public SuitSaveTask(SuitActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public Object doInBackground(Void... params) {
        File appDataDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + activity.getResources().getString(R.string.app_name));
        appDataDir.mkdirs();

        // nextInt(10000) yields 0 to 9999, giving names Image-0.png to Image-9999.png.
        // A number already in use is drawn again, so no earlier image is replaced.
        String filename;
        do {
            filename = "Image-" + (new Random().nextInt(10000)) + ".png";
        } while (new File(appDataDir, filename).exists());

        activity.outputFile = new File(appDataDir, filename);
        Log.i("Freelinfing", "" + activity.outputFile);

        activity.fileName = filename;

        activity.savedUri = Uri.fromFile(activity.outputFile);

        // The name drawn above is free, so nothing is removed here.
        if (activity.outputFile.exists()) {
            activity.outputFile.delete();
        }

        try (FileOutputStream out = new FileOutputStream(activity.outputFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 50, out)) {
                return null;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return activity.outputFile;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        activity.progressDialog.dismiss();
        // A failed write passes nothing on and keeps this screen open.
        if (o == null) {
            Toast.makeText(activity, "Image not saved", Toast.LENGTH_LONG).show();
            return;
        }
        // nextIntent is written to before the null test below, so it must be set before this task runs.
        activity.nextIntent.putExtra("image", activity.savedUri + "");
        activity.nextIntent.putExtra("file_name", activity.fileName);

        Log.e("data", activity.savedUri + "");
        if (activity.nextIntent != null) {
            // "erase", in any case, is reset to "non" and started for a result with request code
            // 322; other modes start without one. This screen stays open.
            if (!activity.mode.equals("") && activity.mode.equalsIgnoreCase("erase")) {
                activity.mode = "non";
                activity.startActivityForResult(activity.nextIntent, 322);
            } else activity.startActivity(activity.nextIntent);
        }
    }
}

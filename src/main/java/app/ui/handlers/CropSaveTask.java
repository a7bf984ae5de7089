/*
 * Writes a bitmap as a PNG into an app-named folder under the public Downloads directory on a
 * background thread, with a progress dialog shown meanwhile, then hands the saved file to the next
 * screen. onPreExecute stores the dialog on the CropImage activity, doInBackground picks a free
 * name and records outputFile, fileName and savedUri on that activity, and onPostExecute dismisses
 * the dialog and reads those fields back. When activityName is "main" it opens SuitList with the
 * file's URI, name and cropType; otherwise it broadcasts them locally as "add_image". Both
 * successful paths finish CropImage.
 */
package app.ui.handlers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlelor.photoeditor.CropImage;
import com.evlelor.photoeditor.R;
import com.evlelor.photoeditor.SuitListDetails.SuitList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class CropSaveTask extends AsyncTask<Void, Void, Object> {
    public final CropImage cropImage;
    public final Bitmap bitmap;

    public void onPreExecute() {
        super.onPreExecute();
        // The dialog is kept on cropImage so onPostExecute, which runs on the main thread after
        // the write, can dismiss it.
        cropImage.progressDialog = ProgressDialog.show(cropImage, "Please wait...", "while image is processing");
    }

    public CropSaveTask(CropImage cropImage, Bitmap bitmap) {
        this.cropImage = cropImage;
        this.bitmap = bitmap;
    }

    @Override
    public Object doInBackground(Void... params) {
        // If the folder cannot be made, opening the file below throws, and the catch makes the
        // task return null.
        File appDataDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + cropImage.getResources().getString(R.string.app_name));
        appDataDir.mkdirs();

        // nextInt(10000) yields 0 to 9999, so names run from Image-0.png to Image-9999.png.
        // A number already in use is drawn again, so no earlier image is replaced.
        String filename;
        do {
            filename = "Image-" + (new Random().nextInt(10000)) + ".png";
        } while (new File(appDataDir, filename).exists());

        // These fields are set before the write, so they hold the new path even when the write
        // then fails.
        cropImage.outputFile = new File(appDataDir, filename);
        Log.i("Freelinfing", "" + cropImage.outputFile);

        cropImage.fileName = filename;

        cropImage.savedUri = Uri.fromFile(cropImage.outputFile);

        // The name drawn above is free, so nothing is removed here.
        if (cropImage.outputFile.exists()) {
            cropImage.outputFile.delete();
        }

        try (FileOutputStream out = new FileOutputStream(cropImage.outputFile)) {
            // Quality 50 is ignored for lossless PNG; a false return means nothing was encoded,
            // and the task yields null.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 50, out)) {
                return null;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        // The file is returned as the non-null result that onPostExecute tests.
        return cropImage.outputFile;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Dismissed before the null test, so the dialog also closes on failure.
        cropImage.progressDialog.dismiss();
        // A failed write passes nothing on and keeps this screen open.
        if (o == null) {
            Toast.makeText(cropImage, "Image not saved", Toast.LENGTH_LONG).show();
            return;
        }
        // The match ignores case, so "Main" also opens SuitList; any other value takes the
        // broadcast branch.
        if (cropImage.activityName.equalsIgnoreCase("main")) {

            cropImage.nextIntent = new Intent(cropImage, SuitList.class);
            cropImage.nextIntent.putExtra("image", cropImage.savedUri + "");
            cropImage.nextIntent.putExtra("file_name", cropImage.fileName);
            cropImage.nextIntent.putExtra("activity", "crop");
            cropImage.nextIntent.putExtra("type", cropImage.cropType);
            Log.e("data", cropImage.savedUri + "");
            cropImage.startActivity(cropImage.nextIntent);
            cropImage.finish();
        } else {

            String imageUrl = cropImage.savedUri + "";
            String fileName = cropImage.fileName;

            // LocalBroadcastManager delivers this only to receivers registered in this app for the
            // action "add_image".
            Intent intent = new Intent("add_image");
            intent.putExtra("url", imageUrl);
            intent.putExtra("file_name", fileName);
            LocalBroadcastManager.getInstance(cropImage).sendBroadcast(intent);
            cropImage.finish();
        }
    }
}

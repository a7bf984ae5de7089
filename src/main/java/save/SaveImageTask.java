/*
 * Writes a cropped bitmap on a background thread to a folder under the public Downloads directory,
 * while a progress dialog shows on the crop screen. The chosen file name, file and file URI are
 * stored on the FreeHandCrop so onPostExecute can pass them on, either to SuitList or in an
 * add_image local broadcast.
 */
package save;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlelor.photoeditor.FreeHandCropDetail.FreeHandCrop;
import com.evlelor.photoeditor.R;
import com.evlelor.photoeditor.SuitListDetails.SuitList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Saves the bitmap as a PNG in the background. It then opens SuitList or broadcasts the file, and
 * finishes the crop screen in both cases; a failed write only says so.
 */
public class SaveImageTask extends AsyncTask<Void, Void, File> {

    public final Bitmap bitmap;
    public final FreeHandCrop crop;

    public SaveImageTask(FreeHandCrop crop, Bitmap bitmap) {
        this.crop = crop;
        this.bitmap = bitmap;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // onPostExecute dismisses this dialog, so it must be created here before the background
        // work starts.
        crop.progressDialog = ProgressDialog.show(crop, "Please wait...", "while image is processing");
    }

    @Override
    public File doInBackground(Void... params) {
        // The folder is Downloads plus the app name with all spaces removed; for example, an app
        // named Photo Editor saves under Downloads/PhotoEditor.
        File saveFolder = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + crop.getResources().getString(R.string.app_name)).replaceAll(" ", ""));
        // The result is ignored; if the folder cannot be made, opening the stream below fails and
        // null is returned.
        saveFolder.mkdirs();
        Random rnd = new Random();
        // Names run from Image-0.png to Image-9999.png. A number already in use is drawn again,
        // so no earlier image is replaced.
        String imageName;
        do {
            imageName = "Image-" + rnd.nextInt(10000) + ".png";
        } while (new File(saveFolder, imageName).exists());
        // These fields are written on the background thread and read in onPostExecute, which runs
        // only after doInBackground returns.
        crop.fileName = imageName;
        crop.outputFile = new File(saveFolder, imageName.replaceAll(" ", ""));
        crop.pendingUri = Uri.fromFile(crop.outputFile);
         Log.e("file", crop.outputFile + "");
        if (crop.outputFile.exists()) {
            crop.outputFile.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(crop.outputFile)) {
            // A false result from compress counts as a failed write, as does any exception while
            // opening or writing the file.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos)) {
                return null;
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return crop.outputFile;
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        crop.progressDialog.dismiss();
        // A failed write passes nothing on and keeps this screen open.
        if (file == null) {
            Toast.makeText(crop, "Image not saved", Toast.LENGTH_LONG).show();
            return;
        }
        // Only main, in any letter case, opens SuitList; every other activity name gets the
        // broadcast instead.
        if (crop.activityName.equalsIgnoreCase("main")) {
            Intent intent = new Intent(crop, SuitList.class);
            // The URI is passed in its string form, which starts with the file: scheme because it
            // comes from Uri.fromFile.
            intent.putExtra("image", crop.pendingUri + "");
            intent.putExtra("file_name", crop.fileName);
            intent.putExtra("activity", "crop");
            intent.putExtra("type", crop.cropType);
            Log.e("data", crop.pendingUri + "");
            crop.startActivity(intent);

        } else {
            String url = crop.pendingUri + "";
            String file_name = crop.fileName;
            Intent intent = new Intent("add_image");

            intent.putExtra("url", url);
            intent.putExtra("file_name", file_name);

            LocalBroadcastManager.getInstance(crop).sendBroadcast(intent);
        }
        // Runs on both success paths and closes the crop screen once the image has been handed on.
        crop.finish();
    }
}

package app.ui.handlers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.evlelor.photoeditor.CropImage;
import com.evlelor.photoeditor.FreeHandCropDetail.FreeHandCrop;
import com.evlelor.photoeditor.R;
import com.evlelor.photoeditor.ShowImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Saves the bitmap like the crop task, then opens CropImage, or FreeHandCrop when cropMode is "free",
 * with the saved file.
 */
public class ShowImageSaveTask extends AsyncTask<Void, Void, Object> {
    public final ShowImage showImage;
    public final Bitmap bitmap;

    public void onPreExecute() {
        super.onPreExecute();
        showImage.progressDialog = ProgressDialog.show(showImage, "Please wait...", "while image is processing");
    }

    public ShowImageSaveTask(ShowImage showImage, Bitmap bitmap) {
        this.showImage = showImage;
        this.bitmap = bitmap;
    }

    @Override
    public Object doInBackground(Void... params) {
        File appDataDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + showImage.getResources().getString(R.string.app_name));
        appDataDir.mkdirs();

        // nextInt(10000) yields 0 to 9999, so names run from Image-0.png to Image-9999.png.
        // A number already in use is drawn again, so no earlier image is replaced.
        String filename;
        do {
            filename = "Image-" + (new Random().nextInt(10000)) + ".png";
        } while (new File(appDataDir, filename).exists());

        showImage.outputFile = new File(appDataDir, filename);
        Log.i("Freelinfing", "" + showImage.outputFile);

        showImage.fileName = filename;

        showImage.savedUri = Uri.fromFile(showImage.outputFile);

        // The name drawn above is free, so nothing is removed here.
        if (showImage.outputFile.exists()) {
            showImage.outputFile.delete();
        }

        try (FileOutputStream out = new FileOutputStream(showImage.outputFile)) {
            // PNG is lossless, so the quality value 50 is ignored.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 50, out)) {
                return null;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return showImage.outputFile;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        showImage.progressDialog.dismiss();
        // A failed write passes nothing on and keeps this screen open.
        if (o == null) {
            Toast.makeText(showImage, "Image not saved", Toast.LENGTH_LONG).show();
            return;
        }
        Log.e("saved", "path " + showImage.savedUri);
        showImage.nextIntent = new Intent(showImage, CropImage.class);
        // The test ignores case, so "FREE" also picks the freehand screen.
        if (showImage.cropMode.equalsIgnoreCase("free"))
            showImage.nextIntent = new Intent(showImage, FreeHandCrop.class);

        showImage.nextIntent.putExtra("zoom", showImage.savedUri + "");
        showImage.nextIntent.putExtra("activity", showImage.activityName);
        showImage.nextIntent.putExtra("type", showImage.cropType);
        showImage.nextIntent.putExtra("file_name", showImage.fileName);
        showImage.startActivity(showImage.nextIntent);
        // Finishing here means Back from the crop screen skips this one.
        showImage.finish();
    }
}

/*
 * Writes the activity's static spectrogram bitmap as a PNG on a background thread, then acts on
 * the shared snap index on the UI thread. Index 0 shares the file through a chooser, 1 opens it in
 * a viewer and 2 only shows the path. Indices 0 and 1 write to spectrogram.png in the recording
 * folder and ignore the given path, while any other index writes to the first argument.
 */
package com.belmerix.prospeclite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

final class SpectrogramSaveTask extends AsyncTask {

    final PlaySpecActivity activity;

    private SpectrogramSaveTask(PlaySpecActivity activity) {
        this.activity = activity;
    }

    SpectrogramSaveTask(PlaySpecActivity activity, byte marker) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {

    }

    private static String saveSpectrogram(String... paths) {
        String path;
        if (PlaySpecActivity.snapIndex == 0 || PlaySpecActivity.snapIndex == 1)
            path = SpecSettings.getRecordingFolder() + "/spectrogram.png";
        else
            path = paths[0];

        FileOutputStream fos = null;
        try {
            // If opening or compressing throws, the returned path is replaced by a message, so the
            // toast then reads "Saved to: Saving Failed".
            fos = new FileOutputStream(path);
            PlaySpecActivity.specBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            path = "Saving Failed";
        }
        return path;

    }

    @Override
    protected final Object doInBackground(Object... paths) {
        // Only the first argument is passed on, but it is read in every case, so execute needs at
        // least one String even for indices 0 and 1.
        return saveSpectrogram((String) paths[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String path = (String) result;
        super.onPostExecute(path);

        if (PlaySpecActivity.snapIndex == 0) {
            Toast.makeText(activity, "Saved to: " + path, Toast.LENGTH_LONG).show();
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            String message = "Spectrogram";
            message += "\n\n\nhttp://www.audioapps.example";
            // The file URI goes in as the stream extra along with a fixed subject and text, and
            // the chooser lets the user pick the receiving app.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_SUBJECT, "ProSpec - Spectrogram");
            share.putExtra(Intent.EXTRA_TEXT, message);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(share, "Share spectrogram"));
        } else {
            if (PlaySpecActivity.snapIndex == 2)
                Toast.makeText(activity, "Saved to: " + path, Toast.LENGTH_LONG).show();
            else {
                if (PlaySpecActivity.snapIndex == 1) {
                    Toast.makeText(activity, "Saved to: " + path, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    File file = new File(path);
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                    // When no app handles the view intent, startActivity throws and a "Not
                    // supported" toast is shown instead.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "Not supported", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
    }

}

/*
 * Copies the last recording, prospec.wav in appDataPath, to the path passed to execute. It reads
 * the file through WavFiles and writes the result there, then toasts either the saved path or a
 * failure message.
 */
package com.belmerix.prospeclite;

import android.os.AsyncTask;
import android.widget.Toast;

import com.belmerix.prospeclite.CustomWidgets.WavFiles;

final class WavSaveTask extends AsyncTask<String, Void, Object> {
    final ProSpecLiteActivity activity;

    WavSaveTask(final ProSpecLiteActivity activity) {
        this.activity = activity;
    }

    private static String saveWav(final String... input) {
        String result;
        final String newFilePath = input[0];
        try {
            // Reads from appDataPath rather than the SpecSettings recording folder;
            // FolderSetupTask sets both to the same path.
            WavFiles.write(WavFiles.read(ProSpecLiteActivity.appDataPath + "/prospec.wav"), newFilePath);

            result = "Saved to:" + newFilePath;

        } catch (final Exception e) {
            e.printStackTrace();
            result = "Failed to save";
        }

        return result;
    }

    @Override
    protected Object doInBackground(final String... filePath) {
        return saveWav(filePath);
    }

    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        Toast.makeText(activity, (String) result, Toast.LENGTH_SHORT).show();
    }

}

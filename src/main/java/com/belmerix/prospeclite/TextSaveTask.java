/*
 * Writes the activity's static configText to a file inside the folder passed to execute, on a
 * background thread. The file is named by the static pendingFileName. The returned message is
 * shown in a short toast.
 */
package com.belmerix.prospeclite;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

final class TextSaveTask extends AsyncTask<String, Void, Object> {
    
    final ProSpecLiteActivity activity;
    
    TextSaveTask(final ProSpecLiteActivity activity) {
        this.activity = activity;
    }
    
    private static String writeText(final String... input) {
        String result = "Saving Failed";
        final File file;
        // input[0] must be the folder path; the name comes from a static set elsewhere.
        file = new File(input[0] + "/" + ProSpecLiteActivity.pendingFileName);
        
        FileOutputStream fos = null;
        
        try {
            // createNewFile leaves an existing file in place, and the FileOutputStream below then
            // truncates it, so the new text replaces any old contents.
            file.createNewFile();
            fos = new FileOutputStream(file);
            // The writer uses the platform default charset, which is UTF-8 on Android.
            final OutputStreamWriter out = new OutputStreamWriter(fos);
            out.append(ProSpecLiteActivity.configText.toString());
            out.close();
            fos.close();
            
        } catch (final IOException e) {
            
            e.printStackTrace();
        } finally {
            result = "Saved to: " + file.getPath();
        }
        
        return result;
    }
    
    @Override
    protected Object doInBackground(final String... filePath) {
        return writeText(filePath);
    }
    
    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        
        Toast.makeText(activity, (String) result, Toast.LENGTH_SHORT).show();
    }
    
}

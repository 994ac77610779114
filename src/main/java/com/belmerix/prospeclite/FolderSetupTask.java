/*
 * Chooses where recordings live and starts live recording once that is settled. On a background
 * thread it points the activity's static appDataDir and appDataPath, and the SpecSettings
 * recording folder, at a ProSpec folder on external storage. When external storage is not mounted,
 * it uses the app cache folder instead. Back on the UI thread, the "Folder Created" string marks
 * success. Only then, and only if the folder is writable, a fresh WavRecorder is installed and a
 * RecordTask is started and kept in liveTask.
 */
package com.belmerix.prospeclite;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

/*
 * Creates the app's data folder in the background, then starts the recording task.
 */

final class FolderSetupTask extends AsyncTask<Object, Void, Object> {
    
    final ProSpecLiteActivity activity;
    
    FolderSetupTask(final ProSpecLiteActivity activity) {
        this.activity = activity;
    }
    
    private String createFolder() {
        // Stays "Failed" if anything below throws, which makes onPostExecute skip starting the
        // recording.
        String result = "Failed";
        try {
            
            // Check for SD card first. If not available go to temp folder
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                // appDataDir, appDataPath and the recording folder are set together; later tasks build file
                // paths from the recording folder and appDataPath.
                ProSpecLiteActivity.appDataDir = new File(Environment.getExternalStorageDirectory(), "ProSpec");
                ProSpecLiteActivity.appDataPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/ProSpec";
                SpecSettings.setRecordingFolder(ProSpecLiteActivity.appDataPath);
                if(!ProSpecLiteActivity.appDataDir.exists())
                    ProSpecLiteActivity.appDataDir.mkdirs();
            } else {
                // Used whenever the storage state is anything other than MEDIA_MOUNTED, for
                // example when the card is removed or shared.
                ProSpecLiteActivity.appDataDir = activity.getCacheDir();
                if (!ProSpecLiteActivity.appDataDir.exists()) {
                    ProSpecLiteActivity.appDataDir.mkdirs();
                }
                ProSpecLiteActivity.appDataPath = ProSpecLiteActivity.appDataDir.getAbsolutePath();
                SpecSettings.setRecordingFolder(ProSpecLiteActivity.appDataPath);
            }
            
            result = "Folder Created";
            
            
        } catch (final Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return createFolder();
    }
    
    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        
        if (result.equals("Folder Created")) {
            // The folder can exist yet be unwritable, so recording starts only when canWrite
            // passes.
            if (ProSpecLiteActivity.appDataDir.canWrite()) {
                
                if (activity.analysisEngine == null)
                    activity.analysisEngine = new WavRecorder();
                activity.analysisEngine = new WavRecorder();

                ProSpecLiteActivity.liveTask = new RecordTask(activity).execute("dummy");
            }
        }
    }
    
    @Override
    protected void onPreExecute() {
                
    }
        
}

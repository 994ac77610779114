package com.belmerix.prospeclite;

import android.content.DialogInterface;

import java.io.File;

/**
 * Deletes the files directly inside the recording folder, then the folder, then clears the
 * recording folder setting.
 */
final class CacheClearListener implements DialogInterface.OnClickListener {

    final Preferences preferences;

    CacheClearListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        File appDataDir = new File(SpecSettings.getRecordingFolder());
        if (appDataDir.isDirectory()) {
            // list() returns null on an I/O error, which would throw here.
            String[] children = appDataDir.list();
            for (int i = 0; i < children.length; i++) {
                // Only plain files are removed; a subdirectory that is not empty stays, and the
                // directory delete then fails.
                new File(appDataDir, children[i]).delete();
            }
            appDataDir.delete();
            SpecSettings.setRecordingFolder(null);
        }

    }

}

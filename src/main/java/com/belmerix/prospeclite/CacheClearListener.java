package com.belmerix.prospeclite;

import android.content.DialogInterface;

import java.io.File;

/**
 * Deletes the files directly inside the label directory, then the directory, then clears the
 * label.
 */
final class CacheClearListener implements DialogInterface.OnClickListener {

    final Preferences preferences;

    CacheClearListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        File cacheDir = new File(SpecSettings.getLabel());
        if (cacheDir.isDirectory()) {
            // list() returns null on an I/O error, which would throw here.
            String[] children = cacheDir.list();
            for (int i = 0; i < children.length; i++) {
                // Only plain files are removed; a subdirectory that is not empty stays, and the
                // directory delete then fails.
                new File(cacheDir, children[i]).delete();
            }
            cacheDir.delete();
            SpecSettings.setLabel(null);
        }

    }

}

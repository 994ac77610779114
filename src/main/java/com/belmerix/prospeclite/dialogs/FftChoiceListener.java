/*
 * Handles a tap in the FFT length list by mapping the list position to a size, recording the
 * position and closing the list.
 */
package com.belmerix.prospeclite.dialogs;

import android.content.DialogInterface;
import android.widget.Toast;

import com.belmerix.prospeclite.SpecSettings;

final class FftChoiceListener implements DialogInterface.OnClickListener {
    private final AnalysisSettingsDialog settings;

    FftChoiceListener(AnalysisSettingsDialog settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Positions 0 to 4 give 128 times a power of two, so position 3 gives 128 × 8 = 1024. Any
        // other position also falls back to 1024.
        if (which == 0) {
            SpecSettings.setFftSize(128);
        } else if (which == 1) {
            SpecSettings.setFftSize(256);
        } else if (which == 2) {
            SpecSettings.setFftSize(512);
        } else if (which == 3) {
            SpecSettings.setFftSize(1024);
        } else if (which == 4) {
            SpecSettings.setFftSize(2048);
        } else {
            SpecSettings.setFftSize(1024);
        }

        // Remembered in the static index so the next opening of the list preselects this position.
        settings.fftIndex = which;

        // While SpecSettings reports data as ready, a toast asks the user to restart recording for
        // the new size to take effect.
        if (SpecSettings.isDataReady()) {
            Toast.makeText(settings.context, "Restart recording for changes to take effect", Toast.LENGTH_SHORT).show();
        }

        // Single-choice lists stay open after a tap, so the list is closed here.
        dialog.dismiss();
    }
}

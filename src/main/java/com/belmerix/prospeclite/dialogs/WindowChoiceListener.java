/*
 * Handles a tap in the analysis window list by saving the position as the window type in
 * SpecSettings and in the static index, then closing the list.
 */
package com.belmerix.prospeclite.dialogs;

import android.content.DialogInterface;

import com.belmerix.prospeclite.SpecSettings;

final class WindowChoiceListener implements DialogInterface.OnClickListener {
    private final AnalysisSettingsDialog settings;

    WindowChoiceListener(AnalysisSettingsDialog settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The position itself is used as the window type, so the order of names in the string
        // array decides which type each entry selects.
        settings.windowIndex = which;
        SpecSettings.setWindowType(settings.windowIndex);
        dialog.dismiss();
    }
}

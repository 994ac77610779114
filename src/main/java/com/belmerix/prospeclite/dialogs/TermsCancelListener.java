/*
 * Handles the OK button of the terms dialog opened from AboutDialog.
 */
package com.belmerix.prospeclite.dialogs;

import android.content.DialogInterface;

final class TermsCancelListener implements DialogInterface.OnClickListener {
    private final AboutDialog dialog;

    TermsCancelListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The parameter named dialog shadows the field, so this cancels only the terms dialog and
        // leaves the about dialog open.
        dialog.cancel();
    }
}

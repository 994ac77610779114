/*
 * Dialog button handler that cancels the dialog it belongs to; the stored preferences are kept but
 * never read by the click.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

    final Preferences preferences;

    DialogCancelListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

    }

}

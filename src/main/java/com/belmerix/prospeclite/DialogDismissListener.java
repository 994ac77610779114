/*
 * View click handler that dismisses the dialog given at construction; the activity reference is
 * stored alongside it but the click does not use it.
 */
package com.belmerix.prospeclite;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    DialogDismissListener(PlaySpecActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final PlaySpecActivity activity;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

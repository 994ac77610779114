/*
 * Handles the decline button: it stores eula.accepted as false in the activity's eulaPrefs, closes
 * the dialog and finishes the activity.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;

final class ActivityEulaDeclineListener implements DialogInterface.OnClickListener {
	final ProSpecLiteActivity activity;

	ActivityEulaDeclineListener(ProSpecLiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.eulaPrefs.edit().putBoolean("eula.accepted", false).commit();
		dialog.dismiss();
		// The dialog is dismissed first, before the activity that owns its window finishes.
		activity.finish();
	}
}

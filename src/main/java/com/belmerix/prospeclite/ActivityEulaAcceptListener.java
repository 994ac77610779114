/*
 * Records acceptance when the dialog's accept button is tapped: it stores eula.accepted as true in
 * the activity's eulaPrefs, then closes the dialog.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;

final class ActivityEulaAcceptListener implements DialogInterface.OnClickListener {
	final ProSpecLiteActivity activity;

	ActivityEulaAcceptListener(ProSpecLiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// commit() writes synchronously, so the flag is stored before the dialog goes away.
		activity.eulaPrefs.edit().putBoolean("eula.accepted", true).commit();
		dialog.cancel();
	}
}

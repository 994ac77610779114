/*
 * Handles declining through a TermsMessageHandler: it stores eula.accepted as false in the handler
 * activity's eulaPrefs, dismisses the dialog and finishes that activity, as
 * ActivityEulaDeclineListener does.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;

final class TermsDeclineListener implements DialogInterface.OnClickListener {
	final TermsMessageHandler parent;

	TermsDeclineListener(TermsMessageHandler parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		parent.activity.eulaPrefs.edit().putBoolean("eula.accepted", false).commit();
		dialog.dismiss();
		parent.activity.finish();
	}
}

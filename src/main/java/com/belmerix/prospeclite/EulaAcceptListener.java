/*
 * Does the same acceptance step as ActivityEulaAcceptListener, but reached through a
 * TermsMessageHandler: it sets eula.accepted to true in that handler activity's eulaPrefs and
 * cancels the dialog.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;

final class EulaAcceptListener implements DialogInterface.OnClickListener {
	final TermsMessageHandler parent;

	EulaAcceptListener(TermsMessageHandler parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		parent.activity.eulaPrefs.edit().putBoolean("eula.accepted", true).commit();
		dialog.cancel();
	}
}

/*
 * Dialog button handler that cancels its dialog, whichever button triggered the click, so any
 * cancel listener runs.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final PreferencesActivity activity;
	
	CancelClickListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

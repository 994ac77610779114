/*
 * Handles terms-of-use messages for the main activity: what 0 finishes it, and what 1 shows a
 * terms dialog only if the stored license.allowed preference is true.
 */
package com.belmerix.prospeclite;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/***
 * Usage Terms Handler.
 * 
 * Shows Mobile Usage terms of use.
 */
final class TermsMessageHandler implements Handler.Callback {

	final ProSpecLiteActivity activity;

	TermsMessageHandler(ProSpecLiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message message) {

		// If (0) Close app.
		if (message.what == 0) {
			activity.finish();
		}

		// Else (1) Display EULA popup.
		else if ((message.what == 1) && activity.licensePrefs.getBoolean("license.allowed", false)) {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// The dialog is not cancellable, so only Agree or Disagree can close it.
			builder.setMessage(R.string.terms_use)
					.setTitle("Mobile terms of use").setCancelable(false)
					.setPositiveButton("Agree", new EulaAcceptListener(this))
					.setNegativeButton("Disagree", new TermsDeclineListener(this));
			builder.create().show();

		}
		// Returning false lets the Handler's own handleMessage still run afterwards.
		return false;
	}
};

package com.belmerix.prospeclite;

import android.view.View;

import com.google.android.apps.analytics.easytracking.a;
import com.socialize.networks.facebook.FacebookUtils;

/**
 * Facebook button in the share dialog; it links an account first unless facebookLinked is already
 * true.
 */
final class FacebookShareListener implements View.OnClickListener {
	final SnapActionListener parent;

	FacebookShareListener(SnapActionListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		// snapIndex 0 marks the Facebook share path for the save task.
		ProSpecLiteActivity.snapIndex = 0;

		a.a().a("QuickAction", "Share image to Facebook", "");

		if (ProSpecLiteActivity.facebookLinked == false) {
			// The save task then starts from the auth listener, once linking succeeds.
			FacebookUtils.link(parent.activity, new FacebookAuthListener(this));
		} else {
			new ImageSaveTask(parent.activity).execute("test");
		}
		// The dialog is closed at once, before any asynchronous auth finishes.
		ProSpecLiteActivity.shareDialog.dismiss();
	}
}

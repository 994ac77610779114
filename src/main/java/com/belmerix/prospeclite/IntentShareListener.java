/*
 * Handles the share-via button in the dialog built by SnapActionListener: it sets snapIndex to 4,
 * runs ImageSaveTask on the parent's activity and dismisses the static shareDialog.
 */
package com.belmerix.prospeclite;

import android.view.View;

import com.google.android.apps.analytics.easytracking.a;

final class IntentShareListener implements View.OnClickListener {
	final SnapActionListener parent;

	IntentShareListener(SnapActionListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		// FacebookShareListener writes 0 to this same field for the Facebook path.
		ProSpecLiteActivity.snapIndex = 4;

		a.a().a("QuickAction", "Share image via Intent", "");
		new ImageSaveTask(parent.activity).execute("test");
		ProSpecLiteActivity.shareDialog.dismiss();
	}
}

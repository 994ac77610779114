/*
 * Dispatches the three image quick actions: 0 builds the share dialog, 1 opens FileDialog to
 * choose a save directory, and 2 views the image. It works through static ProSpecLiteActivity
 * fields. shareDialog is dismissed by the two button listeners. snapIndex records the chosen path
 * before ImageSaveTask or FileDialog runs: 0 Facebook, 4 share intent, 2 save, 1 view.
 */
package com.belmerix.prospeclite;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.belmerix.prospeclite.dialogs.QuickActionCallback;
import com.google.android.apps.analytics.easytracking.a;

final class SnapActionListener implements QuickActionCallback {
	final ProSpecLiteActivity activity;

	SnapActionListener(ProSpecLiteActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onActionSelected(int index) {
		if (index == 0) {
			// Kept in a static field because FacebookShareListener and IntentShareListener dismiss
			// it through that field.
			ProSpecLiteActivity.shareDialog = new Dialog(activity, R.style.ShareDialog);
			ProSpecLiteActivity.shareDialog.setContentView(R.layout.share_layout);
			// In share_layout, button1 becomes the Facebook button and button2 the share-via
			// button.
			Button facebookButton = (Button) ProSpecLiteActivity.shareDialog.findViewById(R.id.button1);
			Button shareViaButton = (Button) ProSpecLiteActivity.shareDialog.findViewById(R.id.button2);

			// Setup Dialog buttons 
			facebookButton.setOnClickListener(new FacebookShareListener(this));
			shareViaButton.setOnClickListener(new IntentShareListener(this));

			ProSpecLiteActivity.shareDialog.show();

		} else if (index == 1) {
			a.a().a("QuickAction", "Save Image", "");
			ProSpecLiteActivity.snapIndex = 2;
			final Intent intent = new Intent(activity.getBaseContext(), FileDialog.class);
			// FileDialog opens at specPath in directory-only mode, with prospec.png as the default
			// name.
			intent.putExtra("START_PATH", ProSpecLiteActivity.specPath);

			//can user select directories or not
			intent.putExtra("CAN_SELECT_DIR", true);
			intent.putExtra("SELECT_DIR_ONLY", true);
			// default file name
			intent.putExtra("DIRECTORY", "prospec.png");

			// Request code 16 marks an image save; AudioActionListener uses 17 for audio.
			activity.startActivityForResult(intent, 16);

		} else if (index == 2) {
			a.a().a("QuickAction", "View Image", "");
			ProSpecLiteActivity.snapIndex = 1;

			// No directory is chosen for viewing; ImageSaveTask runs right away with snapIndex 1.
			new ImageSaveTask(activity).execute("test");

		}

	}
}

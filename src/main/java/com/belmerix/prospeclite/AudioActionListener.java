/*
 * Turns a quick-action index into a share, save or playback step for the last recording. It reads
 * shared static state on ProSpecLiteActivity: recordingExists, appDataPath and audioPath. The save
 * path hands off through startActivityForResult, so the chosen directory comes back to the
 * activity's result handling rather than to this class.
 */
package com.belmerix.prospeclite;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belmerix.prospeclite.dialogs.QuickActionCallback;
import com.google.android.apps.analytics.easytracking.a;

import java.io.File;

/**
 * Audio quick actions: 0 shares, 1 saves and 2 plays the recorded file; each needs recordingExists
 * to be true.
 */
final class AudioActionListener implements QuickActionCallback {
	final ProSpecLiteActivity activity;

	AudioActionListener(ProSpecLiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionSelected(int index) {
		// Indexes outside 0 to 2 match no branch and do nothing.
		if (index == 0) {
			// While no recording exists only a toast is shown.
			if (ProSpecLiteActivity.recordingExists == true) {
				a.a().a("QuickAction", "Share audio", "");
				// The recording is read from the fixed name prospec.wav inside appDataPath;
				// Uri.fromFile gives a file URI for EXTRA_STREAM.
				final Uri uri = Uri.fromFile(new File(ProSpecLiteActivity.appDataPath + "/prospec.wav"));
				String text = "Recorded audio";

				text = text + "\n\n\n" + "http://www.soundlab.example";

				final Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// The audio/wav MIME type limits the chooser to apps that accept that type.
				shareIntent.setType("audio/wav");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "ProSpec - Audio");
				shareIntent.putExtra(Intent.EXTRA_TEXT, text);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

				// createChooser shows the app picker, titled Share Audio, on every share instead
				// of going to a default handler.
				activity.startActivity(Intent.createChooser(shareIntent, "Share Audio"));
			} else {
				Toast.makeText(activity, "Record something first", Toast.LENGTH_SHORT).show();
			}
		} else if (index == 1) {
			if (ProSpecLiteActivity.recordingExists == true) {
				a.a().a("QuickAction", "Save audio", "");

				// FileDialog opens at audioPath in directory-only mode.
				final Intent intent = new Intent(activity.getBaseContext(), FileDialog.class);
				intent.putExtra("START_PATH", ProSpecLiteActivity.audioPath);

				//can user select directories or not
				intent.putExtra("CAN_SELECT_DIR", true);
				intent.putExtra("SELECT_DIR_ONLY", true);
				// default file name
				intent.putExtra("DIRECTORY", "prospec.wav");
				// Request code 17 marks an audio save; SnapActionListener uses 16 for the image
				// save, so the result handler can tell them apart.
				activity.startActivityForResult(intent, 17);

			} else {
				Toast.makeText(activity, "Record something first", Toast.LENGTH_SHORT).show();
			}

		} else if (index == 2) {
			if (ProSpecLiteActivity.recordingExists == true) {
				a.a().a("QuickAction", "Listen to audio", "");
				// No extras go with this intent; the recording's location is not passed.
				activity.startActivity(new Intent(activity, PlaySpecActivity.class));
			} else {
				Toast.makeText(activity, "Record something first", Toast.LENGTH_SHORT).show();
			}
		}

	}
}

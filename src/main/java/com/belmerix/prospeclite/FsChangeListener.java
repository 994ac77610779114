package com.belmerix.prospeclite;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.a;

/**
 * Handles the sample-rate choice list; the item index selects the rate and the index stored for
 * the activity.
 */
final class FsChangeListener implements DialogInterface.OnClickListener {
	final ProSpecLiteActivity activity;

	// the labels of the dialog items
	private final CharSequence[] labels;

	FsChangeListener(ProSpecLiteActivity activity, CharSequence[] items) {
		this.activity = activity;
		labels = items;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int item) {
		// displays the restart warning message if data is ready, otherwise
		// displays the option name
		if (SpecSettings.isDataReady() == true) {
			Toast.makeText(activity.getApplicationContext(), "Restart recording for changes to take effect", Toast.LENGTH_SHORT).show();
		} else {
			// labels must have an entry for every item index the dialog can report.
			Toast.makeText(activity.getApplicationContext(), labels[item], Toast.LENGTH_SHORT).show();
		}

		if (item == 0) {
			a.a().a("ButtonClicks", "Change Fs 8khz", "");
			SpecSettings.setSampleRate(8000);
			// fsIndex is the list position that the dialog preselects next time.
			ProSpecLiteActivity.fsIndex = 0;
			dialog.dismiss();
			// Message 4 asks the activity handler to apply the new rate.
			ProSpecLiteActivity.updateHandler.sendEmptyMessage(4);

		} else if (item == 1) {
			a.a().a("ButtonClicks", "Change Fs 44.1khz", "");
			SpecSettings.setSampleRate(44100);
			ProSpecLiteActivity.fsIndex = 1;
			dialog.dismiss();
			ProSpecLiteActivity.updateHandler.sendEmptyMessage(4);

		} else if (item == 2) {
			a.a().a("ButtonClicks", "Change Fs 8khz - default", "");
			SpecSettings.setSampleRate(8000);
			ProSpecLiteActivity.fsIndex = 0;
			dialog.dismiss();
			ProSpecLiteActivity.updateHandler.sendEmptyMessage(4);

		}
	}
}

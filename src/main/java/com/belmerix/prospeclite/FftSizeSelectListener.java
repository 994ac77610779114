/*
 * Handles a tap in a single-choice list: it shows the tapped item's label as a toast, stores the
 * position in the static nfftIndex and dismisses ProSpecLiteActivity.actionDialog.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;
import android.widget.Toast;

final class FftSizeSelectListener implements DialogInterface.OnClickListener {
	final ProSpecLiteActivity activity;

	// the labels of the dialog items
	private final CharSequence[] labels;

	FftSizeSelectListener(ProSpecLiteActivity activity, CharSequence[] items) {
		this.activity = activity;
		labels = items;

	}

	@Override
	public final void onClick(final DialogInterface dialog, final int item) {
		// The item index reads labels directly, so labels must be the array the list was built
		// from.
		Toast.makeText(activity.getApplicationContext(), labels[item], Toast.LENGTH_SHORT).show();
		ProSpecLiteActivity.nfftIndex = item;
		ProSpecLiteActivity.actionDialog.dismiss();
	}
}

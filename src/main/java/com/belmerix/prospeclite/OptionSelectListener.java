/*
 * Handles a tap in a single-choice list: it toasts the tapped label, stores the position in the
 * static windowIndex and dismisses ProSpecLiteActivity.actionDialog, as FftSizeSelectListener does
 * for nfftIndex.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;
import android.widget.Toast;

final class OptionSelectListener implements DialogInterface.OnClickListener {
	final ProSpecLiteActivity activity;

	// the labels of the dialog items
	private final CharSequence[] labels;

	OptionSelectListener(ProSpecLiteActivity activity, CharSequence[] items) {
		this.activity = activity;
		labels = items;

	}

	@Override
	public final void onClick(final DialogInterface dialog, final int item) {
		// item indexes labels, so the array must match the list's items.
		Toast.makeText(activity.getApplicationContext(), labels[item], Toast.LENGTH_SHORT).show();
		ProSpecLiteActivity.windowIndex = item;
		ProSpecLiteActivity.actionDialog.dismiss();
	}
}

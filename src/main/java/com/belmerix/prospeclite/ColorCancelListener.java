/*
 * Cancel handler for the colour picker dialog: it checks whether a listener is set, but it passes
 * no colour to that listener.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;

final class ColorCancelListener implements DialogInterface.OnCancelListener
{
	final ColorPickerDialog picker;
        
	ColorCancelListener(ColorPickerDialog dialog)
	{
		this.picker = dialog;
	}
	
	public void onCancel(DialogInterface dialog)
	{
		if (picker.listener != null)
		{
			// Nothing is reported to the listener
		}
	}
}

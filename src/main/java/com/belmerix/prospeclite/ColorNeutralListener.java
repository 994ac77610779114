/*
 * Neutral-button handler for the colour picker dialog: it checks whether a listener is set, but it
 * passes no colour to that listener.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;

final class ColorNeutralListener implements DialogInterface.OnClickListener
{
	final ColorPickerDialog picker;
        
	ColorNeutralListener(ColorPickerDialog dialog)
	{
		this.picker = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		if (picker.listener != null) 
		{
			// Nothing is reported to the listener
		}
	}
}

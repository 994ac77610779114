/*
 * On the confirm click, converts the picker's current HSV array to a packed colour int and passes
 * it to the dialog's listener, if one is set.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;
import android.graphics.Color;

/* Color confirm listener */
final class ColorConfirmListener implements DialogInterface.OnClickListener
{
	final ColorPickerDialog picker;
        
	ColorConfirmListener(ColorPickerDialog dialog)
	{
		this.picker = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		if (picker.listener != null)
		{
			picker.listener.onColorChosen(Color.HSVToColor(picker.hsv));
		}
	}
}

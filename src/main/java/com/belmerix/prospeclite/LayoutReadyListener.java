/*
 * One-shot global layout listener. Once the views are measured it places the hue and
 * saturation/value cursors, then removes itself from the anchor view's observer so later layouts
 * do not move the cursors again.
 */
package com.belmerix.prospeclite;

import android.view.View;
import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener 
{
	final ColorPickerDialog picker;
	private final View anchorView;
	
	LayoutReadyListener(ColorPickerDialog dialog, View view)
	{
		this.picker = dialog;
		this.anchorView = view;
	}
		
	public void onGlobalLayout() 
	{
		picker.positionHueCursor();
		picker.positionSatValCursor();
		
		anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}

/*
 * Maps touches on the colour square to saturation along x and value along y, stored in hsv[1] and
 * hsv[2], then moves the cursor and repaints the preview.
 */
package com.belmerix.prospeclite;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class SaturationValueTouchListener implements View.OnTouchListener
{
	final ColorPickerDialog picker;
        
	SaturationValueTouchListener(ColorPickerDialog dialog)
	{
		this.picker = dialog;
	}
	
	public boolean onTouch(View v, MotionEvent event) 
	{
		if ((event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_UP)) 
		{
			float x = event.getX();
			float y = event.getY();
			
			// Touches dragged outside the square are clamped to its edges, so both results stay
			// within 0 to 1.
			if (x < 0.f) 
			{
				x = 0.f;
			}
			
			if (x > picker.colorSquare.getMeasuredWidth()) 
			{
				x = picker.colorSquare.getMeasuredWidth();
			}
			
			if (y < 0.f) 
			{
				y = 0.f;
			}
			
			if (y > picker.colorSquare.getMeasuredHeight()) 
			{
				y = picker.colorSquare.getMeasuredHeight();
			}
			
			// With a width of 300 and x of 75, saturation = 75 / 300 = 0.25. Value is 1 at the top
			// edge and 0 at the bottom edge.
			picker.hsv[1] = 1.f / picker.colorSquare.getMeasuredWidth() * x;
			picker.hsv[2] = 1.f - (1.f / picker.colorSquare.getMeasuredHeight() * y);

			// update view
			picker.positionSatValCursor();
			picker.oldColorView.setBackgroundColor(Color.HSVToColor(picker.hsv));

			return true;
		}
		return false;
	}
}

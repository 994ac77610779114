/*
 * Maps vertical touches on the hue strip to a hue in hsv[0]. It then retints the colour square,
 * moves the hue cursor and repaints the preview with the new colour.
 */
package com.belmerix.prospeclite;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class HueTouchListener implements View.OnTouchListener
{
	final ColorPickerDialog picker;
        
	HueTouchListener(ColorPickerDialog dialog)
	{
		this.picker = dialog;
	}
	
	public boolean onTouch(View v, MotionEvent event) 
	{
		if ((event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_UP))
		{
			float y = event.getY();
			
			if (y < 0.f) 
			{ 
				y = 0.f;
			}
			
			if (y > picker.hueView.getMeasuredHeight())
			{
				y = picker.hueView.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
			}
			
			// The top of the strip maps to 360 and the bottom toward 0. With a height of 200 and y
			// of 50, hue = 360 - 1.8 * 50 = 270.
			float hue = 360.f - 360.f / picker.hueView.getMeasuredHeight() * y;
			
			// A touch at y of 0 gives exactly 360, which is folded to 0 because both values name
			// the same hue.
			if (hue == 360.0D) 
			{
				hue = 0.0F;
			}
			
			picker.hsv[0] = hue;
			
			// update view
			picker.colorSquare.setHue(picker.hsv[0]);
			picker.positionHueCursor();
			picker.oldColorView.setBackgroundColor(Color.HSVToColor(picker.hsv));

			return true;
		}
		return false;
	}
}

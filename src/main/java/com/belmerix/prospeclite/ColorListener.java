/*
 * Callback that receives the chosen colour as a packed ARGB int.
 */
package com.belmerix.prospeclite;

public interface ColorListener
{
	void onColorChosen(int color);
}

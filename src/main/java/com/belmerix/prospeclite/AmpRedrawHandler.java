/*
 * Handler callback that draws the guage onto the shared static AmpGuage.bitmapCanvas for every
 * message, whatever its what value.
 */
package com.belmerix.prospeclite;

import android.os.Handler;
import android.os.Message;

final class AmpRedrawHandler implements Handler.Callback
{
	final AmpGuage guage;
	
	AmpRedrawHandler(AmpGuage guage)
	{
		this.guage = guage;
	}
	
	public final boolean handleMessage(Message msg)
	{

		
		this.guage.onDraw(AmpGuage.bitmapCanvas);
		
		return false;
	}
}

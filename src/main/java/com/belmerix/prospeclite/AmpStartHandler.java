package com.belmerix.prospeclite;

import android.os.Handler;
import android.os.Message;

/**
 * Decodes the latest shared buffer into AmpGuage.samples, then draws it on a new thread.
 */
final class AmpStartHandler implements Handler.Callback
{
	final AmpGuage guage;
	
	AmpStartHandler(AmpGuage guage)
	{
		this.guage = guage;
	}
	
	public final boolean handleMessage(Message msg)
	{
		AmpGuage.bufferSize = SpecSettings.getFrameCount();
		AmpGuage.rawBuffer = SpecSettings.getBuffer();
		AmpGuage.samples = AmpGuage.decodeBuffer(AmpGuage.rawBuffer);
		new Thread(new AmpDrawRunnable(this)).start();
		String printStr = "!!!!!!START DRAW!!!!!!! Buf number = "+AmpGuage.bufNumber+", BufSize = "+AmpGuage.bufferSize;
		// Counts the buffers handled so far.
		AmpGuage.bufNumber++;
		
		return false;	
	}
}

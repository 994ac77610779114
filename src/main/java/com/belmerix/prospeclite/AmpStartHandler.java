package com.belmerix.prospeclite;

import android.os.Handler;
import android.os.Message;

/**
 * Decodes the latest shared buffer into AmpGuage.sampleBuffer, then draws it on a new thread.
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
		AmpGuage.bufferSize = SpecSettings.getBufferSize();
		AmpGuage.rawBuffer = SpecSettings.getBuffer();
		AmpGuage.sampleBuffer = AmpGuage.bytesToFloats(AmpGuage.rawBuffer);
		new Thread(new AmpDrawRunnable(this)).start();
		// Counts the buffers handled so far.
		AmpGuage.bufNumber++;
		
		return false;	
	}
}

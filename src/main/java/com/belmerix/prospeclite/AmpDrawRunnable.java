/*
 * Runs AmpGuage.calculateSpectrum for the handler's guage on the shared static sampleBuffer, on
 * whatever thread starts this runnable.
 */
package com.belmerix.prospeclite;

final class AmpDrawRunnable implements Runnable
{
	final AmpStartHandler handler;
	
	AmpDrawRunnable(AmpStartHandler handler)
	{
		this.handler = handler;
	}
	
	public final void run()
	{
		AmpGuage.calculateSpectrum(this.handler.guage, AmpGuage.sampleBuffer);
	}
}

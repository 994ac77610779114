/*
 * Recomputes SpecGuage's Hz per FFT bin and the visible bin range from the sample rate, FFT length
 * and frequency limits.
 */
package com.belmerix.prospeclite;

import android.os.Handler;
import android.os.Message;

final class ZoomHandler implements Handler.Callback
{
	final SpecGuage guage;
	
	ZoomHandler(SpecGuage guage) 
	{
		this.guage = guage;
	}
	
	public final boolean handleMessage(Message msg)
	{
		
		/* Hz per FFT bin, then the visible bin range */
		SpecGuage.hzPerBin = ((SpecSettings.getSampleRate()/2f)/(SpecGuage.fftLength/2f));
		SpecGuage.maxBin = Math.round(SpecSettings.getMaxFrequency()/SpecGuage.hzPerBin);
		SpecGuage.minBin = Math.round(SpecSettings.getMinFrequency()/SpecGuage.hzPerBin);
		

		return false;
	}
}

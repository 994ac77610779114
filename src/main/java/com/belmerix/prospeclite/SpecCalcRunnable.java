package com.belmerix.prospeclite;

final class SpecCalcRunnable implements Runnable
{
	final SpecCalcHandler handler;
	
	SpecCalcRunnable(SpecCalcHandler handler) 
	{
		this.handler = handler;
	}
	
	public final void run()
	{
		// Runs off the UI thread and reads the shared samples array, which the next handler
		// message can replace.
		this.handler.guage.computeSpectrum(SpecGuage.samples);		
		// When no new buffer has arrived, another attempt is scheduled.
		if(SpecSettings.isDataReady() == false)
		{
			SpecGuage.scheduleRetry();
		}
	}
}

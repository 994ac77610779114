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
		SpecGuage.drawSpectrum(this.handler.guage, SpecGuage.samples);		
		// Once recording has stopped, the guage marks its data as ready.
		if(SpecSettings.isDataReady() == false)
		{
			SpecGuage.markDataReady();
		}
	}
}

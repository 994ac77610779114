package com.belmerix.prospeclite;

import android.os.Handler;
import android.os.Message;

/**
 * Handles one message per incoming audio buffer: refreshes the shared SpecGuage state from
 * SpecSettings, then starts a worker thread that computes the spectrum.
 */
final class SpecCalcHandler implements Handler.Callback
{
	final SpecGuage guage;
	
	SpecCalcHandler(SpecGuage guage) 
	{
		this.guage = guage;
	}
	
	public final boolean handleMessage(Message msg)
	{

		SpecGuage.rawBytes = SpecSettings.getBuffer();
		SpecGuage.samples = SpecGuage.toSamples(SpecGuage.rawBytes);
		SpecGuage.scaleFactor = SpecSettings.getScale();
		SpecGuage.frameSeconds = SpecSettings.getFrameDuration();
		SpecGuage.stepSeconds = SpecSettings.getStepDuration();
		// Scroll rate is scale times step size over the plot width minus the side margin; a width
		// equal to the margin makes the divisor zero.
		this.guage.columnInterval = SpecGuage.scaleFactor * SpecGuage.stepSize / (SpecGuage.specWidth - SpecGuage.sideMargin);

		SpecGuage.windowLength = Math.round(SpecGuage.frameSeconds*SpecGuage.sampleRateHz);
		SpecGuage.hopSize = Math.round(SpecGuage.stepSeconds*SpecGuage.sampleRateHz);
		// Number of frames that fit in the buffer: with 4000 samples, windowLength 256 and hopSize
		// 112, (4000-256)/112+1 = 34. A hopSize of zero throws on integer division.
		SpecGuage.blocksPerBuffer = ((SpecGuage.samples.length-SpecGuage.windowLength)/SpecGuage.hopSize)+1;
		/* -- First message only: read sample rate and FFT size from the settings -- */
		if (SpecGuage.sampleCounter == 0)
		{
			// The sample rate is read here, after windowLength and hopSize were already computed
			// from the previous value.
			SpecGuage.sampleRateHz = SpecSettings.getSampleRate();
			
			/* 44.1 kHz always uses a 512 point FFT */			
			if(SpecGuage.sampleRateHz == 44100)		
			{
				SpecGuage.fftLength = 512;
			}
			else
			{
				SpecGuage.fftLength = SpecSettings.getFftSize();
			}

			if (SpecSettings.isPaused() == false)
			{
				// Half the sample rate is stored as maxFrequency when not paused, so 8000 Hz gives
				// 4000.
				SpecSettings.setMaxFrequency(SpecGuage.sampleRateHz/2);	
				SpecSettings.resetMinFrequency();
			}

			// Asks the zoom handler to recompute the visible bin range for the new rate.
			this.guage.zoomHandler.sendEmptyMessage(0);
		}
			
		/* Compute the spectrum on a worker thread */
		new Thread(new SpecCalcRunnable(this)).start();
		// Counted after the first-message branch, so the settings block above runs only for
		// message zero.
		SpecGuage.sampleCounter++;
		return false;
	}
}

/*
 * Process-wide static store for spectrogram settings and the latest audio buffer, read and written
 * through static accessors. pushBuffer is the entry point for data: it stores the buffer, sends
 * empty message 0 to the static handler and sets dataReady. The handler is installed only by the
 * constructor, so an instance must be created before the first pushBuffer call. Getters return the
 * current static values without checking them.
 */
package com.belmerix.prospeclite;

import android.os.Handler;

public final class SpecSettings
{
 	/**
 	 * heatColors has no initializer, so it starts as false.
 	 */
 	public static boolean dataReady = false, heatColors, invertColors=false, paused = false;
	/**
	 * The defaults give an 8000 Hz rate, a 1024-point FFT and a 4000 Hz maxFrequency, which is half
	 * the default rate.
	 */
	public static int minFrequency=0, bufferSize, maxFrequency=4000, sampleRate=8000, color, threshold=65, fftSize=1024, dataSize=0, offset=0, windowType=0;
	/**
	 * frameDuration and stepDuration are multiplied by the sample rate to get sample counts: at
	 * 8000 Hz, 0.032 gives 256 and 0.014 gives 112.
	 */
	public static float density, scale=10.0f, speed=0.0F, frameDuration = 0.032f, stepDuration = 0.014f;
	public static String path, recordingFolder=null;
	/**
	 * getBuffer returns this same array object, so a caller sees whatever the next pushBuffer
	 * stores.
	 */
	static byte[] buffer;
	public static Handler handler;
	
	/**
	 * Creating an instance only installs the static handler. Each later construction replaces that
	 * handler for every caller.
	 */
	public SpecSettings(Handler callback)
	{
		SpecSettings.handler = callback;
	}
	
	public static void setDensity(float density)
	{
		SpecSettings.density = density;
	}

	public static void setBufferSize(int bufferSize)
	{
		SpecSettings.bufferSize = bufferSize;
	}

	public static void setPath(String path)
	{
		SpecSettings.path = path;
	}
	
	public static void setDataReady(boolean ready)
	{
		SpecSettings.dataReady = ready;
	}
	
	public static void pushBuffer(byte[] buf)
	{
		// Store new data buffer
		SpecSettings.buffer = buf;
		// Message 0 is queued before dataReady becomes true. If no instance was constructed,
		// handler is null and this call throws.
		handler.sendEmptyMessage(0);
		SpecSettings.dataReady = true;		
	}
	
	public static byte[] getBuffer()
	{
		return SpecSettings.buffer;
	}
	
	public static void setFrameDuration(float frameDuration)
	{
		SpecSettings.frameDuration = frameDuration;
	}
	
	public static void setColor(int color)
	{
		SpecSettings.color = color;
	}
	
	public static void setRecordingFolder(String recordingFolder)
	{
		SpecSettings.recordingFolder = recordingFolder;
	}
	
	public static void setHeatColors(boolean heatColors)
	{
		SpecSettings.heatColors = heatColors;
	}

	public static boolean isDataReady()
	{
		return SpecSettings.dataReady;
	}
	
	
	public static int getBufferSize()
	{
		return SpecSettings.bufferSize;
	}
	
	
	public static void setStepDuration(float stepDuration)
	{
		SpecSettings.stepDuration = stepDuration;
	}
	
	
	public static void setThreshold(int threshold)
	{
		SpecSettings.threshold = threshold;
	}
	
	
	public static void setInvertColors(boolean invertColors)
	{
		SpecSettings.invertColors = invertColors;
	}
	
	
	public static float getDensity()
	{
		return SpecSettings.density;
	}
	
	
	public static void setSampleRate(int sampleRate)
	{
		SpecSettings.sampleRate = sampleRate;
	}
	
	
	
	
	public static int getColor()
	{
		return SpecSettings.color;
	}
	
	
	public static void setMaxFrequency(int maxFrequency)
	{
		SpecSettings.maxFrequency = maxFrequency;
	}
	
	
	public static boolean isHeatColors()
	{
		return SpecSettings.heatColors;
	}
	
	
	public static void setFftSize(int fftSize)
	{
		SpecSettings.fftSize = fftSize;
	}
	
	
	public static boolean isInvertColors()
	{
		return SpecSettings.invertColors;
	}
	
	
	public static void setDataSize(int dataSize)
	{
		SpecSettings.dataSize = dataSize;
	}
	
	
	/**
	 * The int threshold widens to float, so 65 comes back as 65.0.
	 */
	public static float getThreshold()
	{
		return SpecSettings.threshold;
	}
	
	
	/**
	 * The argument is an int, so values passed here are whole numbers; getScale returns them as a
	 * float, for example 10 as 10.0.
	 */
	public static void setScale(int scale)
	{
		SpecSettings.scale = scale;
	}
	
	
	public static int getSampleRate()
	{
		return SpecSettings.sampleRate;
	}
	
	
	public static void setOffset(int offset)
	{
		SpecSettings.offset = offset;
	}
	
	/**
	 * Sets minFrequency back to 0, its initial value.
	 */
	public static void resetMinFrequency()
	{
		SpecSettings.minFrequency = 0;
	}
	
	
	public static void setWindowType(int windowType)
	{
		SpecSettings.windowType = windowType;
	}
	
	
	public static int getMinFrequency()
	{
		return SpecSettings.minFrequency;
	}
	
	
	public static int getMaxFrequency()
	{
		return SpecSettings.maxFrequency;
	}
	
	
	public static int getFftSize()
	{
		return SpecSettings.fftSize;
	}
	
	
	public static String getPath()
	{
		return SpecSettings.path;
	}
	
	
	public static float getFrameDuration()
	{
		return SpecSettings.frameDuration;
	}
	
	
	public static float getStepDuration()
	{
		return SpecSettings.stepDuration;
	}
	
	
	public static int getDataSize()
	{
		return SpecSettings.dataSize;
	}
	
	
	public static float getScale()
	{
		return SpecSettings.scale;
	}
	
	
	public static int getOffset()
	{
		return SpecSettings.offset;
	}
	
	
	public static int getWindowType()
	{
		return SpecSettings.windowType;
	}
	
	
	public static boolean isPaused()
	{
		return SpecSettings.paused;
	}
	
	
	public static String getRecordingFolder()
	{
		return SpecSettings.recordingFolder;
	}
}

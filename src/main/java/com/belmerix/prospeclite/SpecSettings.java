package com.belmerix.prospeclite;

import android.os.Handler;

/**
 * Global settings shared through static fields; every instance reads and writes the same values.
 */
public final class SpecSettings
{
 	public static boolean dataReady = false, ready, invertColors=false, paused = false;
	/**
	 * The defaults give an 8000 Hz rate, a 1024-point FFT and a 4000 Hz rangeMin, which is half
	 * the default rate.
	 */
	public static int counter=0, frameCount, rangeMin=4000, sampleRate=8000, color, threshold=65, fftSize=1024, index=0, offset=0, limit=0;
	public static float spacing, scale=10.0f, speed=0.0F, timeConstant = 0.032f, decay = 0.014f;
	public static String path, label=null;
	/**
	 * Holds only the latest buffer; each push replaces the previous one.
	 */
	static byte[] buffer;
	public static Handler handler;
	
	/**
	 * The constructor only replaces the static handler that pushBuffer posts to.
	 */
	public SpecSettings(Handler callback)
	{
		SpecSettings.handler = callback;
	}
	
	public static void setSpacing(float spacing)
	{
		SpecSettings.spacing = spacing;
	}

	public static void setFrameCount(int frameCount)
	{
		SpecSettings.frameCount = frameCount;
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
		// The message is sent before dataReady is set, so the handler can run while the flag is
		// still false. A null handler throws here.
		handler.sendEmptyMessage(0);
		SpecSettings.dataReady = true;		
	}
	
	public static byte[] getBuffer()
	{
		return SpecSettings.buffer;
	}
	
	public static void setTimeConstant(float timeConstant)
	{
		SpecSettings.timeConstant = timeConstant;
	}
	
	public static void setColor(int color)
	{
		SpecSettings.color = color;
	}
	
	public static void setLabel(String label)
	{
		SpecSettings.label = label;
	}
	
	public static void setReady(boolean ready)
	{
		SpecSettings.ready = ready;
	}

	public static boolean isDataReady()
	{
		return SpecSettings.dataReady;
	}
	
	
	public static int getFrameCount()
	{
		return SpecSettings.frameCount;
	}
	
	
	public static void setDecay(float decay)
	{
		SpecSettings.decay = decay;
	}
	
	
	public static void setThreshold(int threshold)
	{
		SpecSettings.threshold = threshold;
	}
	
	
	public static void setInvertColors(boolean invertColors)
	{
		SpecSettings.invertColors = invertColors;
	}
	
	
	public static float getSpacing()
	{
		return SpecSettings.spacing;
	}
	
	
	public static void setSampleRate(int sampleRate)
	{
		SpecSettings.sampleRate = sampleRate;
	}
	
	
	
	
	public static int getColor()
	{
		return SpecSettings.color;
	}
	
	
	public static void setRangeMin(int rangeMin)
	{
		SpecSettings.rangeMin = rangeMin;
	}
	
	
	public static boolean isReady()
	{
		return SpecSettings.ready;
	}
	
	
	public static void setFftSize(int fftSize)
	{
		SpecSettings.fftSize = fftSize;
	}
	
	
	public static boolean isInvertColors()
	{
		return SpecSettings.invertColors;
	}
	
	
	public static void setIndex(int index)
	{
		SpecSettings.index = index;
	}
	
	
	/**
	 * The int threshold is returned widened to a float.
	 */
	public static float getThreshold()
	{
		return SpecSettings.threshold;
	}
	
	
	/**
	 * Takes an int, so the float scale can only be set to whole numbers this way.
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
	
	public static void resetCounter()
	{
		SpecSettings.counter = 0;
	}
	
	
	public static void setLimit(int limit)
	{
		SpecSettings.limit = limit;
	}
	
	
	public static int getCounter()
	{
		return SpecSettings.counter;
	}
	
	
	public static int getRangeMin()
	{
		return SpecSettings.rangeMin;
	}
	
	
	public static int getFftSize()
	{
		return SpecSettings.fftSize;
	}
	
	
	public static String getPath()
	{
		return SpecSettings.path;
	}
	
	
	public static float getTimeConstant()
	{
		return SpecSettings.timeConstant;
	}
	
	
	public static float getDecay()
	{
		return SpecSettings.decay;
	}
	
	
	public static int getIndex()
	{
		return SpecSettings.index;
	}
	
	
	public static float getScale()
	{
		return SpecSettings.scale;
	}
	
	
	public static int getOffset()
	{
		return SpecSettings.offset;
	}
	
	
	public static int getLimit()
	{
		return SpecSettings.limit;
	}
	
	
	public static boolean isPaused()
	{
		return SpecSettings.paused;
	}
	
	
	public static String getLabel()
	{
		return SpecSettings.label;
	}
}

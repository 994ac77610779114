/*
 * Draws a scrolling spectrogram, a waveform trace and their axes into one offscreen bitmap, which
 * onDraw copies to the screen. For each incoming buffer, drawSpectrum steps through the static
 * samples array in hopSize blocks and windows each block. It runs an FFT and maps bin levels
 * through the palette into one pixel column at writeIndex, which wraps across the plot width.
 * Nearly all state is static and shared by every method: onMeasure must run first, because it
 * fixes the layout fields and creates bitmap, plotCanvas and fillPaint. reinitBitmap and
 * resetState rewind the column position and the time clocks.
 */
package com.belmerix.prospeclite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cyvotra.audio.analysis.fft.FastFourierTransform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A View whose picture lives in the static bitmap, so all instances share one image, one set of
 * paints and one set of clocks.
 */
public class SpecGuage extends View
{
	/**
	 * Paints each spectrogram pixel and also blits the bitmap in onDraw; the constructors,
	 * onMeasure and reinitBitmap each replace it.
	 */
	static Paint pointPaint;
	private static Paint strokePaint;
	/**
	 * Set in onMeasure to floor(0.5 / stepSeconds), which is 500 with the default 1 ms step.
	 */
	private static int halfRateSamples;
	/**
	 * Number of blocks drawSpectrum walks through per call, each starting hopSize samples after
	 * the previous one.
	 */
	static int blocksPerBuffer;
	static int hopSize;
	/**
	 * Samples multiplied by the window per FFT; the frame is zero-padded from here up to
	 * fftLength.
	 */
	static int windowLength;
	/**
	 * ARGB_4444 image holding the whole display; onMeasure creates it only while it is null, and
	 * reinitBitmap replaces it.
	 */
	private static Bitmap bitmap;
	static float scaleFactor;
	/**
	 * 80% of the view height; spectrogram rows fill 0 to plotHeight - bottomMargin, and the time
	 * axis sits just below.
	 */
	static int plotHeight;
	/**
	 * 90% of the view width; writeIndex runs from 0 up to specWidth - sideMargin - 1 and then
	 * wraps.
	 */
	static int specWidth;
	static int bottomEdgeY;
	private static int totalSamples;
	private static int samplesPerPixel;
	/**
	 * 10% of the view width; the colour bar and level scale sit left of it, and spectrogram
	 * columns start at leftEdge + sideMargin.
	 */
	static int leftEdge;
	/**
	 * 20·log10 of each bin's magnitude for the latest block, taken before normalisation; the
	 * column colours are read from here.
	 */
	static float[] magnitudesDb;
	static float[] magnitudes;
	private static Shader topGradient;
	private static Shader bottomGradient;
	private static Matrix drawMatrix;
	static float hzPerBin;
	/**
	 * Screen x of the previous column; drawX dropping below it means writeIndex wrapped to the
	 * left edge.
	 */
	static int lastDrawX;
	static int drawX;
	static Canvas specCanvas;
	static Canvas plotCanvas;
	static Paint fillPaint;
	private static Paint topPaint;
	private static Paint bottomPaint;
	static float[] samples;
	static byte[] rawBytes;
	static boolean needsRebuild;
	static boolean dataReady;
	private static boolean wrapped;
	static int viewHeight;
	static int viewWidth;
	static int bottomBand;
	static int rightBand;
	static int[] palette;
	static int[] paletteAlt;
	static float[] binLevels;
	/**
	 * Largest FFT magnitude seen so far; every block is normalised against it, and neither
	 * resetState nor reinitBitmap clears it.
	 */
	static float peakMagnitude = 0.0f;
	static float minSample = 0.0f;
	private static int tickCounter = 0;
	private static int lastLabelIndex = 0;
	/**
	 * Bin range mapped onto the plot height; onMeasure sets 0 and fftLength / 2 when it first
	 * builds the bitmap.
	 */
	static int maxBin = 0;
	static int minBin = 0;
	static int peakBin = 0;
	private static int elapsedFrames = 0;
	private static int stepScale = 1;
	private static int scrollIndex = 0;
	private static float defaultFloor = 0.5f;
	private static float playbackLength = 0.0f;
	private static float displayGain = 0.0f;
	private static int frameTick = 0;
	static float gainOffset = 0.0f;
	static int stepRate = 4;
	static int writeIndex = 0;
	private static int lastY = 0;
	private static String unit = null;
	private static int frameNumber = 0;
	private static Rect plotRect = null;
	private static Rect axisRect = null;
	private static ColorMatrix colorMatrix = null;
	private static int chunkCount = 0;
	static Shader colorBarGradient = null;
	/**
	 * FFT size; with 1024, bins 0 to 511 are searched for the peak and mapped to rows.
	 */
	static int fftLength = 1024;
	private static int historyLength = 300;
	public static int scrollPos = 0;
	static int sampleCounter = 0;
	private static int windowStart = 0;
	private static float[][] waterfallRows = null;
	/**
	 * Set when the column position wraps; the next waveform and time-label pass blanks the old
	 * strips and then clears it.
	 */
	static boolean resetPending = false;
	/**
	 * When true, onDraw clears and redraws the level scale once, then resets it.
	 */
	public static boolean redrawAxes = false;
	private static boolean resetSettings = false;
	private static boolean autoScale = true;
	private static int colorMode = 1;
	private static String freqLabel = "Frequency (kHz)";
	private static String timeLabel = "time (s)";
	static int sideMargin = 50;
	static int bottomMargin = 50;
	static int sampleRateHz = 8000;
	/**
	 * Time added to the per-block clock for each block; also gives totalSamples = 10 / 0.001 =
	 * 10000 in onMeasure.
	 */
	static float stepSeconds = 0.001f;
	/**
	 * Lowest dB level given a colour; drawSpectrum resets it to minus the settings threshold
	 * before every column.
	 */
	static float floorDb = -65.0f;
	static float frameSeconds = 0.032f;
	private static int durationSeconds = 10;
	static float currentLevelDb = 0.0f;
	private static float peakHold = 0.0f;
	private static float levelSmoothing = 0.0f;
	private static int prevColumn = 0;
	private static int columnIndex = 0;
	private static final double logTwo = Math.log(2.0);
	/**
	 * Clock in seconds advanced by each buffer's duration; nextColumnTime and nextLabelTime are
	 * compared against it.
	 */
	static float elapsedTime = 0.0f;
	static float nextColumnTime = 0.0f;
	static float nextLabelTime = 0.0f;
	/**
	 * Pixels writeIndex advances per column; the column loop also repeats its drawing this many
	 * times at the same x.
	 */
	static int stepSize = 1;
	private static int labelPad = 21;
	private static float peakOffset = 0.0f;
	private static float prevOffset = 0.0f;
	private static float prevLevel = 0.0f;

	/**
	 * Seconds added to nextColumnTime after each drawn column.
	 */
	float columnInterval;
	private Handler settingsHandler = null;
	private float marginWidth = SpecGuage.sideMargin;
	private float scrollRate = 0.0f;
	float labelInterval = 1.0f;
	/**
	 * writeIndex at the last time tick; the axis line under the plot is drawn from here to the
	 * current column.
	 */
	int lastTickIndex = 0;
	int lastWriteIndex = 0;
	/**
	 * Each Handler wraps a callback object given this view; onMeasure hands spectrumHandler and
	 * zoomHandler to ProSpecLiteActivity when it first creates the bitmap.
	 */
	private Handler configHandler = new Handler(new SpecCalcHandler(this));
	SpecSettings settings = new SpecSettings(configHandler);
	private Handler spectrumHandler = new Handler(new SpecDrawHandler(this));
	Handler zoomHandler = new Handler(new ZoomHandler(this));

	/**
	 * Because pointPaint is static, each new view replaces the black paint used by all instances.
	 */
	public SpecGuage(Context context, AttributeSet attrs) {
		super(context, attrs);
		SpecSettings.getDensity();
		pointPaint = new Paint();
		pointPaint.setColor(Color.BLACK);
	}


	public SpecGuage(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		SpecSettings.getDensity();
		pointPaint = new Paint();
		pointPaint.setColor(Color.BLACK);
	}

	static void clearNeedsRebuild()
	{
		needsRebuild = false;
	}

	static void markDataReady()
	{
		dataReady = true;
	}


	/**
	 * Blanks the label strip, then draws the vertical axis and up to eight ticks labelled from the
	 * maximum frequency downward. Example: with a plot area of 400 pixels, tickSpacing is 50, so
	 * the loop visits 0 to 350. The tick at 350 is not below 400 - 50 and gets no tick or label,
	 * which keeps the bottom clear of the time axis.
	 */
	private static void drawFrequencyAxis() {

		clearAxisArea();

		Paint tickPaint = new Paint();
		tickPaint.setStyle(Paint.Style.STROKE);
		tickPaint.setStrokeWidth(1.0f);

		Paint textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);

		SpecSettings.getSampleRate();

		if(SpecSettings.isInvertColors() == true)
		{
			textPaint.setColor(Color.WHITE);
			tickPaint.setColor(Color.WHITE);
		}
		else
		{
			textPaint.setColor(Color.BLACK);
			tickPaint.setColor(Color.BLACK);
		}

		int yAxisEdge = leftEdge + sideMargin;
		int xAxisEdge = plotHeight - bottomMargin;

		plotCanvas.drawLine(yAxisEdge, xAxisEdge, yAxisEdge, 0, tickPaint);

		// Integer division; a 0–4000 Hz range gives 500 Hz between labels, so they read 4.00,
		// 3.50, 3.00 and so on.
		int labelStep = (SpecSettings.getMaxFrequency() - SpecSettings.getMinFrequency()) / 8;
		int tickSpacing = (plotHeight - bottomMargin) / 8;
		int currentFreq = SpecSettings.getMaxFrequency();
		Rect bounds = new Rect();

		for(int tickY = 0; tickY < (plotHeight - bottomMargin); tickY += tickSpacing)
		{
			int tickEnd = yAxisEdge + 10;
			String currentStr;

			// labels are shown in kHz with two decimals
			if(currentFreq >= 1000)
			{
				// Integer division builds the kHz digits. For 2350 this gives "2", ".3" and "5".
				currentStr = Integer.toString(Math.round(currentFreq / 1000));
				currentStr += "." + Integer.toString(Math.round((currentFreq / 100) % 10));
				currentStr += Integer.toString((int) (currentFreq / 10f % 10f));
			}
			else
			{
				// Values under 1000 Hz get a leading "0.", so 750 becomes "0.75".
				currentStr = "0." + Integer.toString(Math.round((currentFreq / 100) % 10));
				currentStr += Integer.toString((int) (currentFreq / 10f % 10f));
			}

			textPaint.getTextBounds(currentStr, 0, currentStr.length(), bounds);

			// The top label is pushed down by its full height so it stays inside the bitmap; the
			// other labels are centred on their ticks.
			if(tickY == 0)
			{
				plotCanvas.drawLine(yAxisEdge, tickY, tickEnd, tickY, tickPaint);
				plotCanvas.drawText(currentStr, yAxisEdge - bounds.width() - 2, bounds.height() + tickY, textPaint);
			}
			else if (tickY < plotHeight - bottomMargin - tickSpacing)
			{
				plotCanvas.drawLine(yAxisEdge, tickY, tickEnd, tickY, tickPaint);
				plotCanvas.drawText(currentStr, yAxisEdge - bounds.width() - 2, ((bounds.height() / 2) + tickY), textPaint);
			}

			currentFreq -= labelStep;
		}
	}


	/**
	 * Fills everything left of leftEdge down to bottomEdgeY with the background colour, erasing
	 * the colour bar, marker and level numbers before they are redrawn.
	 */
	private static void clearColorBarArea()
	{
		Paint whitePaint = new Paint();

		whitePaint.setStyle(Paint.Style.FILL);

		if( SpecSettings.isInvertColors() == true )
			whitePaint.setColor(Color.BLACK);
		else
			whitePaint.setColor(Color.WHITE);

		Rect plotRect = new Rect(0, 0, leftEdge, bottomEdgeY);

		plotCanvas.drawRect(plotRect, whitePaint);

	}


	/**
	 * Fills a 40-pixel strip just left of the y axis, from the top down to the plot bottom, where
	 * drawFrequencyAxis writes its labels.
	 */
	private static void clearAxisArea()
	{
		Paint whitePaint = new Paint();

		whitePaint.setStyle(Paint.Style.FILL);
		if( SpecSettings.isInvertColors() == true )
			whitePaint.setColor(Color.BLACK);
		else
			whitePaint.setColor(Color.WHITE);

		Rect axisRect = new Rect(leftEdge + sideMargin - 40, 0, leftEdge + sideMargin, plotHeight - bottomMargin);

		int labelX = specWidth / 2 + leftEdge;
		int labelY = (plotHeight - sideMargin / 2) + 13;
		new Rect(labelX, labelY - 15, labelX + 100, labelY);

		plotCanvas.drawRect(axisRect, whitePaint);
	}


	/**
	 * Draws the colour key as a vertical bar from x 25 to 0.3·leftEdge + 25 and from y 15 to
	 * bottomEdgeY, then outlines it with a 2-pixel black rounded stroke.
	 */
	static void drawColorBar()
	{
		Paint fill = new Paint();
		fill.setDither(true);
		Paint stroke = new Paint();

		RectF colorRect = new RectF();
		RectF strokeRect = new RectF();

		int top = 15;
		int bottom = bottomEdgeY;
		int right = (int) (0.3d * leftEdge) + 25;
		int left = 25;

		colorRect.set(left, top, right, bottom);

		fill.setStyle(Paint.Style.FILL);
		fill.setDither(true);
		fill.setAntiAlias(true);

		float colorRange = bottom - top;
		// Palette steps per pixel row. Row i uses palette[250 - round(250 - i·paletteRange)],
		// roughly palette[i·250 / range]. With a 500-pixel bar, row 250 uses palette[125], so the
		// bottom shows index 0 and the top nears 250.
		float paletteRange = 250f / colorRange;

		int mappedIndex = 0;

		// There are four cases, one for each combination of inverted colours and the heat colours flag.
		// The gradient variants are used without heat colours, and the palette rows with them.
		if(SpecSettings.isInvertColors() == true && SpecSettings.isHeatColors() == false)
		{
			// On a black background a black setting would make the gradient run black to black, so
			// the stored colour itself is changed to white.
			if(SpecSettings.getColor() == Color.BLACK)
				SpecSettings.setColor(Color.WHITE);

			fill.setShader(new LinearGradient(right, bottom, right, top, Color.BLACK, SpecSettings.getColor(), Shader.TileMode.CLAMP));
			plotCanvas.drawRoundRect(colorRect, 4.0f, 4.0f, fill);
		}
		else if(SpecSettings.isInvertColors() == true && SpecSettings.isHeatColors() == true)
		{
			// Heat-colour bars are painted one palette line per pixel row, from the bottom upward.
			for(int i = 0; i < (bottom - top); i++)	// one line per pixel row of the bar
			{
				mappedIndex = (int) Math.round(250.0d - (i * paletteRange));
				fill.setColor(palette[250 - mappedIndex]);
				plotCanvas.drawLine(25, bottom - i, right, bottom - i, fill);
			}
		}
		else if( !SpecSettings.isInvertColors() && SpecSettings.isHeatColors() == true)
		{
			for(int i = 0; i < (bottom - top); i++)	// one line per pixel row of the bar
			{
				mappedIndex = (int) Math.round(250.0d - (i * paletteRange));
				fill.setColor(palette[250 - mappedIndex]);
				plotCanvas.drawLine(25, bottom - i, right, bottom - i, fill);
			}
		}
		else if (!SpecSettings.isInvertColors() && !SpecSettings.isHeatColors())
		{
			fill.setShader(new LinearGradient(right, bottom, right, top, Color.WHITE, SpecSettings.getColor(), Shader.TileMode.CLAMP));

			plotCanvas.drawRoundRect(colorRect, 4.0f, 4.0f, fill);
		}

		fill.setAntiAlias(false);

		strokeRect.set(colorRect);
		stroke.setColor(Color.BLACK);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setAntiAlias(true);
		stroke.setStrokeWidth(2.0f);

		plotCanvas.drawRoundRect(strokeRect, 4.0f, 4.0f, stroke);
		stroke.setAntiAlias(false);
	}


	/**
	 * Writes whole-dB labels beside the colour bar, in text 4% of the view height, starting at
	 * minus the threshold at the bottom. It then writes the unit in bold below the bar.
	 */
	static void drawLevelScale()
	{
		float textSize = (float) (0.04d * viewHeight);

		Paint fill = new Paint();
		fill.setDither(true);
		Paint stroke = new Paint();

		RectF colorRect = new RectF();
		new RectF();

		int bottom = bottomEdgeY;
		int right = (int) (0.3d * leftEdge) + 25;
		int left = 25;

		colorRect.set(left, 15, right, bottom);

		fill.setStyle(Paint.Style.FILL);
		String truncUnit = "dBFS";

		float dB = -SpecSettings.getThreshold();

		stroke.setStrokeWidth(0);
		stroke.setTextSize(textSize);

		Paint scale = new Paint();
		scale.setTextSize(textSize);
		scale.setAntiAlias(true);
		scale.setDither(true);

		if(SpecSettings.isInvertColors() == true)
		{
			scale.setColor(Color.WHITE);
			stroke.setColor(Color.WHITE);
		}
		else
		{
			scale.setColor(Color.BLACK);
			stroke.setColor(Color.BLACK);
		}

		int intDb = (int) dB;
		int span = bottom - 15;
		int tick = span / 6;
		// Each label step adds a sixth of the range. The compound int subtraction truncates toward
		// zero: with threshold 60 and a 500-pixel span, tick is 83 and the labels read -60, -50 …
		// 0. With threshold 65 the second label is -54.
		float increment = dB / 6f;

		for(int i = 0; i < (bottom - 15); i += tick)
		{
			String currentText = Integer.toString(intDb);
			plotCanvas.drawText(currentText, right + 3, bottom - i, scale);
			intDb -= increment;
		}

		scale.setStrokeWidth(1.0f);
		Rect axisBounds = new Rect();
		scale.getTextBounds(truncUnit, 0, truncUnit.length(), axisBounds);

		scale.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		plotCanvas.drawText(truncUnit, left, axisBounds.height() + bottom + 5, scale);
		scale.setAntiAlias(false);
	}



	/**
	 * Draws the time caption under the plot and the frequency caption rotated to run upward left
	 * of the axis.
	 */
	static void drawAxisLabels()
	{
		Paint labelPaint = new Paint();

		labelPaint.setAntiAlias(true);

		if(SpecSettings.isInvertColors() == true)
		{
			labelPaint.setColor(Color.WHITE);
		}
		else
		{
			labelPaint.setColor(Color.BLACK);
		}

		labelPaint.setTextSize(16.0f);

		labelPaint.measureText(timeLabel);
		int freqWidth = (int) labelPaint.measureText(freqLabel);
		int freqHeight = freqWidth;

		int timeX = (specWidth / 2) + leftEdge;
		int timeY = (plotHeight - sideMargin / 2) + 13;

		int freqX = leftEdge + (sideMargin / 2) - 20;

		// Adding half the text width centres the rotated caption vertically on plotHeight / 2,
		// since after rotation the text runs upward from this point.
		int freqY = (plotHeight / 2) + freqHeight / 2;

		plotCanvas.drawText(timeLabel, timeX, timeY, labelPaint);
		// the frequency label is drawn vertically
		plotCanvas.rotate(-90f, freqX, freqY);
		plotCanvas.drawText(freqLabel, freqX, freqY, labelPaint);

		// Rotating back restores plotCanvas, so later drawing is not turned.
		plotCanvas.rotate(90f, freqX, freqY);
		labelPaint.setAntiAlias(false);
	}

	/**
	 * Draws directly on the screen canvas a grey rounded box at the lower left that holds the peak
	 * frequency and the current level.
	 */
	private static void drawReadout(Canvas dataCanvas)
	{
		int halfRate = (SpecSettings.getSampleRate() / 2);
		// Bin width is halfRate / (fftLength / 2 + 1). At 8000 Hz with 1024 points that is 4000 /
		// 513 ≈ 7.8 Hz, so peakBin 128 reads 998 Hz.
		float frequency = peakBin * ((float) halfRate / ((fftLength / 2) + 1));

		Rect sizeRect = new Rect();
		Paint textPaint = new Paint();
		Paint fillPaint = new Paint();

		textPaint.setAntiAlias(true);
		textPaint.setTextSize(14.0f);

		textPaint.setStyle(Paint.Style.FILL);

		if(SpecSettings.isInvertColors() == true)
			fillPaint.setColor(Color.WHITE);
		else
			fillPaint.setColor(Color.BLACK);

		textPaint.setColor(Color.WHITE);

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.STROKE);
		RectF infoArea = new RectF(0, viewHeight - bottomBand - bottomMargin / 2 + 10, leftEdge + sideMargin - 5, viewHeight - 3);

		fillPaint.setStrokeWidth(2.0f);
		dataCanvas.drawRoundRect(infoArea, 10, 10, fillPaint);
		fillPaint.setStyle(Paint.Style.FILL);

		fillPaint.setColor(Color.rgb(123, 121, 122));
		dataCanvas.drawRoundRect(infoArea, 10, 10, fillPaint);

		if(SpecSettings.isInvertColors() == true)
			fillPaint.setColor(Color.WHITE);
		else
			fillPaint.setColor(Color.BLACK);

		fillPaint.setStyle(Paint.Style.STROKE);

		// Vertical middle of the box; it is raised 10 pixels below so the two text lines, 18
		// pixels apart, sit about that middle.
		int baseLine = (int) ((viewHeight - bottomBand - bottomMargin / 2 + 10) + (((viewHeight - 3) - (viewHeight - bottomBand - bottomMargin / 2 + 10)) / 2f));

		textPaint.setStyle(Paint.Style.STROKE);

		String labelString = "Freq(Hz): " + Integer.toString((int) frequency);

		String levelString = "Level(dBFS): " + Integer.toString((int) currentLevelDb);

		textPaint.getTextBounds(labelString, 0, labelString.length(), sizeRect);
		baseLine -= 10;
		textPaint.getTextBounds(levelString, 0, levelString.length(), sizeRect);

		dataCanvas.drawText(labelString, 15, baseLine, textPaint);
		dataCanvas.drawText(levelString, 15, baseLine + 18, textPaint);
	}


	// Runs an FFT for every hop of the buffered samples and draws one spectrogram column per due step.
	static void drawSpectrum(SpecGuage view, float[] buffer)
	{
		float time = elapsedTime;
		int offset = 0;

		for(int block = 0; block < blocksPerBuffer; block++)
		{
			if(time > nextColumnTime)
			{
				int length = fftLength;
				int windowSize = windowLength;
				// New arrays per column; reassigning magnitudes and magnitudesDb lets other
				// readers see the latest block.
				magnitudes = new float[length];
				float[] frame = new float[length];
				magnitudesDb = new float[length];
				double[] realValues = new double[length];
				double[] imagValues = new double[length];
				float[] window = new float[windowSize];

				if(SpecSettings.getWindowType() == 0)
				{
					// Hamming window
					window = new float[windowSize];
					for(int n = 0; n < windowSize; n++)
					{
						window[n] = (float) (0.54d - 0.46d * Math.cos(6.283185307179586d * n / (windowSize - 1)));
					}
				}
				else if(SpecSettings.getWindowType() == 1)
				{
					window = new float[windowSize];
					// Builds the first half and mirrors it, relying on the window being symmetric;
					// types 1 and 3 use this, and type 0 computes every point.
					for(int n = 0; n < windowSize / 2 + 1; n++)
					{
						window[n] = (float) (0.5d - 0.5d * Math.cos(6.2831853072d * n / (windowSize - 1)));
						window[windowSize - n - 1] = window[n];
					}
				}
				else if(SpecSettings.getWindowType() == 2)
				{
					// rectangular window
					window = new float[windowSize];
					for(int n = 0; n < windowSize / 2 + 1; n++)
					{
						window[n] = 1.0f;
						window[windowSize - n - 1] = window[n];
					}
				}
				else if(SpecSettings.getWindowType() == 3)
				{
					window = new float[windowSize];
					for(int n = 0; n < windowSize / 2 + 1; n++)
					{
						window[n] = (float) (0.42d - 0.5d * Math.cos(6.2831853072d * n / (windowSize - 1))
								+ 0.08d * Math.cos(12.5663706144d * n / (windowSize - 1)));
						window[windowSize - n - 1] = window[n];
					}
				}

				FastFourierTransform fft = new FastFourierTransform(length, 8000.0f);
				// The first windowLength samples from offset are windowed and the rest of the
				// frame is zero. With windowLength 256 and fftLength 1024, 768 zeros pad the
				// frame; positions past the end of samples also stay zero.
				for(int n = 0; n < length; n++)
				{
					if(n + offset < samples.length)
					{
						if(n < windowSize)
							frame[n] = samples[n + offset] * window[n];
						else
							frame[n] = 0.0f;
					}
				}
				fft.forward(frame);
				float[] imagParts = fft.getImag();
				float[] realParts = fft.getReal();

				for(int n = 0; n < length; n++)
				{
					realValues[n] = realParts[n];
					imagValues[n] = imagParts[n];
					magnitudes[n] = (float) Math.sqrt(realValues[n] * realValues[n] + imagValues[n] * imagValues[n]);
					// A zero magnitude gives negative infinity here; the colour mapping below
					// clamps it to the floor.
					magnitudesDb[n] = (float) (20.0d * Math.log10(magnitudes[n]));
				}

				// mags is the same array as magnitudes, so the normalisation below rewrites it in
				// place. The peak search covers bins 0 to fftLength/2 - 1 and starts from bin 0.
				float[] mags = magnitudes;
				double max = mags[0];
				double min = mags[0];
				int maxIndex = 0;
				for(int n = 1; n < fftLength / 2; n++)
				{
					if(mags[n] > max)
					{
						max = mags[n];
						maxIndex = n;
					}
					if(mags[n] < min)
					{
						min = mags[n];
					}
				}

				if(max > peakMagnitude)
				{
					peakMagnitude = (float) max;
				}

				// normalise against the largest magnitude seen so far
				for(int n = 1; n < fftLength / 2; n++)
				{
					mags[n] = (float) ((double) mags[n] / peakMagnitude);
					if(Float.isNaN(mags[n]))
					{
						mags[n] = (float) min;
					}
					if(Float.isInfinite(mags[n]))
					{
						mags[n] = (float) min;
					}
				}

				// Picks the normalised value at the peak bin. When bin 0 was largest nothing
				// matches, so peak stays 0 and peakBin keeps its old value.
				double peak = 0.0d;
				for(int n = 1; n < fftLength / 2; n++)
				{
					if(n == maxIndex)
					{
						peakBin = maxIndex;
						peak = mags[n];
					}
				}

				// At most 0 dB because peak is at most 1; a peak of 0.1 gives -20. Negative
				// infinity or anything below minus the threshold is clamped to minus the
				// threshold.
				float level = (float) (Math.log10(peak) * 20.0d);
				if(Float.isInfinite(level))
				{
					level = -SpecSettings.getThreshold();
				}
				if(level < -SpecSettings.getThreshold())
				{
					level = -SpecSettings.getThreshold();
				}
				currentLevelDb = level;

				Paint paint = new Paint();
				lastDrawX = drawX;
				floorDb = -SpecSettings.getThreshold();
				// The column x moving left of the previous one marks a wrap of writeIndex.
				if((drawX = writeIndex + leftEdge + sideMargin) < lastDrawX)
				{
					resetPending = true;
				}

				drawWaveformColumn(offset);

				for(int step = 0; step < stepSize; step++)
				{
					// Row y reads bin minBin + round(y·(maxBin - minBin - 1) / rows) and is drawn
					// at plotHeight - bottomMargin - y, so low bins sit at the bottom. With 400
					// rows and bins 0–512, y = 200 reads bin 256.
					for(int y = plotHeight - bottomMargin - 1; y >= 0; y--)
					{
						// A fixed 115 is subtracted from the unnormalised dB value; casting
						// negative infinity to int gives Integer.MIN_VALUE, which the floor check
						// catches.
						int binLevel = (int) (magnitudesDb[(int) (minBin + Math.round((y + 0.0d) * (maxBin - minBin - 1) / (plotHeight - bottomMargin + 0.0d)))]
								- 115.0f);
						if(binLevel < floorDb)
						{
							binLevel = (int) floorDb;
						}
						// Linear map from floorDb to 0 and from 0 dB to 250. With floorDb -65, a
						// level of -30 gives round(250 - 115.4) = 135; levels above 0 are clamped
						// to 250.
						int colorIndex = Math.round(250.0f - binLevel * (250.0f / floorDb));
						if(colorIndex < 0)
						{
							colorIndex = 0;
						}
						if(colorIndex > 250)
						{
							colorIndex = 250;
						}
						pointPaint.setColor(palette[colorIndex]);
						plotCanvas.drawPoint(writeIndex + leftEdge + sideMargin, plotHeight - bottomMargin - y, pointPaint);
					}
				}

				pointPaint.setStyle(Paint.Style.STROKE);
				pointPaint.setStrokeWidth(0.0f);
				if(SpecSettings.isInvertColors())
				{
					pointPaint.setColor(Color.WHITE);
					paint.setColor(Color.BLACK);
				}
				else
				{
					pointPaint.setColor(Color.BLACK);
					paint.setColor(Color.WHITE);
				}

				// Extends the time-axis line one pixel below the plot, from the last tick to this
				// column, in the foreground colour.
				plotCanvas.drawLine(view.lastTickIndex + leftEdge + sideMargin + 1, plotHeight - bottomMargin + 1, writeIndex + leftEdge + sideMargin,
						plotHeight - bottomMargin + 1, pointPaint);

				// On the first column the area left of the plot under the axis is blanked.
				if(writeIndex == 0)
				{
					paint.setStyle(Paint.Style.FILL);
					Rect rect = new Rect(leftEdge + sideMargin / 2, plotHeight - bottomMargin + 2, leftEdge + sideMargin + 5, plotHeight - bottomMargin + 20);
					plotCanvas.drawRect(rect, paint);
				}

				view.postInvalidate();
				nextColumnTime += view.columnInterval;
				view.lastWriteIndex = writeIndex;
				// With a 1000-pixel view, specWidth is 900 and the width is 850, so writeIndex 849
				// plus one step becomes 0.
				writeIndex = (writeIndex + stepSize) % (specWidth - sideMargin);
			}

			if(time > nextLabelTime)
			{
				float labelTime = nextLabelTime;
				Paint paint = new Paint();
				Paint textPaint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				// Labels show whole seconds of the label clock, truncated.
				String label = Integer.toString((int) labelTime);
				Rect rect = new Rect();
				textPaint.setStyle(Paint.Style.STROKE);
				textPaint.getTextBounds(label, 0, label.length(), rect);

				if(SpecSettings.isInvertColors())
				{
					paint.setColor(Color.BLACK);
					textPaint.setColor(Color.WHITE);
				}
				else
				{
					paint.setColor(Color.WHITE);
					textPaint.setColor(Color.BLACK);
				}


				// the plot wrapped around: clear the old time labels
				if(resetPending)
				{
					Rect labelRect = new Rect(leftEdge + sideMargin / 2, plotHeight - bottomMargin + 2, leftEdge + sideMargin + 5,
							plotHeight - bottomMargin + rect.height() + 17);
					Rect axisStrip = new Rect(leftEdge + sideMargin, plotHeight - bottomMargin, viewWidth, plotHeight - bottomMargin + rect.height() + 17);
					plotCanvas.drawRect(labelRect, paint);
					plotCanvas.drawRect(axisStrip, paint);
					plotCanvas.drawLine(leftEdge + sideMargin + 1, plotHeight - bottomMargin + 1, writeIndex + leftEdge + sideMargin, plotHeight - bottomMargin + 1,
							textPaint);
					resetPending = false;
				}

				textPaint.setAntiAlias(true);
				// The number is centred on the current column, just below the axis line.
				plotCanvas.drawText(label, writeIndex + leftEdge + sideMargin - rect.width() / 2, plotHeight - bottomMargin + rect.height() + 9,
						textPaint);
				textPaint.setAntiAlias(false);

				if(SpecSettings.isInvertColors())
				{
					paint.setColor(Color.WHITE);
				}
				else
				{
					paint.setColor(Color.BLACK);
				}

				// A 7-pixel tick under the axis marks where the label belongs.
				plotCanvas.drawLine(writeIndex + leftEdge + sideMargin, plotHeight - bottomMargin + 1, writeIndex + leftEdge + sideMargin,
						plotHeight - bottomMargin + 8, paint);
				view.lastTickIndex = writeIndex;
				nextLabelTime += view.labelInterval;
			}

			// The per-block clock advances by stepSeconds, independently of the buffer-length
			// update to elapsedTime below.
			time += stepSeconds;
			// Blocks overlap whenever hopSize is smaller than windowLength.
			offset += hopSize;
		}

		// Advances by the buffer's duration; 4096 samples at 8000 Hz add 0.512 s.
		elapsedTime += (float) buffer.length / sampleRateHz;
	}


	// Converts little-endian 16-bit PCM bytes to float samples.
	static float[] toSamples(byte[] bytes)
	{
		int length = bytes.length;
		Short[] shorts = new Short[length / 2];
		ByteBuffer buffer = ByteBuffer.allocateDirect(2);
		byte[] pair = new byte[2];
		float[] result = new float[length / 2];
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		ByteBuffer.allocateDirect(2).order(ByteOrder.LITTLE_ENDIAN);

		int count = 0;
		int peak = 0;
		for(int n = 0; n < length; n += 2)
		{
			pair[0] = bytes[n];
			pair[1] = bytes[n + 1];
			buffer.position(0);
			buffer.put(pair[0]);
			buffer.put(pair[1]);
			result[count] = buffer.getShort(0);
			shorts[count] = buffer.getShort(0);
			if(shorts[count].shortValue() > peak)
			{
				peak = shorts[count].shortValue();
			}
			else if(-shorts[count].shortValue() > peak)
			{
				peak = -shorts[count].shortValue();
			}
			count++;
		}

		float max = result[0];
		for(int n = 1; n < result.length; n++)
		{
			if(Math.abs(result[n]) > max)
			{
				max = Math.abs(result[n]);
			}
		}

		// min starts at the first sample as it stands and then takes smaller absolute values;
		// minSample keeps the lowest seen across calls.
		float min = result[0];
		for(int n = 1; n < result.length; n++)
		{
			if(Math.abs(result[n]) < min)
			{
				min = Math.abs(result[n]);
			}
		}

		if(min < minSample)
		{
			minSample = min;
		}

		return result;
	}


	/**
	 * Draws the block's windowLength samples as short segments between x - 1 and x at the current
	 * column, in the bottom band, so each column shows the block's vertical extent. It uses
	 * fillPaint, which onMeasure creates.
	 */
	static void drawWaveformColumn(int inputOffset)
	{
		int amplitude = 0;
		int yPos = 0;

		fillPaint.setStyle(Paint.Style.FILL);
		if(SpecSettings.isInvertColors() == true)
			fillPaint.setColor(Color.BLACK);
		else
			fillPaint.setColor(Color.WHITE);

		Paint tracePaint = new Paint();

		// When no room is left to the right of writeIndex, columnIndex restarts and the wrapped
		// flag is set.
		if( ((specWidth - sideMargin) - writeIndex) <= 0)
		{
			columnIndex = 0;
			wrapped = true;
		}
		else
		{
			wrapped = false;
		}

		// The gradient runs vertically from the band's centre line over a third of the band and
		// mirrors beyond it.
		if(SpecSettings.isInvertColors() == true)
			topGradient = new LinearGradient(leftEdge + sideMargin + writeIndex, viewHeight - (bottomBand / 2) - 5, leftEdge + sideMargin + writeIndex, viewHeight - (bottomBand / 2) - 5 + (bottomBand / 3), SpecSettings.getColor(), Color.WHITE, Shader.TileMode.MIRROR);
		else
			topGradient = new LinearGradient(leftEdge + sideMargin + writeIndex, viewHeight - (bottomBand / 2) - 5, leftEdge + sideMargin + writeIndex, viewHeight - (bottomBand / 2) - 5 + (bottomBand / 3), Color.DKGRAY, SpecSettings.getColor(), Shader.TileMode.MIRROR);

		// After a wrap, the waveform band from just above the plot bottom to the view bottom is
		// blanked before the new trace.
		if(resetPending == true)
		{
			Rect rect = new Rect(leftEdge + sideMargin, plotHeight - 10, viewWidth, viewHeight);
			plotCanvas.drawRect(rect, fillPaint);
		}

		// waveform trace of this block in the bottom band
		for(int i = 0; i < windowLength; i++)
		{
			if(i + inputOffset < samples.length)
			{
				// Amplitude is bottomBand · s / 65534; with bottomBand 200, a sample of 16384 sits
				// 50 pixels above the centre line. Past the end of samples, the previous amplitude
				// is reused.
				amplitude = (int) Math.round(bottomBand * (samples[i + inputOffset] / 65534d));
			}

			yPos = (viewHeight - (bottomBand / 2)) - 5 - amplitude;
			tracePaint.setShader(topGradient);
			tracePaint.setDither(true);

			// The first sample only sets lastY; lastY is static, so segments continue from where
			// the previous call ended.
			if((i > 0))
			{
				plotCanvas.drawLine((leftEdge + writeIndex + sideMargin) - 1, lastY, (leftEdge + writeIndex + sideMargin), yPos, tracePaint);
			}

			lastY = yPos;
		}

		prevColumn = columnIndex;
		columnIndex++;
	}


	/**
	 * Needs onMeasure to have set a non-zero size, since createBitmap rejects zero dimensions. It
	 * rewinds the column position and all three clocks, paints the background and static
	 * decorations, and then requests a redraw; peakMagnitude and stepSize are kept.
	 */
	public final void reinitBitmap()
	{
		bitmap = null;

		bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);

		pointPaint = new Paint();
		drawMatrix = new Matrix();
		writeIndex = 0;
		stepScale = 1;
		playbackLength = 0;
		scrollPos = 0;
		lastLabelIndex = 0;
		columnIndex = 0;

		specCanvas = new Canvas();
		plotCanvas = new Canvas(bitmap);
		sampleCounter = 0;
		nextLabelTime = 0.0f;
		elapsedTime = 0.0f;
		nextColumnTime = 0.0f;
		if(SpecSettings.isInvertColors() == true)
			plotCanvas.drawColor(Color.BLACK);
		else
			plotCanvas.drawColor(Color.WHITE);

		frameNumber = 0;
		// The trace restarts from the centre line of the waveform band.
		lastY = viewHeight - (bottomBand / 2);

		drawColorBar();
		drawLevelScale();
		drawAxisLabels();

		prevLevel = 0.0f;
		prevOffset = 0.0f;

		invalidate();
	}



	@Override
	protected void onDraw(Canvas dataCanvas)
	{
		super.onDraw(dataCanvas);

		pointPaint.setStyle(Paint.Style.FILL);
		drawMatrix = new Matrix();
		SpecSettings.isInvertColors();

		if(SpecSettings.isDataReady() == true)
		{
			dataCanvas.drawBitmap(bitmap, drawMatrix, pointPaint);

			if(redrawAxes == true)
			{
				clearColorBarArea();
				drawLevelScale();
				redrawAxes = false;
			}

			drawColorBar();

			Paint stroke = new Paint();

			stroke.setStyle(Paint.Style.STROKE);
			stroke.setStrokeWidth(2.0f);

			Paint markerFill = new Paint();
			markerFill.setDither(true);

			markerFill.setShader(colorBarGradient);
			markerFill.setStyle(Paint.Style.FILL);

			int barWidth = (int) (0.3d * leftEdge);
			// level marker position on the colour bar
			int barTop = (int) (15.0f + (bottomEdgeY - 15) * (Math.abs(currentLevelDb) / Math.abs(SpecSettings.getThreshold())));

			fillPaint.setColor(Color.RED);

			int left = 25;
			int right = barWidth + 25 - 1;
			int finish = barTop + 10;

			// The 10-pixel marker is capped so it does not run past bottomEdgeY - 15.
			if(finish > (bottomEdgeY - 15))
			{
				finish = bottomEdgeY - 15;
			}

			RectF colorRect = new RectF(left, barTop, right, finish);
			RectF strokeRect = new RectF(left, barTop, right, finish);

			stroke.setAntiAlias(true);

			plotCanvas.drawRoundRect(colorRect, 3.0f, 3.0f, markerFill);
			plotCanvas.drawRoundRect(strokeRect, 3.0f, 3.0f, stroke);

			stroke.setAntiAlias(false);

			drawReadout(dataCanvas);
			drawFrequencyAxis();
		}
		else
		{
			// Before data arrives, the left panel and the axis strip are blanked and every
			// decoration is redrawn on each frame.
			dataCanvas.drawBitmap(bitmap, drawMatrix, pointPaint);

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);

			Rect emptyRect;

			if(SpecSettings.isInvertColors() == true)
				paint.setColor(Color.BLACK);
			else
				paint.setColor(Color.WHITE);

			emptyRect = new Rect(0, 0, leftEdge + sideMargin - 5, viewHeight);
			plotCanvas.drawRect(emptyRect, paint);

			clearAxisArea();
			clearColorBarArea();

			drawColorBar();

			drawAxisLabels();

			drawLevelScale();

			drawReadout(dataCanvas);
			drawFrequencyAxis();
		}
	}

	public static float getPlaybackLength()
	{
		return playbackLength;
	}


	/**
	 * Rewinds the column position and the clocks without touching the bitmap, peakMagnitude or
	 * resetPending.
	 */
	public static void resetState()
	{
		playbackLength = 0;
		writeIndex = 0;
		columnIndex = 0;
		scrollPos = 0;
		frameTick = 0;
		nextLabelTime = 0.0f;
		elapsedTime = 0.0f;
		nextColumnTime = 0.0f;
		stepSize = 1;
		prevLevel = 0.0f;
		prevOffset = 0.0f;
	}


	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		super.onMeasure(widthSpec, heightSpec);

		viewWidth = MeasureSpec.getSize(widthSpec);
		viewHeight = MeasureSpec.getSize(heightSpec);

		fillPaint = new Paint();
		fillPaint.setDither(true);

		totalSamples = (int) (durationSeconds / stepSeconds);

		int baseColor = SpecSettings.getColor();

		setMeasuredDimension(viewWidth, viewHeight);

		SpecSettings.getDensity();
		bottomEdgeY = viewHeight - bottomBand - bottomMargin / 2;

		leftEdge = (int) (float) (0.1d * viewWidth + 0.0d);
		plotHeight = (int) (float) (0.8d * viewHeight + 0.0d);
		specWidth = (int) (float) (0.9d * viewWidth + 0.0d);

		bottomBand = viewHeight - plotHeight;
		rightBand = viewWidth - leftEdge;

		samplesPerPixel = totalSamples / specWidth;

		magnitudesDb = new float[fftLength];
		binLevels = new float[windowLength];

		// Palettes, handler registration and the bitmap are made only the first time. A later
		// measure keeps the old bitmap size while wrapping it in a new plotCanvas, until
		// reinitBitmap replaces it.
		if(bitmap == null)
		{
			palette = makeTintPalette(baseColor);
			paletteAlt = makeFadePalette(baseColor);
			sampleRateHz = SpecSettings.getSampleRate();
			maxBin = fftLength / 2;
			minBin = 0;

			ProSpecLiteActivity.setUpdateHandler(spectrumHandler);
			ProSpecLiteActivity.setZoomHandler(zoomHandler);

			bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
		}

		specCanvas = new Canvas();
		plotCanvas = new Canvas(bitmap);

		pointPaint = new Paint();
		drawMatrix = new Matrix();
		needsRebuild = true;

		lastY = viewHeight - (bottomBand / 2);

		topPaint = new Paint();
		bottomPaint = new Paint();

		strokePaint = new Paint();
		strokePaint.setStrokeWidth(2.0f);
		strokePaint.setAntiAlias(true);

		topGradient = new LinearGradient(leftEdge + sideMargin, viewHeight - (bottomBand / 2), leftEdge + sideMargin, plotHeight + 50, Color.BLACK, Color.RED, Shader.TileMode.CLAMP);
		bottomGradient = new LinearGradient(leftEdge + sideMargin, viewHeight - 50, viewWidth, viewHeight - (bottomBand / 2), Color.RED, Color.BLACK, Shader.TileMode.CLAMP);

		// Gradient from the settings colour at the bottom to white at the top, used to fill the
		// level marker in onDraw.
		colorBarGradient = new LinearGradient(10, bottomEdgeY, 10, 15, SpecSettings.getColor(), Color.WHITE, Shader.TileMode.CLAMP);

		topPaint.setShader(topGradient);
		bottomPaint.setShader(bottomGradient);
		halfRateSamples = (int) Math.floor(0.5d / stepSeconds);
		stepSize = 1;

		invalidate();
	}


	public static Bitmap getBitmap()
	{
		return bitmap;
	}

	/**
	 * Resets only the sample counter and the label clock; the column clock and writeIndex keep
	 * running.
	 */
	public static void resetCounters()
	{
		sampleCounter = 0;
		nextLabelTime = 0.0f;
	}



	public static void setPlaybackLength(int length)
	{
		playbackLength = length;
	}


	/**
	 * Takes the RGB channels from the low 24 bits, ignoring alpha, and scales each by i / 255.
	 * Index 0 is black and 255 is the base colour; a base of (200, 100, 50) gives (100, 50, 25) at
	 * index 128.
	 */
	public static int[] makeFadePalette(int baseColor)
	{
		int[] blendPalette = new int[256];

		double red = (baseColor & 0x00FF0000) >> 16;
		double green = (baseColor & 0x0000FF00) >> 8;
		double blue = (baseColor & 0x000000FF);

		// ramps from black up to the base colour
		for(double i = 0.0d; i < 256.0d; i++)
		{
			blendPalette[(int) i] = Color.rgb((int)(0.0d + (0.0d + red) * i / 255d), (int)(0.0d + (0.0d + green) * i / 255d), (int)(0.0d + (0.0d + blue) * i / 255d));
		}

		return blendPalette;
	}



	/**
	 * Index 0 is white and 255 is the base colour; pure red gives (255, 127, 127) at 128.
	 * drawSpectrum uses indices 0–250, so the floor shows white and the loudest bins come close to
	 * the base colour.
	 */
	public static int[] makeTintPalette(int baseColor)
	{
		int[] blendPalette = new int[256];

		double red = (baseColor & 0x00FF0000) >> 16;
		double green = (baseColor & 0x0000FF00) >> 8;
		double blue = (baseColor & 0x000000FF);

		// ramps from white down to the base colour
		for(double i = 0.0d; i < 256.0d; i++)
		{
			blendPalette[(int) i] = Color.rgb((int)(255d - (255d - red) * i / 255d), (int)(255d - (255d - green) * i / 255d), (int)(255d - (255d - blue) * i / 255d));
		}

		return blendPalette;
	}




	/**
	 * Builds a ramp from white through blue, green and yellow toward red over indices 0–251;
	 * indices 252–255 stay 0.
	 */
	public static int[] makeAltPalette()
	{
		int[] rainbow = new int[256];

		rainbow[0] = Color.rgb(255, 255, 255);

		for(int i = 1; i < 51; i++)
		{
			rainbow[i] = Color.rgb(255 - i * 5, 255 - i * 4, 255);
		}

		for(int i = 51; i < 101; i++)
		{
			rainbow[i] = Color.rgb(0, i, (100 - i) * 5);
		}

		for(int i = 101; i < 151; i++)
		{
			rainbow[i] = Color.rgb(3 * (i - 100), 2 * (i - 50), 0);
		}

		for(int i = 151; i <= 251; i++)
		{
			rainbow[i] = Color.rgb(i, 550 - (i * 2), 0);
		}

		return rainbow;
	}


	/**
	 * Same layout as makeAltPalette but starting from dark blue and ending at index 250; indices
	 * 251–255 stay 0.
	 */
	public static int[] makePalette()
	{
		int[] rainbow = new int[256];

		rainbow[0] = Color.rgb(0, 0, 10);

		for(int i = 1; i < 50; i++)
		{
			rainbow[i] = Color.rgb(0, i, i * 5);
		}

		for(int i = 50; i < 100; i++)
		{
			rainbow[i] = Color.rgb(0, i, (100 - i) * 5);
		}

		for(int i = 100; i < 150; i++)
		{
			rainbow[i] = Color.rgb(3 * (i - 100), 2 * (i - 50), 0);
		}

		for(int i = 150; i <= 250; i++)
		{
			rainbow[i] = Color.rgb(i, 550 - (i * 2), 0);
		}

		return rainbow;
	}



	public static int getWriteIndex()
	{
		return writeIndex;
	}



	/**
	 * Returns hopSize, the sample offset between consecutive FFT blocks.
	 */
	public static int getSampleStep() {

		return hopSize;
	}


	public static int getWindowLength()
	{
		return windowLength;
	}



	public static int getRightBand() {

		return rightBand;
	}

	public static int getBottomBand() {

		return bottomBand;
	}

	public static int getBottomMargin() {

		return bottomMargin;
	}

	public static int getSideMargin() {

		return sideMargin;
	}

	/**
	 * Returns plotHeight, which includes the bottomMargin strip holding the time axis.
	 */
	public static int getPlotBottom() {

		return plotHeight;
	}

	public static int getLeftEdge()
	{
		return leftEdge;
	}
}

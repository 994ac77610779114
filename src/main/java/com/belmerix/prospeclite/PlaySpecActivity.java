package com.belmerix.prospeclite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvotra.audio.analysis.fft.FastFourierTransform;
import com.belmerix.prospeclite.CustomWidgets.RoundProgress;
import com.belmerix.prospeclite.CustomWidgets.TouchImageView;
import com.belmerix.prospeclite.dialogs.ListItem;
import com.belmerix.prospeclite.dialogs.QuickAction;
import com.google.android.apps.analytics.easytracking.TrackedActivity;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PlaySpecActivity extends TrackedActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, Runnable
{
	/**
	 * onCreate stores the views in static fields so that the static drawing helpers and the
	 * separate callback and task classes can reach them; they stay null until onCreate has run.
	 */
	static RoundProgress roundProgress;
	static TextView titleText;
	static TextView positionText;
	private static TextView dialogSecText;
	static SeekBar scrollBar;
	static SeekBar playbackBar;
	static ImageView axisView;
	static ImageView waveView;
	static ImageView topView;
	/**
	 * Full display size measured in onCreate; buildSpectrogram caps the bitmap width at
	 * screenWidth and derives the plot height from screenHeight.
	 */
	static int screenWidth, screenHeight;
	private static Context appContext;
	/**
	 * Filled in onCreate by a second query that is the same as the one for screenWidth and
	 * screenHeight.
	 */
	private static int displayWidth, displayHeight;
	static int snapIndex;
	static float waveformScale;
    /**
     * drawWaveform derives its progress interval from this value, as dataSize / 5 / 100 points,
     * and never less than 1.
     */
    static long dataSize;
    private static QuickAction quickAction;
    /**
     * Sample range: updateMinMax sets minValue afresh on each call but only ever raises maxValue.
     * windowFrames normalises samples by maxValue - minValue, and drawWaveform scales heights by
     * maxValue.
     */
    static int minValue, maxValue;
    /**
     * Extremes of the last matrix that findMaxLevel scanned; both restart at 0 on each call.
     */
    private static int minSample, maxSample;
    static TouchImageView specView;
    /**
     * The one player for prospec.wav in the recording folder. The stop button releases it and
     * replaces it with a new, unprepared one, and onDestroy releases it and sets it to null.
     */
    static MediaPlayer player;
	static ToggleButton playToggle;
	private static ToggleButton repeatToggle;
    
    /**
     * Loudest decibel value seen in any block so far. It starts at Integer.MIN_VALUE so that the
     * first findMaxLevel call always replaces it. drawSpectrogramColumns subtracts it, so the
     * loudest bin lands at 0 dB.
     */
    private static int maxLevel = Integer.MIN_VALUE;
    private static int defaultHeight = 328;
    static int scale = 1;
    /**
     * Scroll bar position last set by the user; onStopTrackingTouch sends it as the message code
     * to seekHandler.
     */
    private static int seekProgress = 1;
    /**
     * paused is set by pause and by a rewind or forward press; prepared is set in onPrepared;
     * pendingPlay asks onPrepared to start at once; stopped is set after the stop button released
     * the player.
     */
    private static boolean paused = false;
    private static boolean prepared = false;
   	private static boolean pendingPlay = false;
   	private static boolean stopped = false;

	/**
	 * Player position saved when rewind or forward is pressed and sought back to on release; stop
	 * and completion reset it to 0.
	 */
	static int playPosition = 0;

    /**
     * Width in pixels of the cursor bitmap, sized so that it spans windowSize milliseconds on the
     * axis image; drawCursorBitmap sets it.
     */
    static int windowPx = 0;
    /**
     * Axis view height minus 4, set by drawCursorBitmap; createThumbDrawable also uses it as the
     * play thumb's height.
     */
    private static int topHeight = 0;
    /**
     * Samples per pixel of the axis image divided by 5; the same divisor of 5 appears in windowPx,
     * so the two cancel.
     */
    private static float unitSize = 0;
    
    /**
     * Set on a long press of rewind or forward, and cleared when either button is released or the
     * touch is cancelled.
     */
    static boolean rewinding = false;
    static boolean fastForwarding = false;
    /**
     * One of the loop conditions of run(); the polling thread stops once this is false.
     */
    private static boolean isPlaying = false;
    static boolean specReady = false;
    private static Handler uiHandler = new Handler();
    private static Handler timeHandler = new Handler();
    /**
     * 256 colors indexed by intensity, 0 for the faintest and 255 for the loudest;
     * buildSpectrogram picks it from the color settings.
     */
    static int[] colorMap = null;
    static Paint paint = null;
    
    static AsyncTask loadTask = null;
    
	/**
	 * Count of frames transformed so far, copied after each block.
	 */
	static int frameIndex = 0;
	/**
	 * Sample index where windowFrames takes its next block of frames; it advances after each block
	 * and is reset to 0 when a build starts.
	 */
	static int bufferOffset = 0;
	/**
	 * X pixel, before the 55-pixel label margin, where the next block of columns is drawn;
	 * drawSpectrogramColumns advances it.
	 */
	static int xShift = 0;
	static int blockCount = 0;
	
	/**
	 * onCreate caps this at 15000 for 44100 Hz and at 20000 for 22000 Hz, and the settings dialog
	 * never sets it below 2000.
	 */
	static int windowSize = 10000; // in milliseconds
	private static int seekBarHeight = 0;
	private static int duration = 0;
	/**
	 * Running sum of every column width passed to drawSpectrogramColumns; nothing here resets it.
	 */
	private static int accWidth = 0;
	/**
	 * Target of the whole spectrogram build; specCanvas draws into it, and drawAxes adds the
	 * labels last.
	 */
	static Bitmap specBitmap = null;
	/**
	 * Five-pixel-wide bar used as the scroll bar thumb while playing; createThumbDrawable builds
	 * it.
	 */
	private static BitmapDrawable playThumb = null;
	static Canvas specCanvas = null;
	/**
	 * Playback length that onProgressChanged uses to map a playback bar position in milliseconds
	 * onto the scroll bar.
	 */
	static int totalTime = 0;
	/**
	 * Byte offsets into the 16-bit data, turned into seconds for the time labels in drawAxes; for
	 * example, 882000 at 44100 Hz is 882000 / 2 / 44100 = 10 s.
	 */
	static int scrollMin = 0;
	static int scrollMax = 0;
	static BitmapDrawable waveformDrawable = null;
	/**
	 * Cursor bitmap of windowPx width, used as the scroll bar thumb when playback is stopped or
	 * paused.
	 */
	static BitmapDrawable thumbStopped = null;
	/**
	 * Display density from onCreate, used to turn the 40 dp margin in drawCursorBitmap into
	 * pixels.
	 */
	static float density = 0.0F;
	
	ReentrantLock lock;
	
	private Condition lockCondition;
	
	private boolean flag;
	
	/* Handler objects */
	
	Handler mainHandler = new Handler();
	/**
	 * Each handler wraps a callback object that receives this activity. They are built with the
	 * instance, on the main thread, so messages sent from the build reach the callbacks there.
	 * buildSpectrogram sends codes 0 and 2 to loadHandler, codes 1 and 0 to drawHandler, and code
	 * 1 to doneHandler.
	 */
	Handler loadHandler = new Handler(new LoadCallback(this));
	Handler drawHandler = new Handler(new DrawCallback(this));
	Handler updateHandler = new Handler(new UpdateCallback(this));
	Handler doneHandler = new Handler(new DoneCallback(this));
	private Handler seekHandler = new Handler(new SeekCallback(this));
	private Handler positionHandler = new Handler(new PositionCallback(this));
	Handler progressHandler = new Handler(new ErrorCallback(this));
	
	static void setSpecReady() {
		specReady = true;
	}
	
    /**************************************************************************************/
	/************************** CREATE COLOR MAP *********************************************/
	/**************************************************************************************/

    static int[] createHeatColors() {
    	// Index 0 is near-black, 1 to 49 rise in green and blue, 50 to 99 fade blue out, 100 to
    	// 149 bring red in, 150 to 255 go from orange to red.
    	int[] colors = new int[256];
    	// Worked entries: 25 gives (0, 25, 125), 75 gives (0, 75, 125), 120 gives (60, 140, 0) and
    	// 200 gives (200, 150, 0). The ranges join smoothly: entry 49 is (0, 49, 245) and entry 50
    	// is (0, 50, 250).
    	int m = 50;
    	int i;
    	colors[0] = Color.rgb(0, 0, 10);
    	
    	for (i = 1; i < m; i++) {
    		colors[i] = Color.rgb(0, i, i*5);
    	}

    	for (i = m; i < 100; i++) {
    		colors[i] = Color.rgb(0, i, (100-i) * 5);
    	}
 	
    	for (i = 100; i < 150; i++) {
    		colors[i] = Color.rgb((i-100)*3, (i-50)*2, 0);
    	}
    	
    	// Green falls by 2 per step here, from 250 at 150 to 40 at 255, while red rises with the
    	// index.
    	for (i = 150; i <= 255; i++) {
    		colors[i] = Color.rgb(i, 550 - i * 2, 0);
    	}
    	
    	return colors;
    }
    
    // same as createHeatColors, but starting from white and shifted by one entry
    static int[] createInvertedHeatColors() {
    	int[] colors = new int[256];
    	int m = 50 + 1;
    	int i;
    	// Index 0 is white and 1 to 50 fade from white towards blue.
    	colors[0] = Color.rgb(255, 255, 255);
    	
    	// Entry 1 is (250, 251, 255) and entry 50 is (5, 55, 255).
    	for (i = 1; i < m; i++) {
    		colors[i] = Color.rgb(255-i*5, 255-i*4, 255);
    	}

    	// From 51 up, the formulas match createHeatColors index for index; only the range
    	// boundaries move up by one, so entry 150 is (150, 200, 0) here but (150, 250, 0) there.
    	for (i = m; i < 100 + 1; i++) {
    		colors[i] = Color.rgb(0, i, (100-i) * 5);
    	}
 	
    	for (i = 100 + 1; i < 150 + 1; i++) {
    		colors[i] = Color.rgb((i-100)*3, (i-50)*2, 0);
    	}
    	
    	for (i = 150 + 1; i <= 255; i++) {
    		colors[i] = Color.rgb(i, 550 - i * 2, 0);
    	}

    	return colors;
    }
    
    // finds the min and max of the matrix (first column skipped) and updates the overall max level
    private static float findMaxLevel(short[][] matrix, int length, int segments) {
    	// Only rows 0 to length-1 are scanned, and column 0 is skipped. Because both extremes
    	// start at 0, a block with only negative values returns 0.
    	minSample = 0;
    	maxSample = 0;
    	for (int j = 1; j < segments; j++) {
    		for (int i = 0; i < length; i++) {
    			if (maxSample < matrix[i][j]) {
    				maxSample = matrix[i][j];
    			}
    			else if (minSample > matrix[i][j]) {
    				minSample = matrix[i][j];
    			}
    		}
    	}
    	// maxLevel only grows, so each block is scaled against the loudest block so far, this one
    	// included. Because maxSample starts at 0, the first call raises maxLevel from
    	// Integer.MIN_VALUE to at least 0.
    	if (maxSample > maxLevel) {
    		maxLevel = maxSample;
    	}
    	return maxSample;
    }
    
    private static int readUInt16LE(byte[] b) {
        int value = 0;
        // Masking with 0xFF stops sign extension, so the bytes {0x34, 0x12} give 0x1234 = 4660 and
        // the byte -1 counts as 255.
        value |= (b[0] & 0x00FF);
        value |= ((b[1] & 0x00FF) << 8);
        
        return value;
    }
    
    private static long readUInt32LE(byte[] b) {

        int byte0 = 0;
        int byte1 = 0;
        int byte2 = 0;
        int byte3 = 0;
        long value = 0;
        int index;
        byte[] buffer = new byte[4];
        index = 0;

        for (int i = 0; i < 4; i++) {
            buffer[index] = b[i];
            index++;
        }

        byte0 = buffer[0];
        byte1 = buffer[1];
        byte2 = buffer[2];
        byte3 = buffer[3];

        // Each byte is masked and widened to long before shifting, so four 0xFF bytes give
        // 4294967295 rather than a negative number.
        value |= ((long) (byte0 & 0x000000FF));
        value |= ((long) (byte1 & 0x000000FF) << 8);
        value |= ((long) (byte2 & 0x000000FF) << 16);
        value |= ((long) (byte3 & 0x000000FF) << 24);

        return value;
    }
    
    public static long readWavDataSize(String filePath)
    {
    	// Reads the canonical header field by field: RIFF id, size, WAVE id, fmt id and size,
    	// format tag, channels, rate, byte rate, block align, bits per sample, data id and data
    	// size. The positions are fixed, so the fmt chunk must be 16 bytes and be directly
    	// followed by the data chunk. Any exception, including a wrong format or stereo, is
    	// printed and leaves the result at 0.
    	long myDataSize = 0;
    	byte byteBuffer[] = new byte[4];
    	byte byteBufferShort[] = new byte[2];
        try (FileInputStream fin = new FileInputStream(filePath)) {
        	InputStream inputStream = null;
            inputStream = new DataInputStream(fin);

            // read the RIFF header
            String header = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            // chunk size
            inputStream.read(byteBuffer);
            long chunkSize = readUInt32LE(byteBuffer);

            /* read and verify the 'WAVE' FourCC code */
            String fourCC = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            // Thrown inside the try, so the catch below absorbs it and the method returns 0.
            if (!fourCC.equals("WAVE")) {
                throw new IllegalStateException(
                        "File format is not .wav");
            }

            /* fmt sub chunk */
            String subChunk1ID = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            // chunk size
            inputStream.read(byteBuffer);
            long subChunk1Size = readUInt32LE(byteBuffer);

            // Skips the two-byte format tag without checking it.
            inputStream.read(byteBufferShort);

            inputStream.read(byteBufferShort);
            int numChannels = readUInt16LE(byteBufferShort);

            // Only mono is accepted, because all readers here treat every 2 bytes as one sample.
            if (numChannels > 1) {
                throw new IllegalStateException(
                        "File format is not mono");
            }

            // sample rate
            inputStream.read(byteBuffer);
            long sampleRate = readUInt32LE(byteBuffer);

            inputStream.read(byteBuffer);
            long byteRate = readUInt32LE(byteBuffer);

            // Skips block align; the next read likewise skips bits per sample, and the data chunk
            // id below is read but not compared.
            inputStream.read(byteBufferShort);

            // bits per sample
            inputStream.read(byteBufferShort);

            String subChunk2ID = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            inputStream.read(byteBuffer);
            // Size of the sample data in bytes, which is 2 bytes per sample for the mono 16-bit
            // data that the readers expect.
            myDataSize = readUInt32LE(byteBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
     
        return myDataSize;
    }
    
    public static void drawCursorBitmap(){
		// 40 dp converted to pixels, with the +0.5f rounding to the nearest pixel.
		int margin = (int) (40 * density + 0.5f);
		unitSize = SpecSettings.getDataSize() / 2.0f / 5.0f / (axisView.getWidth() - margin); // unit size is the ratio of total time to width of the axis image
		// The factors of 5 cancel, so windowPx is the window's share of all samples times the
		// usable axis width. For 20 s at 44100 Hz (1764000 bytes) and a usable width of 660 px,
		// unitSize is 267.27 and a 10 s window gives 88200 / 267.27 = 330 px.
		windowPx = (int) ((float) windowSize / 1000 * SpecSettings.getSampleRate() / 5  / unitSize);
		// The axis view must already be laid out. Bitmap.createBitmap throws if windowPx or
		// topHeight is not positive, and createThumbDrawable also depends on topHeight.
		topHeight = axisView.getHeight() - 4;
         
		RectF rect = new RectF(0, 0, windowPx , topHeight - 5);
		Bitmap b = Bitmap.createBitmap( windowPx, topHeight, Bitmap.Config.ARGB_4444); 
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setColor(222441);
		p.setAlpha(150);
		p.setStyle(Style.FILL); //Use .STROKE to have frame on rect
		c.drawRoundRect (rect, 6, 6, p);
		
		p.setAlpha(255);
		p.setColor(Color.RED);
		// The red line in the middle marks the playback cursor, with half the window shown on each
		// side of it.
		c.drawLine(windowPx/2, 0, windowPx/2, topHeight, p);
		// only half of the window is shown on each side of the cursor, measured in + and - direction
		float halfWindowSec = windowSize / 2.0f / 1000;
		String plusLabel = "+" + String.format("%.1f", halfWindowSec); // +3.5
		String minusLabel = "-" + String.format("%.1f", halfWindowSec); // -3.5
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		Rect bounds = new Rect(); 

		// 15 dp text, converted to pixels and rounded.
		p.setTextSize((int) (15 * SpecSettings.getDensity() + 0.5f));
		p.getTextBounds(plusLabel, 0, plusLabel.length(), bounds);
		// The plus label sits 5 px from the right edge and the minus label 2 px from the left
		// edge, both raised above the bottom by their text height.
		c.drawText(plusLabel, windowPx - bounds.width() -5 , topHeight - bounds.height() - 5, p);
		
		p.getTextBounds(minusLabel, 0, minusLabel.length(), bounds);
		c.drawText(minusLabel, 2, topHeight - bounds.height() - 5, p);
		p.setAntiAlias(false);
    
		// The bounds are set to the bitmap's own size, so the seek bar draws the thumb at exactly
		// windowPx by topHeight.
		thumbStopped = new BitmapDrawable(b);
		int left = 0;
		int top = 0;
	    thumbStopped.setBounds(left, top, left + thumbStopped.getIntrinsicWidth(), top + thumbStopped.getIntrinsicHeight()); 
    }
    
    static void drawAxes(int width, int height) {
    	// Bottom 50 px hold the time labels and the left 55 px hold the frequency labels;
    	// drawSpectrogramColumns uses the same 50 and 55 offsets, so the axes frame the columns.
    	int Y0 = height - 50 + 2;
    	int tickHeight = 10;
    	int tickWidth = 10;
    	int paddingX = 55;
    	paint.setStyle(Style.STROKE);
    	paint.setStrokeWidth(1);
       	// Both axis lines sit 2 px left of paddingX, just left of the first spectrogram column at
       	// x = 55.
       	specCanvas.drawLine(paddingX - 2, Y0, width, Y0, paint); //x axis
       	specCanvas.drawLine(paddingX - 2, Y0, paddingX - 2, 0, paint); //y axis
       	paint.setStrokeWidth(0);
    	Rect bounds = new Rect();
    	
    	// Draw "Time (s)" text
    	String txtTime = "Time (s)";
    	paint.getTextBounds(txtTime, 0, txtTime.length(), bounds);
    	Rect bounds1 = new Rect();
    	paint.getTextBounds(txtTime, 0, txtTime.length(), bounds1);
    	int mHeight = bounds1.height() + 1;
    	// Centre of the plot width, shifted left by the text width; for a width of 800 and a 60 px
    	// label this gives 55 - 60 + 372.5, which truncates to 367.
    	int timeLabelX = (int) (paddingX - bounds.width() + (width - paddingX)/2f);
    	int freqLabelY = (int) (bounds1.width() + (height - 50)/2f);
    	paint.setAntiAlias(true);
    	specCanvas.drawText(txtTime, timeLabelX, height - 10, paint);
       	// Rotates the canvas by -90 degrees about the label's anchor to draw the vertical label,
       	// then rotates back by +90 so that later drawing is upright again.
       	specCanvas.rotate(-90, mHeight, freqLabelY);
    	specCanvas.drawText("Frequency (kHz)", mHeight, freqLabelY, paint);
       	specCanvas.rotate(90, mHeight, freqLabelY);
    	paint.setStrokeWidth(0);
    	
    	// Draw Y-axis frequency values
       	Paint freqPaint = new Paint();
       	freqPaint.setStyle(Style.STROKE);
       	freqPaint.setStrokeWidth(1);
       	int samplerate = SpecSettings.getSampleRate();
       	// Eight frequency labels step down from half the sample rate; at 44100 Hz the first reads
       	// 22.05 and each next one is 2756 Hz lower.
       	int amount = samplerate/2/8;
       	// Divides the plot height (height - 50) into 8 rows. With height 450, deltay is 50 and i
       	// runs 0, 50, ..., 350.
       	int deltay = (height-50)/8;
       	int labelHz = samplerate / 2;
       	for (int i = 0; i < height - 50; i+= deltay) 
       	{
       		String freq = ""; 
       		if (labelHz>=1000)
       		{
       			// Integer arithmetic splits the value into digits: 22050 gives 22, 0 and 5, so
       			// "22.05", and the next value, 19294, gives "19.29". Values under 1000 read like
       			// 800, which gives "0.80".
       			int val1 = Math.round(labelHz/1000);
       			int val2 = Math.round((labelHz/100)%10);
       			int val3 = (int) (((float)labelHz/10)%10);
       			freq = Integer.toString(val1) + "." + Integer.toString(val2) + (Integer.toString(val3));

       		}
       		else
       		{
       			int val1 = Math.round((labelHz/100)%10);
       			int val2 = (int)(((float)labelHz/10)%10);
       			freq = "0." + Integer.toString(val1) + (Integer.toString(val2));
       		}
       		
       		paint.getTextBounds(freq, 0, freq.length(), bounds);
       		// The top label is moved down by its full height so that it stays inside the bitmap,
       		// and the middle labels are centred on their ticks. Rows at or past plotHeight -
       		// deltay get no label; with a 400 px plot, rows 0 to 300 are labelled and 350 is not.
       		if (i == 0){
	       		specCanvas.drawLine(paddingX - 2, i, paddingX + tickWidth -2, i, freqPaint);
	        	specCanvas.drawText(freq, (paddingX - 2) - bounds.width() - 2, i+bounds.height(), paint);
       		}
        	else if (i < (height-50) - deltay){
        		specCanvas.drawLine(paddingX - 2, i, paddingX + tickWidth -2, i, freqPaint);
        		specCanvas.drawText(freq, (paddingX - 2) - bounds.width() - 2, i+bounds.height()/2, paint);
        	}
       		labelHz = labelHz - amount;
       	}
       	
       	// Draw x-axis time values 
       	int timeMin = (int) (scrollMin / 2.0f / (float) (samplerate + 0.0)); 
		int timeMax = (int) (scrollMax / 2.0f / (float) (samplerate + 0.0)); 
		if (timeMin < 0) {
			timeMin = 0;
		}

		float endTime, tickTime;
		endTime = timeMax;
		tickTime = timeMin;
		float timeDiff = endTime - tickTime;
		// While the count is above timeDiff, timeDiff % count equals timeDiff and never 0, so the
		// loop runs down to timeDiff itself. A positive range therefore ends at min(timeDiff, 20):
		// 10 s gives 10 ticks and 30 s gives 20. A range of 0 stops at once with 100, because 0 %
		// 100 is 0.
		int numOfXElements = 10 * 10;
		int maxXVal = 20;
		// look for a divisor of the time range, counting down from 100
		while (true) {
			if (numOfXElements < timeDiff) {
				numOfXElements = maxXVal;
				break;
			}
			if (numOfXElements <= timeDiff) {
				if (timeDiff > maxXVal) {
					numOfXElements = maxXVal;
				}
				else {
					numOfXElements = (int) timeDiff;
				}
				break;
			}
			if (timeDiff % numOfXElements == 0) {
				break;
			}
			numOfXElements--;
		}
		// Seconds and whole pixels per tick; for a width of 855 and 10 ticks over 10 s, each tick
		// is 80 px and 1.0 s apart.
		float deltaxTime = (endTime - tickTime) / numOfXElements;
		int deltaxPixel = (width - paddingX) / numOfXElements;
		int elementIndex = 0;
		String timeStringValue = "";
		for (int i = paddingX; i < width; i += deltaxPixel) {
			int line1 = Y0;
			int line2 = line1 - tickHeight; 

        	Math.round(tickTime);
        	Math.round(tickTime * 10 % 10);
        	
        	timeStringValue = String.format("%.1f", tickTime);
		
        	paint.getTextBounds(timeStringValue, 0, timeStringValue.length(), bounds);
        	// Only the tick after the last step reaches elementIndex == numOfXElements; it is
        	// drawn 1 px left and its label is right-aligned so that it stays inside. The first
        	// tick has no mark, because the y-axis line is already there.
        	if (elementIndex == numOfXElements) {
        		specCanvas.drawLine(i - 1, line1, i - 1, line2, freqPaint);
	        	specCanvas.drawText(timeStringValue, i - bounds.width(), line1 + bounds.height() + 5, paint);
        	}
        	else if (i == paddingX) {
        		specCanvas.drawText(timeStringValue, i - bounds.width()/2, line1 + bounds.height() + 5, paint);
        	}
        	else {
        		specCanvas.drawLine(i, line1, i, line2, freqPaint);
        		specCanvas.drawText(timeStringValue, i - bounds.width()/2, line1 + bounds.height() + 5, paint);
        	}
        	elementIndex++;
        	
        	tickTime += deltaxTime;
		}
		paint.setAntiAlias(false);
    }
    
    // computes the spectrogram of the samples block by block and draws it into specBitmap
    static void buildSpectrogram(PlaySpecActivity activity, float[] samples) {
    	// Start signals, sent before any heavy work: code 0 to loadHandler and code 1 to
    	// drawHandler.
    	activity.loadHandler.sendEmptyMessage(0);
    	activity.drawHandler.sendEmptyMessage(1);
    	scrollBar.getHeight();
    	playToggle.getHeight();
    	int topAreaHeight = topView.getHeight();
    	int axisHeight = axisView.getHeight();
    	int waveHeight = waveView.getHeight();
    	int sampleCount = samples.length;
    	int sampleRate = SpecSettings.getSampleRate();
    	float frameDuration = SpecSettings.getFrameDuration();
    	float stepDuration = SpecSettings.getStepDuration();
    	int fftSize = SpecSettings.getFftSize();
    	// Frame length and step in samples; at 44100 Hz with 0.02 s frames and a 0.01 s step, they
    	// are 882 and 441.
    	int frameLength = Math.round(sampleRate * frameDuration);
    	int frameStep = Math.round(sampleRate * stepDuration);
    	// Number of whole steps after the first frame: 10 s of 44100 Hz audio gives (441000 - 882)
    	// / 441 = 998.
    	int totalSegments = (int) Math.floor((sampleCount - sampleRate * frameDuration) / (sampleRate * stepDuration));
    	int window = windowSize;
    	// The window is cut into 2-second blocks plus one more; 10000 ms gives 6 blocks.
    	int blocks = (int) (window / 2000.0F) + 1;
    	int segmentsPerBlock = (int) Math.floor(((int) (2.0F * sampleRate) - sampleRate * frameDuration) / (sampleRate * stepDuration));
    	// What remains for the last block: with 198 frames per 2 s block, 198 - (6 × 198 - 998) =
    	// 8, which equals 998 - 5 × 198.
    	int lastSegments = segmentsPerBlock - (blocks * segmentsPerBlock - totalSegments);
    	// One pixel per frame step over the window, minus the overshoot of the full blocks, plus
    	// the 55 px label margin: 10 × 100 - 190 + 55 = 865. It is then capped at the screen width
    	// and raised to at least the height.
    	int width = (int) (windowSize / 1000.0F * ((float) sampleRate / (float) (frameStep + 0.0))) - (blocks * segmentsPerBlock - totalSegments) + 55;
    	if (width >= screenWidth) {
    		width = screenWidth;
    	}
    	// The other three views must already be laid out for this height to be right.
    	int height = screenHeight - waveHeight - topAreaHeight - axisHeight;
    	if (width < height) {
    		width = height;
    	}
    	// Windows under 10 s spread each block over its share of the width; 10 s and longer draw
    	// one pixel column per frame, so the example gives 198.
    	int blockWidth = windowSize / 1000.0F < 10.0F ? (int) ((float) segmentsPerBlock / (totalSegments - 1) * width) : segmentsPerBlock;
    	// Resets the cursors so that frames are read from sample 0 and the columns start at the
    	// label margin.
    	xShift = 0;
    	bufferOffset = 0;
    	blockCount = 0;
    	// ARGB_4444 stores each pixel in 2 bytes, half of what ARGB_8888 needs.
    	specBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
    	specCanvas = new Canvas(specBitmap);
    	// Picks the color map and an axis paint color that contrasts with it. Only the two
    	// single-color modes fill the background first.
    	if (SpecSettings.isInvertColors() && SpecSettings.isHeatColors()) {
    		colorMap = createHeatColors();
    		paint.setColor(Color.WHITE);
    	}
    	else if (!SpecSettings.isInvertColors() && SpecSettings.isHeatColors()) {
    		colorMap = createInvertedHeatColors();
    		paint.setColor(Color.BLACK);
    	}
    	else if (!SpecSettings.isInvertColors() && !SpecSettings.isHeatColors()) {
    		// A white gradient on a white background, or a black one on black, would vanish, so
    		// the color is swapped and written back to the settings, where it stays.
    		if (SpecSettings.getColor() == Color.WHITE) {
    			SpecSettings.setColor(Color.BLACK);
    		}
    		specCanvas.drawColor(Color.WHITE);
    		colorMap = colorMapToWhite(SpecSettings.getColor());
    		paint.setColor(Color.BLACK);
    	}
    	else if (SpecSettings.isInvertColors() && !SpecSettings.isHeatColors()) {
    		if (SpecSettings.getColor() == Color.BLACK) {
    			SpecSettings.setColor(Color.WHITE);
    		}
    		specCanvas.drawColor(Color.BLACK);
    		colorMap = colorMapFromBlack(SpecSettings.getColor());
    		paint.setColor(Color.WHITE);
    	}
    	if (blocks == 1) {
    		Math.floor(((int) (window / 1000.0F * sampleRate) - sampleRate * frameDuration) / (sampleRate * stepDuration));
    	}
    	else {
    		Math.floor(((int) ((window - 2000.0F * blocks) / 1000.0F * sampleRate) - sampleRate * frameDuration) / (sampleRate * stepDuration));
    	}
    	// The FFT size follows the frame length: under 512 gives 1024, 512 to 1023 gives 2048, and
    	// 1025 to 2047 gives 4096. A length of exactly 1024, or 2048 and more, keeps the setting.
    	// The 882-sample frames get 2048.
    	if (frameLength < 512) {
    		fftSize = 1024;
    	}
    	else if (frameLength >= 512 && frameLength < 1024) {
    		fftSize = 2048;
    	}
    	else if (frameLength >= 1025 && frameLength < 2048) {
    		fftSize = 4096;
    	}
    	// One row per FFT bin and one column per frame of the current block.
    	short[][] spectrum = new short[fftSize][segmentsPerBlock];
    	float[] magnitude = new float[fftSize];
    	float[] decibels = new float[fftSize];
    	float[] frame = new float[fftSize];
    	// A draw-progress message every 1% of the frames, with at least 1 so that the modulo never
    	// divides by zero, and one loadHandler message at the 80% mark; 998 frames give a step of
    	// 9 and a mark at frame 798.
    	int progressStep = Math.max(1, totalSegments / 100);
    	int stageFrame = (int) (float) (0.8 * totalSegments);
    	int frameCount = 0;
    	for (int block = 0; block < blocks; block++) {
    		// The last block gets a narrower matrix for its leftover frames; under 5 s its width
    		// is scaled to its share, otherwise it is drawn one pixel per frame, which is 8 px in
    		// the example.
    		if (block == blocks - 1) {
    			spectrum = new short[fftSize][lastSegments];
    			if (windowSize / 1000.0F < 5.0F) {
    				blockWidth = (int) ((float) lastSegments / totalSegments * width);
    				segmentsPerBlock = lastSegments;
    			}
    			else {
    				segmentsPerBlock = lastSegments;
    				blockWidth = lastSegments;
    			}
    		}
    		// windowFrames starts at bufferOffset and advances it, so consecutive blocks take
    		// consecutive stretches of samples.
    		short[][] frames = windowFrames(samples, segmentsPerBlock, frameLength, frameStep);
    		for (int segment = 0; segment < segmentsPerBlock; segment++) {
    			// A new transform object for each frame, built from the FFT size and the
    			// configured sample rate.
    			FastFourierTransform fft = new FastFourierTransform(fftSize, SpecSettings.getSampleRate());
    			for (int k = 0; k < frameLength; k++) {
    				frame[k] = frames[k][segment];
    			}
    			fft.forward(frame);
    			float[] real = fft.getReal();
    			float[] imaginary = fft.getImag();
    			for (int k = 0; k < fftSize; k++) {
    				// Bin magnitude divided by the frame length, converted to decibels and
    				// truncated into a short; a value of 0.01 gives -40 dB.
    				magnitude[k] = (float) Math.sqrt(real[k] * real[k] + imaginary[k] * imaginary[k]);
    				magnitude[k] = Math.abs(magnitude[k] / frameLength);
    				decibels[k] = (float) (20.0 * Math.log10(magnitude[k]));
    				spectrum[k][segment] = (short) decibels[k];
    			}
    			if (frameCount == stageFrame) {
    				activity.loadHandler.sendEmptyMessage(2);
    			}
    			if (frameCount % progressStep == 0) {
    				activity.drawHandler.sendEmptyMessage(0);
    			}
    			frameCount++;
    		}
    		// maxLevel is raised before the columns are drawn, so this block is already scaled
    		// against its own peak.
    		findMaxLevel(spectrum, frameLength, segmentsPerBlock);
    		// Draws this block at xShift, which then advances by blockWidth for the next block.
    		drawSpectrogramColumns(spectrum, fftSize, segmentsPerBlock, specCanvas, height, blockWidth);
    		blockCount++;
    		frameIndex = frameCount;
    	}
    	// Axes are drawn last, over the columns; then doneHandler gets code 1.
    	drawAxes(width, height);
    	activity.doneHandler.sendEmptyMessage(1);
    }
    
    static void drawWaveform(PlaySpecActivity activity, float[] samples, int blockIndex, int blockWidth, Canvas canvas, int width) {
    	Paint wavePaint = new Paint();
    	wavePaint.setColor(Color.WHITE);
    	wavePaint.setStyle(Style.STROKE);
    	wavePaint.setStrokeWidth(5.0F);
    	// Sends a draw-progress message every dataSize / 500 points, and never less often than
    	// every point.
    	int progressStep = Math.max(1, (int) (dataSize / 5L) / 100);
    	int i = 0;
    	int step = 0;
    	// The baseline is y = 45, and each 5th sample maps to y = 45 - 100 × sample / maxValue, so
    	// half of maxValue reaches y = -5. A point at or below the baseline records its y in
    	// floorY and repeats the previous y instead.
    	int lastY = 45;
    	int floorY = 45;
    	int topY = 0;
    	while (i < samples.length) {
    		Math.round((i + 0.0) * samples.length / (width + 0.0));
    		int y = 45 - (int) Math.round(100.0 * ((double) samples[i] / maxValue));
    		if (y >= 45) {
    			floorY = y;
    			y = lastY;
    		}
    		if (i > 0) {
    			canvas.drawRect(blockIndex * blockWidth + (i - 5), topY, blockIndex * blockWidth + i, y, wavePaint);
    		}
    		if (step % progressStep == 0) {
    			activity.drawHandler.sendEmptyMessage(0);
    		}
    		i += 5;
    		step++;
    		// Each 5-pixel rectangle spans from the last floor value to the current y; the next
    		// one starts from the floor value recorded here.
    		topY = floorY;
    		lastY = y;
    	}
    }
    
    static void updateMinMax(float[] samples) {
    	// The array must not be empty. minValue restarts from the first sample on each call, while
    	// maxValue is only raised below; resetMaxValue clears it.
    	minValue = (short) samples[0];
    	short max = (short) samples[0];
    	for (int i = 1; i < samples.length; i++) {
    		if (samples[i] < minValue) {
    			minValue = (short) samples[i];
    		}
    		if (samples[i] > max) {
    			max = (short) samples[i];
    		}
    	}
    	if (max > maxValue) {
    		maxValue = max;
    	}
    }
    
    static void drawSpectrogramColumns(short[][] matrix, int length, int segments, Canvas c, int height, int width) {
    	Paint p = new Paint();
    	p.setStyle(Style.FILL);
    	p.setColor(Color.BLACK);
    	p.setAntiAlias(false);
    	// Same 50 px bottom and 55 px left margins as drawAxes.
    	int xAxisOffset = 50;
    	int xOffset = 55;
    	// the min dB 
    	int dB = (int) -SpecSettings.getThreshold(); 
        int r;
        float value;
        int col;
    	accWidth = accWidth + width;
    	for (int i = 0; i < width; i++) {
    		// Maps each pixel column linearly onto the block's frames; with 198 pixels and 198
    		// frames, column 197 reads frame round(197 × 197 / 198) = 196.
    		col = (int) Math.round((i + 0.0) * (segments - 1) / (width + 0.0));
    		for (int k = height - 1; k >= 0; k--) {
    			// Maps the plot rows onto bins 0 to length/2 - 1, the lower half of the FFT
    			// output; with 400 plot rows and 2048 bins, row 399 reads bin round(399 × 1023 /
    			// 400) = 1020. Subtracting maxLevel makes the loudest value 0.
    			value = matrix[(int) Math.round((k + 0.0) * (length / 2 - 1) / (height - xAxisOffset + 0.0))][col] - maxLevel;
    			if (value < dB) { // min value
    				value = dB;
    			}
    			// Linear scale from the floor to the peak: 0 dB gives 255, the floor gives 0, and
    			// -40 against a -80 floor gives 127.5, which rounds to 128.
    			r = Math.round(255 - (value * (255 / (float) dB)));
    			// Clamps the index into the 256 map entries.
    			if (r < 0)
    				r = 0;
    			if (r > 255)
    				r = 255;

    			p.setColor(colorMap[r]);
    			// Flips the y axis so that bin 0 lies on the x-axis line at height - 50 and higher
    			// bins go up.
    			c.drawPoint(xShift + xOffset + i, height - xAxisOffset - k, p);
    		}
    	}

    	xShift += width;
 	}

    public static float[] readWavSamples(String filePath, int dataOffsetmin, int dataOffsetmax)
            throws IOException {
    	// Same header walk as readWavDataSize. A wrong format or channel count is caught and the
    	// method returns null, while other I/O errors propagate to the caller.
    	float[] myData = null;
        byte byteBuffer[] = new byte[4];
        byte byteBufferShort[] = new byte[2];
        InputStream inputStream = null;
        
        try (FileInputStream fin = new FileInputStream(filePath)) {
            inputStream = new DataInputStream(fin);

            // read the RIFF header
            String header = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            // chunk size
            inputStream.read(byteBuffer);
            long chunkSize = readUInt32LE(byteBuffer);

            /* read and verify the 'WAVE' FourCC code */
            String fourCC = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            if (!fourCC.equals("WAVE")) {
                throw new IllegalStateException(
                        "File format is not .wav");
            }

            /* fmt sub chunk */
            String subChunk1ID = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            // chunk size
            inputStream.read(byteBuffer);
            long subChunk1Size = readUInt32LE(byteBuffer);

            inputStream.read(byteBufferShort);

            inputStream.read(byteBufferShort);
            int numChannels = readUInt16LE(byteBufferShort);

            if (numChannels > 1) {
                throw new IllegalStateException(
                        "File format is not mono");
            }

            // sample rate
            inputStream.read(byteBuffer);
            long sampleRate = readUInt32LE(byteBuffer);

            inputStream.read(byteBuffer);
            long byteRate = readUInt32LE(byteBuffer);

            inputStream.read(byteBufferShort);

            // bits per sample
            inputStream.read(byteBufferShort);

            String subChunk2ID = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            inputStream.read(byteBuffer);
            long subChunk2Size = readUInt32LE(byteBuffer);
    		// A 2-byte little-endian buffer turns each byte pair into a signed 16-bit value; 0x00
    		// followed by 0x80 gives -32768.
    		ByteBuffer sampleBuffer = ByteBuffer.allocateDirect(2);
    		sampleBuffer.order(ByteOrder.LITTLE_ENDIAN);
            long dataOffset = dataOffsetmin;
            long dataOffsetmax1 = dataOffsetmax;
            long size = 0;
            // align both offsets to whole 16-bit samples
            while ((dataOffset % 2) != 0){
            	dataOffset++;
            	if ((dataOffset % 2) == 0) {
            		break;
            	}
            }
            while ((dataOffsetmax1 % 2) != 0){
            	dataOffsetmax1--;
            	if ((dataOffsetmax1 % 2) == 0) {
            		break;
            	}
            }
            // The 44 header bytes are already consumed, so the skip counts from the start of the
            // samples.
            if (dataOffset > 0) {
            	size = inputStream.skip(dataOffset);
            }  
            
            // The maximum must not be below the minimum, or the array size is negative.
            int bufferSize = (int) (dataOffsetmax1 - dataOffset);
            byte[] rawData = new byte[bufferSize];
            myData = new float[bufferSize/2];
            int index = 0;

            int i = 0;
            while(i < bufferSize) {
            	inputStream.read(byteBufferShort);
            	rawData[i] = byteBufferShort[0];
            	rawData[i + 1] = byteBufferShort[1];
            	sampleBuffer.position(0);
        		sampleBuffer.put(byteBufferShort[0]);
        		sampleBuffer.put(byteBufferShort[1]);
            	myData[index] = sampleBuffer.getShort(0);
            	i = i + 2; index++;
            }

            inputStream.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        
        return myData;
    }
    
    /**
     * Cuts the samples into 'segments' Hamming-windowed frames of 'length' samples, each starting
     * 'frameStep' samples after the previous one, beginning at the static bufferOffset.
     */
    static short[][] windowFrames(float[] samples, int segments, int length, int frameStep) {
    	float[][] frames = new float[length][segments];
    	short[][] frameSignal = new short[length][segments];
    	float frameSum = 0, MAX = 0, MIN = 0;
    	// updateMinMax must have run first, because the samples are normalised by this range.
    	MAX = maxValue;
    	MIN = minValue;
    	float[] frameEnergy = new float[segments];
    	float[] hamming = new float[length];
    	// Hamming weights are 0.08 at both ends and 1.0 in the middle.
    	for (int i = 0; i < hamming.length; i++) {
    		hamming[i] = (float) (0.54 - 0.46 * Math.cos(2 * Math.PI * i / (length - 1)));
    	}
    	// Overlap input frames using a step of frameStep samples
    	int r;
    	int count = 0;
    	for (int i = 0; i < segments; i++) {
    		for (int j = 0; j < length; j++) {
    			// Indexes past the end are clamped to the last sample, so the frames at the end
    			// repeat it.
    			r = bufferOffset + i * frameStep + j;
    			if (r > samples.length - 1) {
    				r = samples.length - 1;
    			}
    			frames[j][i] = samples[r];
    			count++;
    		}
    	}
    	// Advances by half of the copied count; when the step is half the frame length, as with
    	// 882 and 441, this equals segments × frameStep = 87318, so the next block continues where
    	// this one's frames would.
    	bufferOffset = bufferOffset + count/2;
    	// Apply Hamming window function on each frame
    	for (int i = 0; i < segments; i++) {
    		for (int j = 0; j < length; j++) {
    			// Scales each windowed sample to the short range against the full sample span;
    			// with a span from -10000 to 10000, a sample of 5000 at weight 1 becomes 8191.
    			frames[j][i] = 32767 * (frames[j][i] * hamming[j]/(MAX - MIN));
    			frameSignal[j][i] = (short) frames[j][i];
    			frameSum = frameSum + frameSignal[j][i];
    		}
    		frameEnergy[i] = frameSum;
    	}
    	return frameSignal;
    }
    
    public static void createThumbDrawable()
    {
        Paint thumbPaint = new Paint();
        // topHeight must already be positive, so drawCursorBitmap has to run first; this uses the
        // same fill value as the cursor but fully opaque.
        RectF rect = new RectF(0, 0, 5, topHeight);
        Bitmap b = Bitmap.createBitmap((int)rect.width(), topHeight, Bitmap.Config.ARGB_4444); 
        Canvas c = new Canvas(b);
        thumbPaint.setColor(222441);
        thumbPaint.setAlpha(255);
        thumbPaint.setStyle(Style.FILL); //Use .STROKE to have frame on rect
        c.drawRoundRect (rect, 0, 0, thumbPaint);
        playThumb = new BitmapDrawable(b);
        
		int left = 0;
		int top = 0;
		playThumb.setBounds(left, top, left + playThumb.getIntrinsicWidth(), top + playThumb.getIntrinsicHeight());
		
    }
    
    static float[] readWavBlock(String filePath, int blockNo, int sampleSize) throws IOException
    {
    	// Returns null when the format checks fail and propagates other I/O errors; same header
    	// walk as readWavDataSize.
    	float[] myData = null;
        byte byteBuffer[] = new byte[4];
        byte byteBufferShort[] = new byte[2];
        try (FileInputStream fin = new FileInputStream(filePath)) {
        	InputStream inputStream = null;
            inputStream = new DataInputStream(fin);
            String header = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            // chunk size
            inputStream.read(byteBuffer);
            long chunkSize = readUInt32LE(byteBuffer);

            /* read and verify the 'WAVE' FourCC code */
            String fourCC = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            if (!fourCC.equals("WAVE")) {
                throw new IllegalStateException(
                        "File format is not .wav");
            }

            /* fmt sub chunk */
            String subChunk1ID = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            // chunk size
            inputStream.read(byteBuffer);
            long subChunk1Size = readUInt32LE(byteBuffer);

            inputStream.read(byteBufferShort);

            inputStream.read(byteBufferShort);
            int numChannels = readUInt16LE(byteBufferShort);

            if (numChannels > 1) {
                throw new IllegalStateException(
                        "File format is not mono");
            }

            // sample rate
            inputStream.read(byteBuffer);
            long sampleRate = readUInt32LE(byteBuffer);

            inputStream.read(byteBuffer);
            long byteRate = readUInt32LE(byteBuffer);

            inputStream.read(byteBufferShort);

            // bits per sample
            inputStream.read(byteBufferShort);

            String subChunk2ID = "" +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read() +
                    (char) inputStream.read();

            inputStream.read(byteBuffer);
            long subChunk2Size = readUInt32LE(byteBuffer);
            // Block blockNo starts blockNo × 2 × sampleSize bytes into the data; block 2 of 88200
            // samples skips 352800 bytes.
            int bufferSize = 2 * sampleSize;
            byte[] rawData = new byte[bufferSize];
    		ByteBuffer sampleBuffer = ByteBuffer.allocateDirect(2);
            myData = new float[sampleSize];
    		sampleBuffer.order(ByteOrder.LITTLE_ENDIAN);
            int index = 0;

            int i = 0;
            long size = inputStream.skip(bufferSize*blockNo);
            while(i < bufferSize) {
            	inputStream.read(byteBufferShort);
            	rawData[i] = byteBufferShort[0];
            	rawData[i + 1] = byteBufferShort[1];
            	sampleBuffer.position(0);
        		sampleBuffer.put(byteBufferShort[0]);
        		sampleBuffer.put(byteBufferShort[1]);
            	myData[index] = sampleBuffer.getShort(0);
            	i = i + 2; index++;
            }
            inputStream.close();
            return myData;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        
    	return myData;
    }
    
  	// builds a 256-entry gradient from white to the given RGB color
    static int[] colorMapToWhite(int rgb)
    {
        int[] result = new int[256];
        // Color channels are masked out of the packed int and the alpha byte is ignored; every
        // result is opaque.
        double r = (rgb & 0x00FF0000) >> 16;
        double g = (rgb & 0x0000FF00) >> 8;
        double b = (rgb & 0x000000FF);
        for (double i = 0; i < 256; i++)
        {
            // Entry 0 is white and entry 255 is the given color; for pure red, entry 128 is (255,
            // 127, 127).
            result[(int)(i)] = Color.rgb( (int) (255 - (255 - r)*i / 255), (int)(255 - (255-g) * i / 255), (int)(255 - (255-b) * i / 255));
        }
        return result;
    }
    
    // builds a 256-entry gradient from black to the given RGB color
    static int[] colorMapFromBlack(int rgb)
    {
        int[] result = new int[256];
        double r = (rgb & 0x00FF0000) >> 16;
        double g = (rgb & 0x0000FF00) >> 8;
        double b = (rgb & 0x000000FF);
        for (double i = 0; i < 256; i++)
        {
            // Entry 0 is black and entry 255 is the given color; for pure green, entry 128 is (0,
            // 128, 0).
            result[(int)(i)] = Color.rgb((int) (0 + (0 + r)*i / 255), (int)(0 + (0 + g) * i / 255), (int)(0 + (0 + b) * i / 255));
        }
        return result;

	}
    
    static void resetMaxValue() {
    	// Lets the next updateMinMax call set maxValue from its own data.
    	maxValue = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	switch(requestCode){
    		case 10:
    			// Request 10 returns a folder and a file name, which are joined into one path for
    			// the save task.
    			if(resultCode == RESULT_OK){
    				String filePath = data.getStringExtra("RESULT_PATH");
    				String specFile = data.getStringExtra("RESULT_FILE");

    		        SpectrogramSaveTask task = new SpectrogramSaveTask(this, (byte) 0);
    	            task.execute(filePath + "/" + specFile);
    			}
    			break;
    		default:
    			break;
    	}    
    }
	 
    @Override
    public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked)
	{
		if (toggleButton.getId() == R.id.Play_ToggleButton)
		{
			if(toggleButton.isChecked())
			{
				com.google.android.apps.analytics.easytracking.a.a().a("ButtonClickPlaySpec", "Play Audio", "");
				// The thin play thumb replaces the cursor thumb while playing.
				scrollBar.setThumb(playThumb);
				if (!paused)    //not pause
				{	
					if (!stopped) //not stop and then not re-prepare
					{
					   // Not yet prepared: pendingPlay makes onPrepared start playback once
					   // preparation finishes.
					   if (!prepared)
					   {
						pendingPlay = true;
			 		    player.setOnCompletionListener(this);
						player.setOnPreparedListener(this);
					    player.setOnErrorListener(this);	    	
					    player.setOnSeekCompleteListener(this);
					    try {
				    	player.prepareAsync();
					    } catch (IllegalStateException e) {
					    	// Thrown when no recording could be opened, or while the prepare begun in
					    	// onCreate still runs (its onPrepared then starts playback).
					    	e.printStackTrace();
					    }
					   }
					   else
					   {
						playbackBar.setMax(player.getDuration());
					    player.start();
					    isPlaying = true;
					    // Each start spawns a polling thread running run(), which ends on pause,
					    // stop or completion.
					    new Thread(this).start();		//updating the slider
					    paused = false;
					    stopped = false;
					   }
					}
					else if (prepared)   //the player is just stopped and reloaded
					{
						playbackBar.setMax(player.getDuration());
						player.start();
						isPlaying = true;
						new Thread(this).start();		//updating the slider
						paused = false;
						stopped = false;
					}
				}
				else if (paused && !stopped)  //paused
				{
					playbackBar.setMax(player.getDuration());
					player.start();
					isPlaying = true;
					new Thread(this).start();		//updating the slider
					paused = false;
					stopped = false;
				}
			}
			else
			{
				com.google.android.apps.analytics.easytracking.a.a().a("ButtonClickPlaySpec", "Pause Audio", "");
				// Pausing leaves isPlaying true; the polling loop ends because paused is now set.
				if(!paused && !stopped)
				{
					player.pause();
					paused = true;
				}
			}	
		}
		else if (toggleButton.getId() == R.id.Repeat_ToggleButton)
		{
			com.google.android.apps.analytics.easytracking.a.a().a("ButtonClickPlaySpec", "Repeat", "");
			if(toggleButton.isChecked())
			{
				// The player can be null after onDestroy, hence the checks.
				if ((player != null))
					player.setLooping(true);
			}
			else
			{
				if ((player != null) && (player.isLooping()))
					player.setLooping(false);
			}
		}
	}
	
    @Override
    public void onClick(View button)
	{
    	if ( button.getId() == R.id.stopButton )
		{
    		scrollBar.setThumb(thumbStopped);
    		com.google.android.apps.analytics.easytracking.a.a().a("ButtonClickPlaySpec", "Stop Audio", "");
			// Acts only on a player that is playing at this moment; a paused player is not stopped
			// here.
			if (player != null && player.isPlaying()) 
			{
				isPlaying = false;
				player.stop();
				// A released player cannot be used again, so a new one is created and prepared
				// below.
				player.release();
			
				player = null;
				
				stopped = true;
				playPosition = 0;
				
				playToggle.setChecked(false);
				
				//need re-initialize player otherwise "prepare" is not allowed when click play
				try
				{	
					prepared = false;   //set prepared to false
					try {
						if(player == null){
							player = new MediaPlayer();
				    	}else {
				    		player.reset();
				    	}
						player.setDataSource(SpecSettings.getRecordingFolder() + "/prospec.wav");
					} catch (Exception e) {
						e.printStackTrace();
					}
				        player.setOnCompletionListener(this);
						player.setOnPreparedListener(this);
				        player.setOnErrorListener(this);	    	
				        player.setOnSeekCompleteListener(this);
					// With pendingPlay false, onPrepared only marks the player prepared and does
					// not start it.
					pendingPlay = false;
					player.prepareAsync();
				}
				catch (Exception e) {e.printStackTrace(); }			
			}
		}
    	else if ( button.getId() == R.id.popupButton )
    	{
    		com.google.android.apps.analytics.easytracking.a.a().a("ButtonClickPlaySpec", "Show QuickAction", "");
    		// Shows the share, save and view actions anchored at the pressed button.
    		quickAction.setAnchor(button);
            quickAction.show();
	    }
    	
    	else if ( button.getId() == R.id.settingID )
    	{
    		com.google.android.apps.analytics.easytracking.a.a().a("ButtonClickPlaySpec", "Setting Button", "");
    	    Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
    	    dialog.setContentView(R.layout.settings_dialog_play);
    	    dialog.setTitle("Title...");
    	    SeekBar mySeekBarsec = (SeekBar) dialog.findViewById(R.id.seek_play);
    	    dialogSecText = (TextView) dialog.findViewById(R.id.seektext_play);
    	    mySeekBarsec.setOnSeekBarChangeListener(this);
    		// Shows the current window in whole seconds.
    		String str = Integer.toString(windowSize/1000) + " sec";
            dialogSecText.setText(str);
            mySeekBarsec.setProgress((int) (windowSize / 1000.0f));
    	    
            // These maxima match the caps that onCreate applies to windowSize for the same rates.
            if (SpecSettings.getSampleRate() == 44100){
            	mySeekBarsec.setMax(15);
            }
            else if (SpecSettings.getSampleRate() == 22000){
            	mySeekBarsec.setMax(20);
            }
            else {
            	mySeekBarsec.setMax(30);
            }

    	    Button dialogButton = (Button) dialog.findViewById(R.id.dialogButton1);
    	    dialogButton.setOnClickListener(new DialogDismissListener(this, dialog));

    	    dialog.show();
	    
    	}
	}
    
	@Override
    public void run ()
	{
		// Reads the duration once; the loop ends when the player is gone, the end is reached,
		// playback stops or pause is set.
		long totalDuration = player.getDuration();
		long currentDuration = 0;
		
		// updating the progress bar while playing
		while (player != null && currentDuration < totalDuration && isPlaying && !paused)   
		{
			try 
			{				
				// Posts the position in milliseconds as the message code; any exception, such as
				// from a player released meanwhile, ends the loop.
				currentDuration = player.getCurrentPosition();
				positionHandler.sendEmptyMessage((int) currentDuration);
				Thread.sleep(100);
			} 
			catch (InterruptedException e) 
			{
				break;
			}
			catch (Exception e)
			{
				break;
			}
		}
	}

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) 
		{
			if (seekbar.getId() == R.id.scrollBar)
			{
				// Dragging the scroll bar only records the position; the seek happens on release.
				if (fromUser) {
					seekProgress = progress;
				}
			}
			else if (seekbar.getId() == R.id.playbackBar)
			{
				if (fromUser)
				{
					// Maps the playback position onto the scroll bar: 5000 ms of 20000 with a
					// maximum of 1000 gives 250.
					int mscrollProgress = (int) (((float) progress/totalTime)*(scrollBar.getMax()));
					float position = progress/1000.0f;
					scrollBar.setProgress(mscrollProgress);
					player.seekTo(progress);
					String strSec = "";
					// Pads to three integer digits, so 5.5 s shows "005.50" and 42.25 s shows
					// "042.25".
					if (position < 10) {
						strSec = "00" + String.format("%.2f", position);
					}
					else if (position < 100){
						strSec = "0" + String.format("%.2f", position);
					}
					else {
						strSec = String.format("%.2f", position);
					}
					positionText.setText(strSec);
				}
			}
			else if (seekbar.getId() == R.id.seek_play && fromUser)
			{
				// The settings dialog allows windows of 2 s at the least; windowSize is stored in
				// milliseconds.
				int windowSec = progress; 
				if (windowSec < 2)
					windowSec = 2;
				
				String str1 = Integer.toString(windowSec) + " sec";
    			dialogSecText.setText(str1);
   			 	windowSize = (int) (windowSec * 1000.0f);
			}
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekbar) 
		{
			if (seekbar.getId() == R.id.scrollBar)
			{
				// While idle or paused, the scroll bar shows the cursor thumb that spans the
				// window.
				if (!isPlaying || paused) {
					scrollBar.setThumb(thumbStopped);
				}
			}
			else if (seekbar.getId() == R.id.playbackBar)
			{
				if (!isPlaying) {
					scrollBar.setThumb(playThumb);
				}
			}
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekbar) 
		{
			if (seekbar.getId() == R.id.scrollBar)
			{
				// Hides the image view; when idle or paused, the recorded position goes to
				// seekHandler as the message code.
				specView.setVisibility(View.GONE);
				if (!isPlaying || paused) {
					seekHandler.sendEmptyMessage(seekProgress);	
				}
			}
			else if (seekbar.getId() == R.id.playbackBar)
			{
				if (!isPlaying){
					scrollBar.setThumb(thumbStopped);
				}
			}
			else if (seekbar.getId() == R.id.seek_play)
			{
				drawCursorBitmap(); // recreate the cursor bitmap after changing the window size in the dialog
				scrollBar.setThumb(thumbStopped);

			}
		}
		@Override
		public void onCompletion(MediaPlayer mp) 
		{
			// setChecked(false) runs onCheckedChanged, whose unchecked branch pauses the player
			// and sets paused, so the next press of play takes the paused branch. MediaPlayer does
			// not call this method while looping is on.
			playToggle.setChecked(false);
			playPosition = 0;
			isPlaying = false;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false makes MediaPlayer call onCompletion after an error.
			return false;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Marks the player ready; it starts here only if the play toggle asked for it while
			// preparation was still running.
			prepared = true;
			if (pendingPlay == true)
			{
				playbackBar.setMax(mp.getDuration());
				mp.start();
				isPlaying = true;
				new Thread(this).start();		//updating the slider
				paused = false;
				stopped = false;
			}
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
		}
    
	/**************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Density is kept for the dp-to-pixel conversions in drawCursorBitmap.
		density = getResources().getDisplayMetrics().density;
		appContext = getApplicationContext();
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		screenWidth = 0;
		screenHeight = 0;
		// The static paint is used by buildSpectrogram and drawAxes, so it must exist before the
		// build starts below.
		paint = new Paint();
		Point screenSize = new Point();
		specReady = false;
		
		//request the width and height of the device
		WindowManager w = getWindowManager();	

		// getSize exists from Honeycomb on; older systems use the display's width and height
		// getters.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    w.getDefaultDisplay().getSize(screenSize);
		    screenWidth = screenSize.x;
		    screenHeight = screenSize.y;
		    
		}
		else {
		    Display display = w.getDefaultDisplay();
		    screenWidth = display.getWidth();
		    screenHeight = display.getHeight();
		}
		
		Point size = new Point();
		//request the width and height of the device
		WindowManager wo = getWindowManager();	
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    wo.getDefaultDisplay().getSize(size);
		    displayWidth = size.x;
		    displayHeight = size.y;
		}
		else {
		    Display display = wo.getDefaultDisplay();
		    displayWidth = display.getWidth();
		    displayHeight = display.getHeight();
		}	
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.spectrogram_screen, null);
		setContentView(view);
		
	    roundProgress = (RoundProgress) view.findViewById(R.id.progressWheel);
		specView = (TouchImageView) view.findViewById(R.id.surface);
	    specView.setup();
		
        titleText = (TextView) view.findViewById(R.id.aAlignText);
        scrollBar = (SeekBar) view.findViewById(R.id.scrollBar);
        playbackBar = (SeekBar) view.findViewById(R.id.playbackBar);
        positionText = (TextView) view.findViewById(R.id.position);
        waveView = (ImageView) view.findViewById(R.id.WaveArea);
        axisView = (ImageView) view.findViewById(R.id.axisView);
        topView = (ImageView) view.findViewById(R.id.topArea);
        playToggle = (ToggleButton) view.findViewById(R.id.Play_ToggleButton);
        repeatToggle = (ToggleButton) view.findViewById(R.id.Repeat_ToggleButton);
        Button stopButton = (Button) view.findViewById(R.id.stopButton);
        Button rewindButton = (Button) view.findViewById(R.id.rewindButton);
        Button forwardButton = (Button) view.findViewById(R.id.forwardButton);
        Button popupButton = (Button) view.findViewById(R.id.popupButton);
        Button settingButton = (Button) view.findViewById(R.id.settingID);
        
        playbackBar.setOnSeekBarChangeListener(this);
        scrollBar.setOnSeekBarChangeListener(this);
        playToggle.setOnCheckedChangeListener(this);
        stopButton.setOnClickListener(this);
        popupButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        forwardButton.setOnTouchListener(this);
        forwardButton.setOnLongClickListener(this);
        rewindButton.setOnTouchListener(this);
        rewindButton.setOnLongClickListener(this);
        repeatToggle.setOnCheckedChangeListener(this);

        seekBarHeight = scrollBar.getHeight(); // get seekbar height in integer
		// Scroll bar hidden until something shows it again.
		scrollBar.setVisibility(View.GONE); // set it to NOT visible
		
		// A fresh player is reset to the idle state before its data source is set.
		player = new MediaPlayer();
        player.reset();
        try {
			player.setDataSource(SpecSettings.getRecordingFolder() + "/prospec.wav");
			player.prepareAsync();
			duration = player.getDuration();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// onPrepared will only mark the player prepared until the play toggle sets
			// pendingPlay.
			pendingPlay = false;
			player.setOnCompletionListener(this);
			player.setOnPreparedListener(this);
			player.setOnErrorListener(this);    	
			player.setOnSeekCompleteListener(this);
			// Preparation starts only once setDataSource succeeded; the listeners are always
			// attached, before the prepared callback can run on this thread.
		}
		
		SpectrogramBuildTask spectroTask = new SpectrogramBuildTask(this, (byte) 0);
        
        spectroTask.execute("test");        
        
        ListItem shareItem = new ListItem((byte) 0);
        shareItem.setTitle("Share");
        shareItem.setIcon(getResources().getDrawable(R.drawable.share));
        
        ListItem saveItem = new ListItem((byte) 0);
        saveItem.setTitle("Save");
        saveItem.setIcon(getResources().getDrawable(R.drawable.save));
        
        ListItem viewItem = new ListItem((byte) 0);
        viewItem.setTitle("View");
        viewItem.setIcon(getResources().getDrawable(R.drawable.viewmap));
        
        ListItem aboutItem = new ListItem((byte) 0);
        aboutItem.setTitle("About");
        aboutItem.setIcon(getResources().getDrawable(R.drawable.about));
        
        quickAction = new QuickAction(this);
        
        // Only share, save and view are added as actions.
        quickAction.addActionItem(shareItem);               
        quickAction.addActionItem(saveItem);
        quickAction.addActionItem(viewItem);
        quickAction.setOnActionItemClickListener(new SpecQuickActionListener(this));       
        
        // windowSize is static and keeps its value from earlier instances, so it is capped to the
        // dialog's maximum for this rate; 20000 at 44100 Hz becomes 15000.
        if ((SpecSettings.getSampleRate() == 44100) && (windowSize > 15000)){
   		 	windowSize = 15000;
   		}
        else if ((SpecSettings.getSampleRate() == 22000) && (windowSize > 20000)){
   		 	windowSize = 20000;
   		}
        
        lock = new ReentrantLock();
        lockCondition = lock.newCondition();
        flag = false;
		loadTask = new WaveformLoadTask(this, (byte) 0);
	}
	
	
	@Override
	protected void onDestroy() {
		// The static player would otherwise keep playing and hold its native resources; its
		// playback ends here, as on completion.
		if (player != null) {
			player.release();
			player = null;
			isPlaying = false;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.rewindButton)
		{
			// Setting the flag before posting lets the runnable see which direction is active.
			rewinding = true;
			mainHandler.post(new PlaybackProgressRunnable(this));
		}
		else if (v.getId() == R.id.forwardButton)
		{
			fastForwarding = true;
			mainHandler.post(new PlaybackProgressRunnable(this));
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.rewindButton)  // for rewind
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN){ // WHEN BUTTON IS PRESSED
				if (player != null) {
					// Saves the position and pauses. paused is set before setChecked(false), so
					// the listener's pause branch skips a second pause.
					playPosition = player.getCurrentPosition();
					if (player.isPlaying()) {
					player.pause();
					paused = true;
					playToggle.setChecked(false);
					}
				}
			}
			else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)){ // WHEN BUTTON IS RELEASED
				if (player != null) {
						// Seeks to the saved position and resumes if the press had paused
						// playback. setChecked(true) then runs onCheckedChanged, which takes the
						// paused branch and clears paused.
						player.seekTo(playPosition);
					if (paused) {
						playbackBar.setMax(player.getDuration());
						player.start();
						isPlaying = true;
						new Thread(this).start();		//updating the slider
						playToggle.setChecked(true);
					}
				}
			}
			
			// reset all parameters
			if (((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) && rewinding){
				// Both direction flags are cleared on release or cancel, whichever button was
				// used.
				rewinding = false;
			}
			if (((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) && fastForwarding){
				fastForwarding = false;
			}
		}
		
		else if (v.getId() == R.id.forwardButton) // for forward 
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN){ // WHEN BUTTON IS PRESSED
				if (player != null) {
					playPosition = player.getCurrentPosition();
					if (player.isPlaying()) {
					player.pause();
					paused = true;
					playToggle.setChecked(false);
					}
				}
			}
			else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)){ // WHEN BUTTON IS RELEASED
				if (player != null) {
					player.seekTo(playPosition);
					if (paused) {
						playbackBar.setMax(player.getDuration());
						player.start();
						isPlaying = true;
						new Thread(this).start();		//updating the slider
						playToggle.setChecked(true);
					}
				}
			}
			
			// reset all parameters
			if (((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) && rewinding){
				rewinding = false;
			}
			if (((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) && fastForwarding){
				fastForwarding = false;
			}
		}
		// Returning false lets the button still handle the touch itself, which is how the long
		// press reaches onLongClick.
		return false;
	}
}

/*
 * Renders a spectrogram of 16-bit audio one column at a time. bytesToFloats turns little-endian
 * PCM bytes into shifted floats and tracks the amplitude range. calculateSpectrum cuts the samples
 * into overlapping Hamming-windowed segments and runs each one through FastFourierTransform. It
 * stores decibel magnitudes in the shared spectrumDb and posts message 0 to uiHandler after each
 * segment. While SpecSettings reports data ready, onDraw calls drawSpectrum, which paints the
 * current spectrumDb as a column of alpha-scaled points into the bitmap that onMeasure creates.
 * Nearly all state is static, so every instance shares the bitmap, paint, buffers and counters.
 */
package com.belmerix.prospeclite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cyvotra.audio.analysis.fft.FastFourierTransform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Draws a spectrogram of recorded audio column by column into a bitmap, using the FFT to compute the spectrum of
 * each segment of the signal.
 */
public class AmpGuage extends View {

   static float[] sampleBuffer;
   static byte[] rawBuffer;

   /**
    * Largest and smallest absolute sample values seen; findPeak and bytesToFloats only ever widen
    * this range, and nothing here resets it.
    */
   static float maxAmplitude = 0.0f;
   static float minAmplitude = 0.0f;

   private static Paint paint;
   private static int specHeight;// spectrogram height
   private static int specWidth; // spectrogram width
   static double sampleRate;

   static Canvas bitmapCanvas;
   static int canvasHeight;
   static int canvasWidth;

   private static int scaleHeight;// canvas height less the bottom margin
   private static int scaleWidth;// horizontal offset of the spectrogram within the canvas

   static short[] spectrumDb;

   // peak level of the latest spectrum column, subtracted from each value when drawing
   static float dbOffset = 0;

   private static int columnOffset = 0;
   static float amplitudeOffset = 0;

   static int[][] colorMapA = null;
   static int[][] colorMapB = null;
   static int segmentCount = 0; // number of overlapping segments the audio is divided into
   static int padding = 4;

   static int hopSize;
   static int windowLength;
   /**
    * Horizontal position of the next spectrogram column past the margins; drawSpectrum advances it
    * by one per call.
    */
   static int columnIndex = 0;
   static int bufferSize;
   static int bufNumber;

   /**
    * calculateSpectrum resets this to 256, and drawSpectrum relies on it matching the length of
    * spectrumDb when mapping rows to bins.
    */
   static int fftSize = 256;

   private static int defaultHeight = 300;

   static int scrollOffset = 0;
   private static int shiftOffset = 0;
   private static int displayMode = 1;

   private Handler workerHandler;
   Handler uiHandler;
   SpecSettings settings;

   private static String yAxisLabel = "Frequency (dBFS)";
   private static String xAxisLabel = "time";
   private static int leftMargin = 50;
   private static int bottomMargin = 50;
   private static int maxFrequency =  8000;
   private static float minRange = 10.0f;
   private static float maxRange = 20.0f;
   private static int tickCount = 5;
   
   
   private static Bitmap bitmap;
   
   /**
    * workerHandler must exist before SpecSettings is built because it is passed in; the static
    * paint and bitmapCanvas are replaced, which affects every instance.
    */
   public AmpGuage(final Context context, final AttributeSet attributes) {
      super(context, attributes);
      workerHandler = new Handler(new AmpStartHandler(this));
      settings = new SpecSettings(workerHandler);
      uiHandler = new Handler(new AmpRedrawHandler(this));
      initColorMaps();
      sampleRate = SpecSettings.getBufferSize();
      bitmapCanvas = new Canvas();
      paint = new Paint();
      paint.setColor(Color.BLACK);
   }

   public AmpGuage(final Context context, final AttributeSet attrs, final int defStyle) {
      super(context, attrs, defStyle);
      workerHandler = new Handler(new AmpStartHandler(this));
      settings = new SpecSettings(workerHandler);
      uiHandler = new Handler(new AmpRedrawHandler(this));
      initColorMaps();
      sampleRate = SpecSettings.getBufferSize();
      paint = new Paint();
      bitmapCanvas = new Canvas();
      paint.setColor(Color.BLACK);

   }

   /**
    * Starts from data[0] and keeps any larger absolute value met after it, raising maxAmplitude
    * when that value is beaten; calculateSpectrum stores the result as dbOffset.
    */
   private static float findPeak(final short[] data) {

      float max = data[0];
      for (int i = 1; i < data.length; i++) {
         if (Math.abs(data[i]) > max) {
            max = Math.abs(data[i]);

         }
      }

      if (max > maxAmplitude)
         maxAmplitude = max;

      return max;
   }

   private void drawSpectrum(final Canvas canv) {
     
      // The bitmap keeps every earlier column, so each call adds one column and then copies the
      // whole bitmap onto the view canvas.
      final Canvas bufferCanvas = new Canvas(bitmap);
      final Matrix m = new Matrix();
      
      bufferCanvas.setMatrix(m);
      
      
      // draw one column of the spectrogram, one point per row
      for (int p = specHeight - 1; p >= 0 ; p--) {
    	  // Rows are spread evenly over bins 0..fftSize-1: with specHeight 350, row 349 gives
    	  // round(349*255/350) = 254 and row 0 gives bin 0, so lower rows show higher bins.
    	  final int bin = (int) Math.round((p + 0.0) * (fftSize - 1) / (specHeight + 0.0));
    	  
    	  // Levels are taken relative to dbOffset and floored at -60, which keeps the alpha below
    	  // from going negative.
    	  int binLevel = (int) (spectrumDb[bin] - dbOffset);
    	  if (binLevel < -60) {
    		  binLevel = -60;
    	  }
    	  
    	  // Linear map from -60 to alpha 0 and from 0 to alpha 255; for example, -20 gives 255 -
    	  // 85 = 170.
    	  final int alpha = Math.round(255 - (binLevel * -4.25f));
    	  paint.setAlpha(alpha);
    	  bufferCanvas.drawPoint(scaleWidth + columnIndex + leftMargin, p, paint); 
      }
      
      canv.drawBitmap(bitmap, m, paint);
      // invalidate() schedules another onDraw, so while data is ready each frame appends one more
      // column.
      invalidate();
      ++columnIndex;
      
   }

   /**
    * Splits the samples into Hamming-windowed segments, transforms each one and stores its spectrum in decibels,
    * asking the view to redraw after every segment.
    */
   static void calculateSpectrum(final AmpGuage guage, final float[] samples) {
      // 256 is a power of two, as FastFourierTransform requires; with windowLength 200, each frame
      // ends in 56 zero-padded samples.
      fftSize = 256;
      final float[] magnitudes = new float[256];
      final float[] frame = new float[fftSize];
      final double[] real = new double[fftSize];
      final double[] imag = new double[fftSize];
      spectrumDb = new short[fftSize];
      windowLength = 200;
      hopSize = 100;
      // With hop 100 and window 200, segments overlap by half; 1000 samples give (1000 - 200) /
      // 100 + 1 = 9 segments, the last covering samples 800..999.
      segmentCount = (samples.length - windowLength) / hopSize + 1;
      final float[][] segments = new float[windowLength][segmentCount];
      final int nlen = windowLength;
      final float[] hamming = new float[nlen];
      // The transform's own window type stays at its default of none, so this Hamming table is the
      // only windowing applied.
      for (int n = 0; n < nlen; n++) {
         hamming[n] = (float) (0.54 - 0.46 * Math.cos(2 * Math.PI * n / (nlen - 1)));
      }
      for (int seg = 0; seg < segmentCount; seg++) {
         for (int n = 0; n < windowLength; n++) {
            segments[n][seg] = samples[hopSize * seg + n] * hamming[n];
         }
      }
      for (int seg = 0; seg < segmentCount; seg++) {
         // The 8000 only sets the band width, which matters only for band averages, and those are
         // off under averageMode 4.
         final FastFourierTransform fft = new FastFourierTransform(fftSize, 8000.0f);
         // zero-pad the segment up to the FFT size
         for (int n = 0; n < fftSize; n++) {
            if (n < windowLength) {
               frame[n] = segments[n][seg];
            } else {
               frame[n] = 0.0f;
            }
         }
         fft.forward(frame);
         final float[] imagPart = fft.getImag();
         final float[] realPart = fft.getReal();
         // All 256 bins, including the mirrored upper half, become 20·log10 of their magnitude
         // truncated to a short; a magnitude of 1000 gives 60.
         for (int n = 0; n < fftSize; n++) {
            real[n] = realPart[n];
            imag[n] = imagPart[n];
            magnitudes[n] = (float) Math.sqrt(real[n] * real[n] + imag[n] * imag[n]);
            spectrumDb[n] = (short) (20.0 * Math.log10(magnitudes[n]));
         }
         // drawSpectrum reads spectrumDb and dbOffset as shared statics, and message 0 asks for a
         // redraw after each segment.
         dbOffset = findPeak(spectrumDb);
         guage.uiHandler.sendEmptyMessage(0);
      }
   }

   /**
    * Converts 16-bit little-endian PCM bytes to floats shifted up by 32767, updating the amplitude range on the way.
    */
   static float[] bytesToFloats(final byte[] data) {
      int i = 1;
      final int length = data.length;
      final Short[] values = new Short[length / 2];
      final ByteBuffer buffer = ByteBuffer.allocateDirect(2);
      final byte[] pair = new byte[2];
      final float[] samples = new float[length / 2];
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      ByteBuffer.allocateDirect(2).order(ByteOrder.LITTLE_ENDIAN);
      int count = 0;
      int peak = 0;
      // Each pair is read low byte first: bytes 0x34, 0x12 give 0x1234 = 4660, which becomes 37427
      // after the shift below.
      for (int pos = 0; pos < length; pos += 2) {
         pair[0] = data[pos];
         pair[1] = data[pos + 1];
         buffer.position(0);
         buffer.put(pair[0]);
         buffer.put(pair[1]);
         samples[count] = buffer.getShort(0);
         values[count] = buffer.getShort(0);
         if (values[count] > peak) {
            peak = values[count];
         } else if (-values[count] > peak) {
            peak = -values[count];
         }
         count++;
      }
      // The max and min are taken before the shift, so the amplitude range describes the raw
      // signed samples.
      float max = samples[0];
      for (int j = 1; j < samples.length; j++) {
         if (Math.abs(samples[j]) > max) {
            max = Math.abs(samples[j]);
         }
      }
      if (max > maxAmplitude) {
         maxAmplitude = max;
      }
      float min = samples[0];
      for (; i < samples.length; i++) {
         if (Math.abs(samples[i]) < min) {
            min = Math.abs(samples[i]);
         }
      }
      if (min < minAmplitude) {
         minAmplitude = min;
      }
      // Adding 32767 moves the sample range -32768..32767 to -1..65534.
      for (int j = 0; j < length / 2; j++) {
         samples[j] += 32767.0f;
      }
      return samples;
   }
   
   /**
    * Both constructors and every onMeasure call this, so each call replaces the two 16000-by-4
    * tables with new zeroed ones.
    */
   private static void initColorMaps() {

      SpecSettings.getDensity();

      colorMapA = new int[16000][4];
      colorMapB = new int[16000][4];
      

   }

   @Override
   protected void onDraw(final Canvas canvas) {

      super.onDraw(canvas);
      if (SpecSettings.isDataReady()) {
         drawSpectrum(canvas);
      }

   }

   @Override
   protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      canvasWidth = MeasureSpec.getSize(widthMeasureSpec);
      canvasHeight = MeasureSpec.getSize(heightMeasureSpec);

      setMeasuredDimension(canvasWidth, canvasHeight);

      initColorMaps();

      // For a 600x400 view, this yields a 550x350 bitmap; scaleWidth is always 0 because its
      // factor is zero.
      scaleHeight = canvasHeight - bottomMargin;
      scaleWidth = (int) (canvasWidth * .00f);
      specHeight = canvasHeight - leftMargin;
      specWidth = canvasWidth - bottomMargin - scaleWidth;
      
      
      // Each measure pass creates a new bitmap, discarding the columns drawn so far.
      bitmap = Bitmap.createBitmap(specWidth, specHeight, Bitmap.Config.ARGB_4444);

   }
   
}

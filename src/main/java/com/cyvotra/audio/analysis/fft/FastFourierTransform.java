package com.cyvotra.audio.analysis.fft;

/**
 * FFT stands for Fast Fourier Transform. A Fourier Transform converts a time
 * domain signal into its component frequencies. The FFT is a fast version of
 * the DFT or Discrete Fourier Transform. It's called discrete because it gives
 * you the spectrum of a <em>sampled</em> signal as opposed to a continuous one,
 * which the regular Fourier Transform gives you. <p>
 * The way to use an FFT is to pass it a buffer of
 * samples with forward(), then read the result with getSpectrum(),
 * getReal() or getImag().
 */
public final class FastFourierTransform
extends SpectrumAnalyzer {

    /*
     * contructor
     */

    /**
     *
     * constructor with specified time size and sample rate
     * 
     * @param timeSize
     *            size, must be a power of two
     * @param sampleRate
     *            rate
     */

    public FastFourierTransform( int timeSize, float sampleRate )
    {
        super( timeSize, sampleRate );
        // super() has already called allocate(). A power of two has one set bit: 256 & 255 is 0,
        // but 200 & 199 is 192, which throws.
        if (  ( timeSize & (timeSize-1) ) != 0 )
        {
            throw new IllegalArgumentException("FFT: timeSize must be a power of two.");
        }
        buildBitReverseTable();
        buildTwiddleTables();
    }

    /*
     * private methods
     */

    private void reorderSamples(float [] samples)
    {
        // Input is real, so imag starts at zero; the bit-reversed order lets the butterflies below
        // run in place.
        for (int i = 0; i < samples.length; i++)
        {
            real[i] = samples[bitReverse[i]];
            imag[i] = 0;
        }
    }

    private void transform()
    {
        for(int len = 1; len < real.length; len *= 2)
        {
            float wc = cosTable[len];
            float ws = sinTable[len];
            float wr = 1.0f;
            float wi = 0.0f;

            for(int j = 0; j < len; j++)
            {
                for(int i = j; i < real.length; i += 2*len)
                {
                    int off = i + len;
                    float tr = wr*real[off] - wi*imag[off];
                    float ti = wr*imag[off] + wi*real[off];
                    real[off] = real[i] - tr;
                    imag[off] = imag[i] - ti;
                    real[i] += tr;
                    imag[i] += ti;
                }
                // Rotate the twiddle by one step with a complex multiply instead of calling sin
                // and cos; nwr keeps the old wr for the wi update.
                float nwr = wr*wc - wi*ws;
                wi = wr*ws + wi*wc;
                wr = nwr;
            }
        }
    }

    /*
     * internal algorithm data
     */

    private int [] bitReverse;
    private float [] sinTable;
    private float [] cosTable;

    /*
     * private methods
     */

    private void buildBitReverseTable()
    {
        int N = timeSize;
        bitReverse = new int[N];  

        bitReverse[0] = 0;  
        // Each pass adds n2 to the already filled prefix; for N = 8 the table becomes 0, 4, 2, 6,
        // 1, 5, 3, 7.
        for(int i=1, n2=N/2; i<N; i<<=1, n2>>=1) 
        {  
            for(int j = 0; j < i; j++) 
            {  
                bitReverse[i + j] = bitReverse[j] + n2;  
            }  
        }  
    }

    private void buildTwiddleTables()
    {
        sinTable = new float[timeSize];
        cosTable = new float[timeSize];

        // transform() reads only the power-of-two entries below timeSize, each a step angle of
        // -pi/len: len 4 gives -45 degrees.
        for(int i = 0; i < timeSize; i++)
        {
            sinTable[i] = (float) Math.sin(-(float) Math.PI / i );
            cosTable[i] = (float) Math.cos(-(float) Math.PI / i );
        }
    }

    /*
     * public interface
     */

    @Override
    protected final void allocate()
    {
        spectrum = new float[timeSize/2+1];
        real = new float[timeSize];
        imag = new float[timeSize];
    }

    /**
     * Performs an FFT on the passed in samples.
     * @param samples
     *            sample array
     */
    public final void forward(float [] samples) 
    {
        if ( samples.length != timeSize )
        {
            throw new IllegalArgumentException("FFT.forward: The length of the passed sample buffer must be equal to timeSize().");
        }    
        // A Hamming window scales the caller's array in place.
        applyWindow(samples);
        reorderSamples(samples);
        transform();
        computeBands();
    }
}

package com.cyvotra.audio.analysis.fft;

/**
 * Parent class for spectrum analyzers. It holds the real, imaginary and
 * magnitude spectrum, applies the window and computes the band averages;
 * the child class allocates the arrays and performs the transform.
 */
public abstract class SpectrumAnalyzer {

	/**
	 * Constructs a spectrum analyzer using the given time size and sample
	 * rate.
	 * 
	 * @param timeSize the number of samples transformed
	 * @param sampleRate the sample rate
	 */
	SpectrumAnalyzer(int timeSize, float sampleRate) {
		this.timeSize = timeSize;
		this.sampleRate = (int) sampleRate;
		// Equals sampleRate / timeSize after sampleRate is cut to an int: 8000 Hz over 256 samples
		// gives 31.25 Hz per bin.
		bandWidth = (2f / timeSize) * ((float) this.sampleRate / 2f);
		bands = new float[0];
		// 4 selects neither the linear (2) nor the logarithmic (3) averages
		averageMode = 4;
		// allocate() runs from this constructor before any subclass field initialisers, so an
		// override can rely only on fields set above this call.
		allocate();
		windowType = NONE;
	}

	// Option constants for windowType:
	/**
	 * Hamming type
	 */
	public static final int HAMMING = 1;

	/**
	 * No window
	 */
	private static final int NONE = 0;

	// protected members
	/**
	 * real part of the spectrum
	 */
	protected float[] real;
	
	/**
	 * imaginary part of the spectrum
	 */
	protected float[] imag;

	/**
	 * full spectrum
	 */
	protected float[] spectrum;

	/**
	 * which kind of band averages to compute
	 */
	protected int averageMode;
	
	/**
	 * band averages
	 */
	protected float[] bands;

	/**
	 * what window type to use
	 */
	protected int windowType;

	/**
	 * the number of samples transformed
	 */
	protected int timeSize;

	/**
	 * the sample rate of the samples
	 */
	protected int sampleRate;

	/**
	 * the number of octaves, only relevant when using logarithmically spaced 
	 * averages
	 */
	protected int octaves;

	/**
	 * the number of bands per octave, only relevant when using logarithmically 
	 * spaced averages
	 */
	protected int bandsPerOctave;

	/**
	 * the width in Hz of each spectrum bin
	 */
	protected float bandWidth;

    /**
     * Allocates any required state for processing a buffer of audio.
     */
    protected abstract void allocate();

	// helper methods

	/*
	 * Maps a frequency in Hz to a frequency band index based on sample rate
	 */
	private int frequencyToIndex(float freq) {
		// special case: freq is lower than the bandwidth of spectrum[0]
		if (freq < bandWidth / 2)
			return 0;
		// special case: freq is within the bandwidth of spectrum[spectrum.length - 1]
		if (freq > sampleRate / 2 - bandWidth / 2)
			return spectrum.length - 1;

		// all other cases
		float fraction = freq / sampleRate;
		// Rounds to the nearest bin: 1000 Hz at 8000 Hz and 256 samples is 0.125 * 256 = bin 32.
		int i = Math.round(timeSize * fraction);
		return i;
	}

	/*
	 * Average of the spectrum values between the two frequencies, both ends included.
	 */
	private float calcAvg(float lowFreq, float hiFreq) {
		int lowBound = frequencyToIndex(lowFreq);
		int hiBound = frequencyToIndex(hiFreq);
		float avg = 0;
		for (int i = lowBound; i <= hiBound; i++) {
			avg += spectrum[i];
		}
		avg /= (hiBound - lowBound + 1);
		return avg;
	}

	/*
	 * Properly apply a window.
	 */
	protected final void applyWindow(float[] buffer) {
		// Any windowType other than HAMMING leaves the buffer untouched.
		switch (windowType) {
		case HAMMING:
			// Scales the caller's buffer in place, from 0.08 at both ends to about 1.0 in the
			// middle.
			for (int n = 0; n < buffer.length; n++)
				buffer[n] *= 0.54f - (0.46f * Math.cos((2 * (float) Math.PI * n) / (buffer.length - 1)));
			break;

		case NONE:
			break;
		}
	}

	/*
	 * Compute the spectrum magnitudes and then the average amplitude of each
	 * band for the current averaging mode.
	 */
	protected final void computeBands() {
		// first compute the spectrum
		for (int i = 0; i < spectrum.length; i++) {
			// Only the first timeSize/2+1 bins get a magnitude; real and imag still hold all
			// timeSize values.
			spectrum[i] = (float) Math.sqrt((real[i] * real[i]) + (imag[i] * imag[i]));
		}
		
		// now compute the bands depending on the averaging mode
		if (averageMode == 2) {
			// linear averages
			int avgSize = spectrum.length / bands.length;
			// bands must already be sized; its length sets how many spectrum bins fall into each
			// band.
			for (int i = 0; i < bands.length; i++) {
				float avg = 0;
				int j;
				for (j = 0; j < avgSize; j++) {
					int offset = j + i * avgSize;
					if (offset < spectrum.length) {
						avg += spectrum[offset];
					} else
						break;
				}
				avg /= j + 1;
				bands[i] = avg;
			}
		} else if (averageMode == 3) {
			// logarithmic averages
			for (int i = 0; i < octaves; i++) {
				// Octaves halve downward from half the sample rate: at 8000 Hz with 3 octaves they
				// span 0-1000, 1000-2000 and 2000-4000 Hz, so octave 0 also takes everything
				// lower.
				float lowFreq, hiFreq, freqStep;
				// Calculate Lowest, Highest and frequency step
				if (i == 0) {
					lowFreq =  0;
				} else {
					lowFreq = ((float) (sampleRate / 2) / (float) Math.pow(2, octaves - i));
				}
				hiFreq = ((float) (sampleRate / 2) / (float) Math.pow(2, octaves - i - 1));
				freqStep = (hiFreq - lowFreq) / bandsPerOctave;

				for (int j = 0; j < bandsPerOctave; j++) {
					// bands must hold octaves * bandsPerOctave entries.
					int offset = j + i * bandsPerOctave;
					bands[offset] = calcAvg(lowFreq, lowFreq + freqStep);
					lowFreq += freqStep;
				}
			}
		}
	}

    /**
     * Returns the magnitude spectrum.
     * 
     * @return spectrum magnitudes
     */
    public final float[] getSpectrum() { return spectrum; }

    /**
     * Gets the real part of the spectrum.
     * 
     * @return real part of the spectrum
     */
    public final float[] getReal() { return real; }

    /**
     * Gets the imaginary part of the spectrum.
     * 
     * @return imaginary part of the spectrum
     */
    public final float[] getImag() { return imag; }
}

package com.cyvotra.audio.analysis.fft;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FastFourierTransformTest {

	@Test
	public void sineOf1kHzPeaksAtItsBin() {
		// 8000 Hz over 256 samples: 31.25 Hz per bin, 1000 Hz is bin 32.
		FastFourierTransform fft = new FastFourierTransform(256, 8000f);
		float[] frame = new float[256];
		for (int n = 0; n < frame.length; n++)
			frame[n] = (float) Math.sin(2 * Math.PI * 1000 * n / 8000.0);
		fft.forward(frame);
		float[] spectrum = fft.getSpectrum();
		assertEquals(129, spectrum.length);
		int peak = 0;
		for (int k = 1; k < spectrum.length; k++)
			if (spectrum[k] > spectrum[peak])
				peak = k;
		assertEquals(32, peak);
		// A unit sine gives N/2 at its bin, all of it imaginary and negative.
		assertEquals(128f, spectrum[32], 1e-3f);
		assertEquals(0f, fft.getReal()[32], 1e-3f);
		assertEquals(-128f, fft.getImag()[32], 1e-3f);
	}

	@Test
	public void impulseDelayedByOneSampleGivesTheUnitPhasorOfEachBin() {
		// x[1] = 1: X[k] = exp(-2 pi i k / N), so real = cos and imag = -sin at every bin.
		FastFourierTransform fft = new FastFourierTransform(16, 8000f);
		float[] frame = new float[16];
		frame[1] = 1;
		fft.forward(frame);
		for (int k = 0; k < 16; k++) {
			assertEquals("real " + k, Math.cos(2 * Math.PI * k / 16), fft.getReal()[k], 1e-5);
			assertEquals("imag " + k, -Math.sin(2 * Math.PI * k / 16), fft.getImag()[k], 1e-5);
		}
	}
}

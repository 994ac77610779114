package com.belmerix.prospeclite;

import android.app.Activity;
import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the tests share: the microphone's tone, a WAV file, the media player and the clock. */
final class TestSupport {

	private TestSupport() {
	}

	/** The microphone plays a sine of the given frequency, paced like a real one at 8 kHz. */
	static void micTone(final double hz) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			long sample;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = offset; i + 1 < offset + size; i += 2) {
					short s = (short) (8000 * Math.sin(2 * Math.PI * hz * sample++ / 8000.0));
					data[i] = (byte) s;
					data[i + 1] = (byte) (s >> 8);
				}
				sleep(size / 2 * 1000 / 8000);
				return size;
			}
		});
	}

	/** Writes a 16-bit mono WAV of a sine and registers it with the media player. */
	static File writeToneWav(File file, double hz, int rate, int samples) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeBytes("RIFF");
			out.writeInt(Integer.reverseBytes(36 + samples * 2));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeInt(Integer.reverseBytes(rate));
			out.writeInt(Integer.reverseBytes(rate * 2));
			out.writeShort(Short.reverseBytes((short) 2));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(samples * 2));
			for (int i = 0; i < samples; i++)
				out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate))));
		}
		registerMedia(file.getAbsolutePath(), samples * 1000 / rate);
		return file;
	}

	static void registerMedia(String path, int ms) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
	}

	/** The terms were agreed on an earlier start. */
	static void termsAgreed() {
		RuntimeEnvironment.getApplication().getSharedPreferences("eula", Context.MODE_PRIVATE).edit()
				.putBoolean("eula.accepted", true).commit();
	}

	static ProSpecLiteActivity startMain() {
		termsAgreed();
		return Robolectric.buildActivity(ProSpecLiteActivity.class).setup().get();
	}

	/** The user records the tone for about ms milliseconds with the live toggle, until Play shows. */
	static void record(double hz, long ms) {
		micTone(hz);
		ProSpecLiteActivity.liveToggle.performClick();
		run(ms);
		ProSpecLiteActivity.liveToggle.performClick();
		org.junit.Assert.assertTrue(runUntil(() -> ProSpecLiteActivity.playButton.getVisibility() == android.view.View.VISIBLE, 5000));
	}

	/** Lets the main looper and the app's threads run for about ms milliseconds. */
	static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			ShadowLooper.idleMainLooper();
			sleep(10);
		} while (System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
	}

	/** Runs until the condition holds, at most ms milliseconds. */
	static boolean runUntil(java.util.function.BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			sleep(10);
		}
		return condition.getAsBoolean();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

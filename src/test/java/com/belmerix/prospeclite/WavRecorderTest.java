/*
 * Runs WavRecorder on its own thread while the shadowed microphone plays a 1 kHz tone at 8 kHz,
 * stops it after about half a second and reads back the file. It checks the 44-byte PCM header,
 * that the data holds whole SpecSettings buffers, and that the samples are the tone. It also
 * checks that each buffer reached the handler given to SpecSettings as one message, with the last
 * buffer left in SpecSettings.
 */
package com.belmerix.prospeclite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WavRecorderTest {

	@Test
	public void writesTheToneWithAPcmHeaderAndHandsEachBufferOn() throws Exception {
		TestSupport.micTone(1000);
		// An array so the handler lambda can count into it.
		final int[] messages = new int[1];
		new SpecSettings(new Handler(Looper.getMainLooper(), msg -> {
			messages[0]++;
			return true;
		}));
		SpecSettings.setSampleRate(8000);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.wav");

		// As RecordTask runs it: the recorder's thread, recording on, then off and joined.
		WavRecorder recorder = new WavRecorder();
		recorder.setOutputFile(file);
		Thread thread = new Thread(recorder);
		thread.start();
		// Recording is switched on only after the thread has started, and is switched off before
		// the join.
		recorder.setRecording(true);
		TestSupport.sleep(500);
		recorder.setRecording(false);
		// Waits at most 5 s, so a recorder that never stops cannot hang the test.
		thread.join(5000);

		byte[] wav = java.nio.file.Files.readAllBytes(file.toPath());
		// The data size sits at byte 40, right after the data tag at 36.
		int data = le32(wav, 40);
		int bufferBytes = SpecSettings.getBufferSize();
		assertTrue(data > 0 && data % bufferBytes == 0);
		assertEquals(44 + data, wav.length);
		assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
		assertEquals(36 + data, le32(wav, 4));
		assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
		assertEquals(16, le32(wav, 16));
		assertEquals(1, le16(wav, 20)); // PCM
		assertEquals(1, le16(wav, 22)); // mono
		assertEquals(8000, le32(wav, 24));
		// 8000 samples a second times 2 bytes per sample gives 16000.
		assertEquals(16000, le32(wav, 28)); // byte rate
		assertEquals(2, le16(wav, 32)); // block align
		assertEquals(16, le16(wav, 34)); // bits
		assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
		// The samples are the microphone's tone, little-endian.
		for (int n = 0; n < 16; n++)
			assertEquals((short) (8000 * Math.sin(2 * Math.PI * 1000 * n / 8000.0)), (short) le16(wav, 44 + 2 * n));

		// Each buffer went to the live analysis: the last one is the file's last, one message each.
		ShadowLooper.idleMainLooper();
		// Messages reach the handler only once the main looper is idled, so they are counted after
		// that.
		assertEquals(data / bufferBytes, messages[0]);
		// The last buffer in SpecSettings equals the file's final bufferBytes bytes.
		assertArrayEquals(Arrays.copyOfRange(wav, wav.length - bufferBytes, wav.length), SpecSettings.getBuffer());
		assertTrue(SpecSettings.isDataReady());
	}

	private static int le32(byte[] b, int at) {
		// Assembles 4 little-endian bytes, masking each to stop sign extension.
		return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
	}

	private static int le16(byte[] b, int at) {
		// The cast to short makes samples signed, so a sample of 0xE0C0 reads as -8000.
		return (short) ((b[at] & 0xff) | (b[at + 1] & 0xff) << 8);
	}
}

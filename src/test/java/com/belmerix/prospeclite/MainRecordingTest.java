/*
 * Checks live recording on the main screen with a microphone fed a tone by TestSupport. The live
 * toggle starts capture and spectrogram drawing, and toggling it again writes prospec.wav with a
 * consistent WAV header. Two further tests clear the recording folder: in one it is created under
 * the app data path before recording starts, and in the other, where it can't be made, the toggle
 * ends up unchecked.
 */
package com.belmerix.prospeclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainRecordingTest {

	@Test
	public void liveToggleRecordsTheMicrophoneAndDrawsTheSpectrogram() throws Exception {
		TestSupport.micTone(1000);
		ProSpecLiteActivity main = TestSupport.startMain();
		ProSpecLiteActivity.liveToggle.performClick();
		TestSupport.run(1500);
		// The 1 kHz tone is the peak of the live columns, and columns were drawn.
		assertEquals(1000f, SpecGuage.peakBin * 4000f / 513, 20f);
		assertTrue(SpecGuage.writeIndex > 0);
		ProSpecLiteActivity.liveToggle.performClick();
		// Play reappears only once the recording has stopped, so the header is read after that.
		assertTrue(TestSupport.runUntil(() -> ProSpecLiteActivity.playButton.getVisibility() == View.VISIBLE, 5000));

		File wav = new File(ProSpecLiteActivity.appDataPath, "prospec.wav");
		try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
			in.seek(40);
			int dataSize = Integer.reverseBytes(in.readInt());
			assertTrue(dataSize > 0);
			// The header is 44 bytes, so the file length must equal 44 plus the data size.
			assertEquals(44 + dataSize, in.length());
			in.seek(4);
			// The RIFF size at offset 4 counts everything after its own 8 bytes: 36 header bytes
			// plus the data.
			assertEquals(36 + dataSize, Integer.reverseBytes(in.readInt()));
		}
	}

	@Test
	public void withoutAFolderTheFolderIsMadeFirstThenRecordingStarts() {
		TestSupport.micTone(1000);
		TestSupport.startMain();
		SpecSettings.setRecordingFolder(null);
		// liveTask is compared by identity, so a new object shows that a fresh task started after
		// the folder was made.
		Object earlierTask = ProSpecLiteActivity.liveTask;
		ProSpecLiteActivity.liveToggle.performClick();
		assertTrue(TestSupport.runUntil(() -> ProSpecLiteActivity.liveTask != earlierTask, 5000));
		TestSupport.run(1000);
		assertEquals(ProSpecLiteActivity.appDataPath, SpecSettings.getRecordingFolder());
		ProSpecLiteActivity.liveToggle.performClick();
		assertTrue(TestSupport.runUntil(() -> ProSpecLiteActivity.playButton.getVisibility() == View.VISIBLE, 5000));
		assertTrue(new File(SpecSettings.getRecordingFolder(), "prospec.wav").length() > 44);
	}

	@Test
	public void whenNoFolderCanBeMadeLiveSwitchesOffAgain() throws Exception {
		TestSupport.startMain();
		SpecSettings.setRecordingFolder(null);
		ProSpecLiteActivity.liveTask = null; // as at the app's first start
		// The card is mounted, but its root is not a folder, so the app's folder can't be made there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A temporary file as the storage root makes any folder below it impossible to create.
		ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("card", null).toPath());
		ProSpecLiteActivity.liveToggle.performClick();
		TestSupport.run(500);
		ProSpecLiteActivity.liveToggle.performClick();
		assertFalse(ProSpecLiteActivity.liveToggle.isChecked());
	}
}

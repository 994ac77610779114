/*
 * Checks playback from the main screen after a recording. Play swaps itself for Stop, and a marker
 * moves right across the spectrogram as the test advances the clock. Stop brings Play back and
 * removes the marker. The recording's length is read from its WAV header and registered with
 * TestSupport so the player runs for that long.
 */
package com.belmerix.prospeclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

/**
 * Native graphics mode gives markerX real pixels to scan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPlaybackTest {

	@Test
	public void playMovesTheMarkerOverTheSpectrogramAndStopHidesIt() throws Exception {
		ProSpecLiteActivity main = TestSupport.startMain();
		TestSupport.record(1000, 1000);
		File wav = new File(ProSpecLiteActivity.appDataPath, "prospec.wav");
		int ms;
		try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
			// Offset 40 of the 44-byte WAV header holds the data size, stored little-endian, hence
			// reverseBytes.
			in.seek(40);
			ms = Integer.reverseBytes(in.readInt()) / 16; // 8000 samples of 2 bytes a second
		}
		// For example, a 16000-byte data chunk gives 16000 / 16 = 1000 ms as the registered
		// duration.
		TestSupport.registerMedia(wav.getAbsolutePath(), ms);

		View stop = main.findViewById(13);
		// The marker is the second child of the play button's parent.
		View marker = ((ViewGroup) ProSpecLiteActivity.playButton.getParent()).getChildAt(1);
		ProSpecLiteActivity.playButton.performClick();
		assertEquals(View.VISIBLE, stop.getVisibility());
		assertEquals(View.GONE, ProSpecLiteActivity.playButton.getVisibility());
		// markerX advances the clock on every call, so the two reads fall at a quarter and at
		// three quarters of the recording.
		int first = markerX(marker, ms / 4);
		int later = markerX(marker, ms / 2);
		int plotLeft = SpecGuage.leftEdge + SpecGuage.sideMargin;
		// Both positions must lie within the drawn columns, from the plot's left edge to
		// writeIndex columns further on.
		assertTrue(plotLeft <= first && first < later && later <= plotLeft + SpecGuage.writeIndex);

		stop.performClick();
		assertEquals(View.VISIBLE, ProSpecLiteActivity.playButton.getVisibility());
		assertEquals(View.GONE, stop.getVisibility());
		assertEquals(-1, markerX(marker, 0));
	}

	/** Lets the clock play on by ms, then returns the marker's left edge on the view (-1: none). */
	private static int markerX(View view, int ms) {
		// The shadow looper runs posted work due within the span, then TestSupport.run gives other
		// work 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		TestSupport.run(100);
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// Row 5 is scanned left to right, and the first pixel with any alpha counts as the marker.
		for (int x = 0; x < shot.getWidth(); x++)
			if (Color.alpha(shot.getPixel(x, 5)) > 0)
				return x;
		return -1;
	}
}

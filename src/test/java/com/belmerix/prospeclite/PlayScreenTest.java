/*
 * Tests the Play screen against a fixed recording that record writes and registers in SpecSettings
 * before PlaySpecActivity opens on it. Opening loads a waveform overview into the scroll bar, and
 * dragging that bar computes the spectrogram of a window around the chosen point. The player
 * controls play, pause, stop, wind, repeat and seek, keeping the position text and both bars in
 * step. Where a passing state must be caught mid-way, such as the loading wheel or a long press
 * winding, helpers step the main looper one task at a time. The last tests call the WAV readers
 * and buildSpectrogram directly.
 */
package com.belmerix.prospeclite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Jobs 18 to 22, the Play screen, on what a recording leaves: a 12 s, 8 kHz, 1 kHz tone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayScreenTest {

	/**
	 * BYTES is the data size of 12 s of 16-bit mono at 8 kHz: 8000 × 12 × 2 = 192000.
	 */
	private static final int SECONDS = 12, BYTES = 8000 * SECONDS * 2;

	/** prospec.wav in the app folder and its data size, as WavRecorder leaves them; the tone is 10x quieter after 6 s. */
	private static File record() throws Exception {
		TestSupport.startMain();
		File wav = TestSupport.writeToneWav(new File(ProSpecLiteActivity.appDataPath, "prospec.wav"), 1000, 8000, 8000 * SECONDS);
		try (RandomAccessFile f = new RandomAccessFile(wav, "rw")) {
			// Each sample from 6 s on, index 48000 onward, is read at 44 + 2i, divided by 10 and
			// written back; shorts in the file are little-endian, so each is byte-reversed on both
			// read and write.
			for (int i = 8000 * 6; i < 8000 * SECONDS; i++) {
				f.seek(44 + 2 * i);
				short s = Short.reverseBytes(f.readShort());
				f.seek(44 + 2 * i);
				f.writeShort(Short.reverseBytes((short) (s / 10)));
			}
		}
		// SpecSettings receives the data size directly, as a finished recording would leave it.
		SpecSettings.setDataSize(BYTES);
		return wav;
	}

	private static PlaySpecActivity open() throws Exception {
		record();
		PlaySpecActivity play = Robolectric.buildActivity(PlaySpecActivity.class).setup().get();
		// The scroll bar appears only when the overview task has finished, so open returns a
		// screen ready to scroll.
		assertTrue(TestSupport.runUntil(() -> PlaySpecActivity.scrollBar.getVisibility() == View.VISIBLE, 10000));
		return play;
	}

	/** Runs the main looper one message at a time until done; true if the wheel showed with the title meanwhile. */
	private static boolean wheelShownUntil(String title, BooleanSupplier done) {
		boolean seen = false;
		long end = System.currentTimeMillis() + 20000;
		// The 20 s wall-clock limit bounds the wait if done never turns true, and the assertion
		// after the loop then fails.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			seen |= PlaySpecActivity.roundProgress.getVisibility() == View.VISIBLE
					&& PlaySpecActivity.titleText.getVisibility() == View.VISIBLE && title.contentEquals(PlaySpecActivity.titleText.getText());
			// When the looper is idle the remaining work is on another thread, so the loop sleeps
			// briefly instead of spinning.
			if (ShadowLooper.shadowMainLooper().isIdle())
				TestSupport.sleep(5);
			else
				ShadowLooper.shadowMainLooper().runOneTask();
		}
		assertTrue(done.getAsBoolean());
		return seen;
	}

	/** The user drags the bar's thumb to the given fraction and lets go. */
	private static void drag(SeekBar bar, float fraction) {
		int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		// The drag starts on the thumb: on a 200 px bar with 10 px padding each side the track is
		// 180 px, so progress 500 of 2000 starts at 10 + 45 = 55 px, and fraction 0.5 ends at 100
		// px.
		float from = bar.getPaddingLeft() + width * bar.getProgress() / (float) bar.getMax();
		float to = bar.getPaddingLeft() + width * fraction, y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down on the thumb, one move to the target and an up there make a single drag.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, y, 0));
	}

	private static void scrollTo(float fraction) {
		drag(PlaySpecActivity.scrollBar, fraction);
		// specView is hidden while the window's spectrogram is calculated and shown once it is
		// ready.
		assertTrue(TestSupport.runUntil(() -> PlaySpecActivity.specView.getVisibility() == View.VISIBLE, 20000));
	}

	/** The user holds the button until its long press winds a few steps, then lets go (stepped: the looper never goes idle while winding). */
	private static void hold(View button) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The first loop runs up to 1000 tasks until the long press sets rewinding or
		// fastForwarding, and the next ten let the winding move a few steps.
		for (int i = 0; i < 1000 && !PlaySpecActivity.rewinding && !PlaySpecActivity.fastForwarding; i++)
			ShadowLooper.shadowMainLooper().runOneTask();
		for (int i = 0; i < 10; i++)
			ShadowLooper.shadowMainLooper().runOneTask();
		button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		// Releasing resumes playback, and the short run lets that settle.
		TestSupport.run(50);
	}

	private static void quickAction(PlaySpecActivity play, int item, String title) {
		play.findViewById(R.id.popupButton).performClick();
		TextView row = (TextView) ((ViewGroup) shadowOf(play.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item);
		// The row's title is checked before the click, so a changed menu order fails here rather
		// than in a later assertion.
		assertEquals(title, row.getText().toString());
		row.performClick();
	}

	@Test
	public void opensOnTheRecordingWithTheWheelThenTheWaveformAndCursor() throws Exception {
		record();
		// The overview task waits until the screen is up, so the wheel can be seen while it works.
		CountDownLatch go = new CountDownLatch(1);
		// Each AsyncTask runs on its own thread that first waits on the latch, so nothing loads
		// until the test counts down.
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
			try {
				go.await();
			} catch (InterruptedException e) {
				return;
			}
			task.run();
		}).start());
		Robolectric.buildActivity(PlaySpecActivity.class).setup();
		// With the task held back, the scroll bar is still hidden right after setup.
		assertEquals(View.GONE, PlaySpecActivity.scrollBar.getVisibility());
		go.countDown();
		// wheelShownUntil samples the views between tasks, so the wheel and its "Loading...."
		// title are caught while the task runs.
		assertTrue(wheelShownUntil("Loading....", () -> PlaySpecActivity.scrollBar.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, PlaySpecActivity.roundProgress.getVisibility());
		assertEquals(View.GONE, PlaySpecActivity.titleText.getVisibility());
		TestSupport.run(50);

		// The scroll bar shows the waveform of the whole recording: loud for the first 6 s, then low.
		SeekBar bar = PlaySpecActivity.scrollBar;
		assertSame(PlaySpecActivity.waveformDrawable, bar.getProgressDrawable());
		Bitmap wave = PlaySpecActivity.waveformDrawable.getBitmap();
		assertEquals(bar.getWidth(), wave.getWidth());
		// At a quarter of the width the loud first half reaches row 5; at three quarters the
		// tenfold quieter signal leaves row 5 clear but reaches row 45.
		assertTrue(Color.alpha(wave.getPixel(wave.getWidth() / 4, 5)) > 0);
		assertEquals(0, Color.alpha(wave.getPixel(wave.getWidth() * 3 / 4, 5)));
		assertTrue(Color.alpha(wave.getPixel(wave.getWidth() * 3 / 4, 45)) > 0);
		// The cursor is the thumb, as wide as the window's share of the recording (40 dp margin).
		assertSame(PlaySpecActivity.thumbStopped, bar.getThumb());
		// The thumb is the track width, the axis view less 40, times the window's share of 12000
		// ms; a 1000 px axis view and a 4000 ms window give 960 × 4000 / 12000 = 320 px.
		assertEquals((PlaySpecActivity.axisView.getWidth() - 40) * PlaySpecActivity.windowSize / (SECONDS * 1000f),
				PlaySpecActivity.thumbStopped.getIntrinsicWidth(), 2);
		// The spectrogram view stays hidden until the user scrolls.
		assertEquals(View.GONE, PlaySpecActivity.specView.getVisibility());
	}

	@Test
	public void scrollingShowsTheSpectrogramOfTheWindowAroundThePoint() throws Exception {
		open();
		drag(PlaySpecActivity.scrollBar, 0.5f);
		// Half the bar is progress 1000.
		assertEquals(1000, PlaySpecActivity.scrollBar.getProgress());
		assertTrue(wheelShownUntil("Calculating....", () -> PlaySpecActivity.specView.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, PlaySpecActivity.roundProgress.getVisibility());
		assertEquals(View.GONE, PlaySpecActivity.titleText.getVisibility());

		// The window (in bytes of the data) is centred on the middle of the recording, windowSize long.
		assertEquals(BYTES / 2, (PlaySpecActivity.scrollMin + PlaySpecActivity.scrollMax) / 2);
		assertEquals(PlaySpecActivity.windowSize * 16, PlaySpecActivity.scrollMax - PlaySpecActivity.scrollMin);
		Bitmap spec = PlaySpecActivity.specBitmap;
		assertSame(spec, ((BitmapDrawable) PlaySpecActivity.specView.getDrawable()).getBitmap());
		// The axes: time along the bottom, frequency up the left side, drawn on the margins.
		assertTrue(ink(spec, 55, spec.getHeight() - 50, spec.getWidth(), spec.getHeight()) > 100);
		assertTrue(ink(spec, 0, 0, 53, spec.getHeight() - 50) > 100);
	}

	/** Pixels of the area that differ from the margin's corner. */
	private static int ink(Bitmap b, int left, int top, int right, int bottom) {
		int count = 0;
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if (b.getPixel(x, y) != b.getPixel(0, b.getHeight() - 1))
					count++;
		return count;
	}

	@Test
	public void playbackPlaysPausesStopsRepeatsWindsAndSeeks() throws Exception {
		PlaySpecActivity play = open();
		PlaySpecActivity.playToggle.performClick();
		assertTrue(PlaySpecActivity.player.isPlaying());
		assertEquals("Pause", PlaySpecActivity.playToggle.getText().toString());
		// Idling the looper for 3000 ms advances the player's clock to 3 s.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertTrue(TestSupport.runUntil(() -> PlaySpecActivity.positionText.getText().toString().startsWith("003.0"), 2000));
		assertEquals(3000, PlaySpecActivity.playbackBar.getProgress(), 100);
		// The scroll bar follows the position: 3000 of 12000 ms is a quarter, about 500 of the
		// 2000 steps.
		assertEquals(500, PlaySpecActivity.scrollBar.getProgress(), 20);

		// Holding rewind goes back, holding forward goes on; playback resumes on release.
		hold(play.findViewById(R.id.rewindButton));
		int back = PlaySpecActivity.player.getCurrentPosition();
		// Rewinding from about 3 s must stay above 1 s, and the position text, in seconds, follows
		// the player.
		assertTrue(back < 3000 && back > 1000);
		assertTrue(PlaySpecActivity.player.isPlaying());
		assertEquals(back, Float.parseFloat(PlaySpecActivity.positionText.getText().toString()) * 1000, 100);
		hold(play.findViewById(R.id.forwardButton));
		assertTrue(PlaySpecActivity.player.getCurrentPosition() > back);

		drag(PlaySpecActivity.playbackBar, 0.5f);
		TestSupport.run(50);
		// A position the polling thread read just before the seek may still land; the next one is the seek's.
		TestSupport.runUntil(() -> PlaySpecActivity.positionText.getText().toString().startsWith("006.0"), 500);
		assertEquals(6000, PlaySpecActivity.player.getCurrentPosition(), 100);
		assertEquals(6.0, Float.parseFloat(PlaySpecActivity.positionText.getText().toString()), 0.1);
		// At 6000 ms, half the recording, the scroll bar is at 1000.
		assertEquals(1000, PlaySpecActivity.scrollBar.getProgress(), 20);

		// Repeat sets looping on the player, and the play toggle then pauses and resumes it,
		// changing its label.
		play.findViewById(R.id.Repeat_ToggleButton).performClick();
		assertTrue(PlaySpecActivity.player.isLooping());
		PlaySpecActivity.playToggle.performClick();
		assertFalse(PlaySpecActivity.player.isPlaying());
		assertEquals("Play", PlaySpecActivity.playToggle.getText().toString());
		PlaySpecActivity.playToggle.performClick();
		assertTrue(PlaySpecActivity.player.isPlaying());
		TestSupport.run(50);

		// Stop releases the player and readies a new one; Play then starts from the beginning.
		MediaPlayer old = PlaySpecActivity.player;
		play.findViewById(R.id.stopButton).performClick();
		TestSupport.run(50);
		// Stop puts a new, idle player in place, so the old reference no longer controls playback.
		assertNotSame(old, PlaySpecActivity.player);
		assertFalse(PlaySpecActivity.player.isPlaying());
		assertEquals("Play", PlaySpecActivity.playToggle.getText().toString());
		PlaySpecActivity.playToggle.performClick();
		assertTrue(PlaySpecActivity.player.isPlaying());
		assertEquals(0, PlaySpecActivity.player.getCurrentPosition());
		TestSupport.run(50);
		// Stopping at the end leaves no player running into the next test.
		play.findViewById(R.id.stopButton).performClick();
	}

	@Test
	public void leavingTheScreenReleasesThePlayer() throws Exception {
		record();
		ActivityController<PlaySpecActivity> screen = Robolectric.buildActivity(PlaySpecActivity.class).setup();
		assertTrue(TestSupport.runUntil(() -> PlaySpecActivity.scrollBar.getVisibility() == View.VISIBLE, 10000));
		PlaySpecActivity.playToggle.performClick();
		MediaPlayer player = PlaySpecActivity.player;
		assertTrue(player.isPlaying());
		// Pausing, stopping and destroying the screen must release the player, which the shadow
		// reports as END.
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void windowLengthDialogSetsTwoSecondsUpToTheRateCap() throws Exception {
		PlaySpecActivity play = open();
		play.findViewById(R.id.settingID).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TestSupport.run(50);
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.seek_play);
		TextView text = (TextView) dialog.findViewById(R.id.seektext_play);
		assertEquals(PlaySpecActivity.windowSize / 1000 + " sec", text.getText().toString());
		// The bar has 30 steps: its 0 end maps to the 2 s minimum and its full end to 30 s.
		assertEquals(30, bar.getMax());

		drag(bar, 0f);
		assertEquals("2 sec", text.getText().toString());
		assertEquals(2000, PlaySpecActivity.windowSize);
		// The cursor is redrawn for the new length.
		assertSame(PlaySpecActivity.thumbStopped, PlaySpecActivity.scrollBar.getThumb());
		// With a 2 s window the thumb covers 2 / 12 of the track.
		assertEquals((PlaySpecActivity.axisView.getWidth() - 40) * 2 / (float) SECONDS, PlaySpecActivity.thumbStopped.getIntrinsicWidth(), 2);
		drag(bar, 1f);
		assertEquals("30 sec", text.getText().toString());
		assertEquals(30000, PlaySpecActivity.windowSize);

		dialog.findViewById(R.id.dialogButton1).performClick();
		assertFalse(dialog.isShowing());
	}

	private static Bitmap png(File file) throws Exception {
		byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Test
	public void quickActionsShareSaveAndViewTheSpectrogramPng() throws Exception {
		PlaySpecActivity play = open();
		quickAction(play, 0, "Share");
		assertEquals("Load spectrogram first", ShadowToast.getTextOfLatestToast());
		// Only a computed spectrogram can be shared, and scrolling to a quarter computes one.
		scrollTo(0.25f);
		File png = new File(SpecSettings.getRecordingFolder(), "spectrogram.png");

		quickAction(play, 0, "Share");
		// Sharing saves the PNG and toasts its path, then starts a chooser that wraps the send
		// intent.
		assertTrue(TestSupport.runUntil(() -> ShadowToast.getTextOfLatestToast().equals("Saved to: " + png), 5000));
		Intent send = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(PlaySpecActivity.specBitmap.getWidth(), png(png).getWidth());
		// Deleting the file makes the View check below prove that View writes it again.
		png.delete();

		quickAction(play, 1, "Save");
		ShadowActivity.IntentForResult fileDialog = shadowOf(play).getNextStartedActivityForResult();
		assertEquals(FileDialog.class.getName(), fileDialog.intent.getComponent().getClassName());
		assertEquals("spectrogram.png", fileDialog.intent.getStringExtra("DIRECTORY"));
		// Started activities are cleared so that the View intent is the next one read.
		shadowOf(play).clearNextStartedActivities();
		File dir = new File(SpecSettings.getRecordingFolder(), "pictures");
		dir.mkdirs();
		// receiveResult answers the FileDialog as if the user chose the pictures folder and the
		// name mine.png.
		shadowOf(play).receiveResult(fileDialog.intent, Activity.RESULT_OK,
				new Intent().putExtra("RESULT_PATH", dir.getPath()).putExtra("RESULT_FILE", "mine.png"));
		File saved = new File(dir, "mine.png");
		assertTrue(TestSupport.runUntil(() -> ShadowToast.getTextOfLatestToast().equals("Saved to: " + saved), 5000));
		assertEquals(PlaySpecActivity.specBitmap.getHeight(), png(saved).getHeight());

		quickAction(play, 2, "View");
		// View saves spectrogram.png again before starting a viewer, so the test waits for both.
		assertTrue(TestSupport.runUntil(() -> png.exists() && shadowOf(play).peekNextStartedActivity() != null, 5000));
		Intent view = shadowOf(play).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(png), view.getData());
		assertEquals("image/*", view.getType());
	}

	// ---- The rules under the jobs ----

	@Test
	public void wavReadersReturnTheSamplesAtTheirOffsets() throws Exception {
		String path = record().getPath();
		float[] all = new float[8000 * SECONDS];
		for (int i = 0; i < all.length; i++)
			all[i] = (short) ((short) (8000 * Math.sin(2 * Math.PI * 1000 * i / 8000.0)) / (i < 8000 * 6 ? 1 : 10));
		assertEquals(BYTES, PlaySpecActivity.readWavDataSize(path));
		// Block 3 of 100 samples is samples 300 to 399.
		assertArrayEquals(java.util.Arrays.copyOfRange(all, 300, 400), PlaySpecActivity.readWavBlock(path, 3, 100), 0);
		// Byte offsets are aligned to whole samples: bytes 201..400 give samples 101 to 199.
		assertArrayEquals(java.util.Arrays.copyOfRange(all, 101, 200), PlaySpecActivity.readWavSamples(path, 201, 400), 0);
		// Bytes 95980 to 96020 are samples 47990 to 48009, straddling sample 48000 where the tone
		// turns quieter.
		assertArrayEquals(java.util.Arrays.copyOfRange(all, 47990, 48010), PlaySpecActivity.readWavSamples(path, 95980, 96020), 0);
	}

	@Test
	public void spectrogramColoursFollowTheFourPaletteSettingsWithTheToneAtItsFrequency() throws Exception {
		PlaySpecActivity play = open();
		// A 4 s window matches the 4 × 8000 × 2 = 64000 bytes read next.
		PlaySpecActivity.windowSize = 4000;
		float[] tone = PlaySpecActivity.readWavSamples(SpecSettings.getPath(), 0, 4 * 8000 * 2);
		// {invert, heat}, the colour chosen, the background and axis colours, the colour used (one
		// that would vanish on the background is swapped)
		int[][] cases = {
				{1, 1, Color.RED, Color.rgb(0, 0, 10), Color.WHITE, Color.RED},
				{0, 1, Color.RED, Color.WHITE, Color.BLACK, Color.RED},
				{0, 0, Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK},
				{1, 0, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE}};
		try {
			for (int[] c : cases) {
				SpecSettings.setInvertColors(c[0] == 1);
				SpecSettings.setHeatColors(c[1] == 1);
				SpecSettings.setColor(c[2]);
				// Each case rebuilds the spectrogram, then checks the background at (100, 10), the
				// axis colour two rows below the plot, and the colour kept.
				PlaySpecActivity.buildSpectrogram(play, tone);
				Bitmap b = PlaySpecActivity.specBitmap;
				int plot = b.getHeight() - 50;
				assertEquals(c[3], b.getPixel(100, 10));
				// Only the RGB parts are compared, so the axis colour's alpha does not matter.
				assertEquals(c[4] & 0xFFFFFF, b.getPixel(100, b.getHeight() - 48) & 0xFFFFFF);
				assertEquals(c[5], SpecSettings.getColor());
				// The strongest colour of a column is opaque and lies on the row of 1 kHz.
				int peakRow = 0, peakIndex = -1;
				// For column 100, each row's pixel is matched to its highest index in colorMap,
				// and the row with the highest index is the peak.
				for (int y = 0; y <= plot; y++) {
					int index = -1;
					for (int i = 0; i < 256; i++)
						if (PlaySpecActivity.colorMap[i] == b.getPixel(100, y))
							index = i;
					if (index > peakIndex) {
						peakIndex = index;
						peakRow = y;
					}
				}
				assertEquals(255, Color.alpha(b.getPixel(100, peakRow)));
				// Row 0 is the top, so (plot − row) × 511 / plot is a bin from 0 to 511, each 8000
				// / 1024 = 7.8125 Hz wide; bin 128 gives exactly 1000 Hz, and the 24 Hz tolerance
				// allows about three bins.
				float hz = Math.round((plot - peakRow) * 511f / plot) * 8000f / 1024;
				assertEquals(1000, hz, 24);
			}
		} finally {
			// The flags are cleared afterwards because they are static settings that other tests
			// would see.
			SpecSettings.setInvertColors(false);
			SpecSettings.setHeatColors(false);
		}
	}
}

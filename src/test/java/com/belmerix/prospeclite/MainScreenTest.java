/*
 * Exercises the main screen's controls: the licence dialog on first start, the log toggle that
 * freezes the display, reset, the settings drawer with its range and zoom bars, the colour mode
 * dialog with inversion, and the sampling rate dialog. Settings are changed through the same
 * clicks and key presses a user would make. Results are read from static fields on SpecGuage,
 * SpecSettings and ProSpecLiteActivity and from the spectrogram bitmap's pixels. Tests that start
 * live recording stop it again with stopLive and wait until Play is visible.
 */
package com.belmerix.prospeclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Native graphics mode gives real pixels to getPixel and sameAs, which most checks here rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	@Test
	public void termsDialogAgreeIsStoredAndDisagreeCloses() {
		// setup runs create, start and resume, so the licence dialog is already showing.
		ProSpecLiteActivity first = Robolectric.buildActivity(ProSpecLiteActivity.class).setup().get();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(terms.isShowing());
		assertEquals(first.getString(R.string.eula_dialog), shadowOf(terms).getMessage().toString());
		terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's work is posted, so running the loop lets the dialog close and the answer be
		// stored.
		TestSupport.run(0);
		assertFalse(terms.isShowing());
		assertFalse(first.isFinishing());

		// The next start asks no more.
		ShadowAlertDialog.reset();
		// The second activity reads the stored answer, so no dialog appears.
		Robolectric.buildActivity(ProSpecLiteActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Disagree on a first start closes the app.
		RuntimeEnvironment.getApplication().getSharedPreferences("eula", Context.MODE_PRIVATE).edit().clear().commit();
		ProSpecLiteActivity other = Robolectric.buildActivity(ProSpecLiteActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.run(0);
		assertTrue(other.isFinishing());
	}

	@Test
	public void logToggleFreezesAndResumesTheDisplay() {
		TestSupport.startMain();
		// With no data the toggle flips back.
		ProSpecLiteActivity.logToggle.performClick();
		// With no recorded data there is nothing to freeze, and the toggle flips itself back off.
		assertFalse(ProSpecLiteActivity.logToggle.isChecked());

		TestSupport.micTone(1000);
		ProSpecLiteActivity.liveToggle.performClick();
		TestSupport.run(600);
		ProSpecLiteActivity.logToggle.performClick();
		assertTrue(ProSpecLiteActivity.logToggle.isChecked());
		TestSupport.run(400);
		// Copies are compared because getBitmap returns the bitmap that further drawing keeps
		// changing.
		Bitmap frozen = SpecGuage.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		TestSupport.run(600);
		// While the toggle is checked, 600 ms more of live input leave the picture unchanged.
		assertTrue(frozen.sameAs(SpecGuage.getBitmap().copy(Bitmap.Config.ARGB_8888, false)));

		ProSpecLiteActivity.logToggle.performClick();
		TestSupport.run(600);
		// Unchecking resumes drawing, so new columns change the picture.
		assertFalse(frozen.sameAs(SpecGuage.getBitmap().copy(Bitmap.Config.ARGB_8888, false)));
		stopLive();
	}

	@Test
	public void resetClearsTheSpectrogram() {
		ProSpecLiteActivity main = TestSupport.startMain();
		TestSupport.record(1000, 1000);
		assertTrue(plotInk() > 0);

		// After a click on view 7 the plot holds no non-white pixel and Play is hidden.
		main.findViewById(7).performClick();
		assertEquals(0, plotInk());
		assertEquals(View.GONE, ProSpecLiteActivity.playButton.getVisibility());
	}

	@Test
	public void drawerOpensSetsRangeAndZoomAndCloses() {
		ProSpecLiteActivity main = TestSupport.startMain();
		View panel = main.findViewById(122);
		assertEquals(View.GONE, panel.getVisibility());
		// The panel becomes visible after a click on view 121 and a short run, with its left edge
		// at 0.
		main.findViewById(121).performClick();
		TestSupport.run(100);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(0, panel.getLeft());

		Bitmap before = frame(main);
		SeekBar range = (SeekBar) main.findViewById(R.id.rangeSeekBar);
		// One right-arrow key press moves the range bar one step, shown as -66dB and stored as a
		// threshold of 66.
		range.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals("-66dB", ((TextView) main.findViewById(R.id.rangeLabel)).getText().toString());
		assertEquals(66f, SpecSettings.getThreshold(), 0f);
		// The level scale beside the colour bar is drawn anew with the new range.
		assertTrue(SpecGuage.redrawAxes);
		// Frames are drawn before and after the change, so the redrawn level scale shows up as
		// changed pixels.
		assertFalse(before.sameAs(frame(main)));

		SeekBar zoom = (SeekBar) main.findViewById(R.id.zoomSeekBar);
		// One step of the zoom bar gives a label and a scale of 21.
		zoom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals("21", ((TextView) main.findViewById(R.id.zoomLabel)).getText().toString());
		assertEquals(21f, SpecSettings.getScale(), 0f);

		main.findViewById(R.id.leftBtnDrawer).performClick();
		TestSupport.run(100);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void colourModesChangePaletteAndBackground() {
		ProSpecLiteActivity main = TestSupport.startMain();
		// A column 20 px right of the axis lies inside the plot, so its pixel at row 20 shows the
		// background.
		int x = SpecGuage.leftEdge + SpecGuage.sideMargin + 20;

		chooseColourMode(main, 0);
		// Item 0 selects the RGB palette, and its toast names it.
		assertEquals("RGB", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.WHITE, SpecGuage.palette[0]);
		assertEquals(Color.rgb(250, 50, 0), SpecGuage.palette[250]);

		chooseColourMode(main, 1);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View hue = picker.findViewById(R.id.ambilwarna_viewHue);
		View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
		// Touching the hue bar two thirds down and the saturation square's top-right corner picks
		// green, which becomes both the background colour and the top of the palette.
		touch(hue, 0, hue.getHeight() * 2 / 3f);
		touch(square, square.getWidth(), 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.run(0);
		assertEquals(Color.GREEN, ProSpecLiteActivity.backgroundColor);
		assertEquals(Color.WHITE, SpecGuage.palette[0]);
		assertEquals(Color.GREEN, SpecGuage.palette[255]);

		// Item 2 inverts the current palette, turning index 0 and the plot background black.
		chooseColourMode(main, 2);
		assertEquals(Color.BLACK, SpecGuage.palette[0]);
		assertEquals(Color.GREEN, SpecGuage.palette[255]);
		assertEquals(Color.BLACK, SpecGuage.getBitmap().getPixel(x, 20));

		// Item 3 returns to the default black-on-white palette.
		chooseColourMode(main, 3);
		assertEquals(Color.WHITE, SpecGuage.palette[0]);
		assertEquals(Color.BLACK, SpecGuage.palette[255]);
		assertEquals(Color.WHITE, SpecGuage.getBitmap().getPixel(x, 20));
	}

	@Test
	public void samplingRateChoicesAndRestartHint() {
		ProSpecLiteActivity main = TestSupport.startMain();
		chooseRate(main, 1);
		assertEquals("44.1kHz - Music CD ", ShadowToast.getTextOfLatestToast());
		assertEquals(44100, SpecSettings.getSampleRate());
		// chooseRate returns the entry ticked before the click, so 1 shows the 44.1 kHz choice was
		// remembered; item 2 then resets the rate to 8000.
		assertEquals(1, chooseRate(main, 2));
		assertEquals("Reset Default", ShadowToast.getTextOfLatestToast());
		assertEquals(8000, SpecSettings.getSampleRate());
		chooseRate(main, 1);
		chooseRate(main, 0);
		assertEquals(8000, SpecSettings.getSampleRate());

		TestSupport.micTone(1000);
		ProSpecLiteActivity.liveToggle.performClick();
		TestSupport.run(300);
		// While recording, a new rate applies only after a restart, and the toast says so.
		chooseRate(main, 0);
		assertEquals("Restart recording for changes to take effect", ShadowToast.getTextOfLatestToast());
		stopLive();
	}

	@Test
	public void invertSwapsPaletteAndBackgroundInEachMode() {
		ProSpecLiteActivity main = TestSupport.startMain();
		int x = SpecGuage.leftEdge + SpecGuage.sideMargin + 20;
		// RGB inverted: the dark rainbow on black, and back.
		chooseColourMode(main, 0);
		// Choosing item 2 twice inverts and then restores: inverted RGB starts at rgb(0, 0, 10) on
		// black, and a second choice brings back white.
		chooseColourMode(main, 2);
		assertEquals(Color.rgb(0, 0, 10), SpecGuage.palette[0]);
		assertEquals(Color.rgb(250, 50, 0), SpecGuage.palette[250]);
		assertEquals(Color.BLACK, SpecGuage.getBitmap().getPixel(x, 20));
		chooseColourMode(main, 2);
		assertEquals(Color.WHITE, SpecGuage.palette[0]);
		assertEquals(Color.WHITE, SpecGuage.getBitmap().getPixel(x, 20));

		// Default inverted: black turns white so the trace shows on black.
		chooseColourMode(main, 3);
		chooseColourMode(main, 2);
		assertEquals(Color.BLACK, SpecGuage.palette[0]);
		assertEquals(Color.WHITE, SpecGuage.palette[255]);
		assertEquals(Color.BLACK, SpecGuage.getBitmap().getPixel(x, 20));

		// A colour picked while inverted fades up from black.
		chooseColourMode(main, 1);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
		touch(square, square.getWidth(), 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.run(0);
		// A colour picked while inverted ramps from black at index 0 to the colour at 255, and the
		// square's top-right corner with the hue untouched gives red.
		assertEquals(Color.BLACK, SpecGuage.palette[0]);
		assertEquals(Color.RED, SpecGuage.palette[255]);
		// Item 3 ends the test on the default palette.
		chooseColourMode(main, 3);
	}

	@Test
	public void rateChoiceSetsTheRecordingRateAndFrequencyRange() throws Exception {
		ProSpecLiteActivity main = TestSupport.startMain();
		chooseRate(main, 1);
		TestSupport.record(1000, 1000);
		// The top frequency is half the 44100 Hz rate.
		assertEquals(22050, SpecSettings.getMaxFrequency());
		try (RandomAccessFile in = new RandomAccessFile(new File(ProSpecLiteActivity.appDataPath, "prospec.wav"), "r")) {
			// Offset 24 of the WAV header holds the sample rate, little-endian.
			in.seek(24);
			assertEquals(44100, Integer.reverseBytes(in.readInt()));
		}
		// Item 2 resets the rate so the static settings don't carry 44.1 kHz into other tests.
		chooseRate(main, 2);
	}

	private static void stopLive() {
		// A second click stops live recording, and Play becomes visible once the recording is
		// finished.
		ProSpecLiteActivity.liveToggle.performClick();
		assertTrue(TestSupport.runUntil(() -> ProSpecLiteActivity.playButton.getVisibility() == View.VISIBLE, 5000));
	}

	/** Non-white pixels in the plot right of the frequency axis. */
	private static int plotInk() {
		Bitmap b = SpecGuage.getBitmap();
		int ink = 0;
		// Columns start one past the axis line and end at the spectrogram's width, and rows stop
		// above the bottom margin, so axes and labels are not counted.
		for (int x = SpecGuage.leftEdge + SpecGuage.sideMargin + 1; x < SpecGuage.leftEdge + SpecGuage.specWidth; x++)
			for (int y = 0; y < SpecGuage.plotHeight - SpecGuage.bottomMargin; y++)
				if (b.getPixel(x, y) != Color.WHITE)
					ink++;
		return ink;
	}

	/** Draws a frame of the screen; returns the spectrogram's picture. */
	private static Bitmap frame(ProSpecLiteActivity main) {
		View screen = main.getWindow().getDecorView();
		// Drawing the whole window makes the views render pending changes, and the copy then fixes
		// that state.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		return SpecGuage.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
	}

	private static void chooseColourMode(ProSpecLiteActivity main, int item) {
		main.findViewById(R.id.colorChange).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The row index serves as both position and id, so the row is picked as a tap would pick
		// it; running the loop lets posted work finish.
		dialog.getListView().performItemClick(null, item, item);
		TestSupport.run(0);
	}

	/** Chooses a rate in the dialog; returns the entry it showed ticked. */
	private static int chooseRate(ProSpecLiteActivity main, int item) {
		main.findViewById(R.id.fsChange).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The checked position is read before the click, so it reports the previous choice.
		int ticked = dialog.getListView().getCheckedItemPosition();
		dialog.getListView().performItemClick(null, item, item);
		TestSupport.run(0);
		assertFalse(dialog.isShowing());
		return ticked;
	}

	private static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and time form a single tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}
}

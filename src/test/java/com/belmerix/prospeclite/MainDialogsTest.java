/*
 * Robolectric tests that start the main screen through TestSupport.startMain, drive its dialogs,
 * banner and keys by clicks and key events, and read results from ShadowDialog.getLatestDialog and
 * from the started intents. The helpers walk the view tree depth-first and unwrap chooser intents.
 */
package com.belmerix.prospeclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmerix.prospeclite.CustomWidgets.AdBanner;
import com.belmerix.prospeclite.dialogs.AnalysisSettingsDialog;
import com.belmerix.prospeclite.dialogs.UpgradeDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainDialogsTest {

	/** The banner flips only in a window that counts as visible. */
	@BeforeClass
	public static void windowsVisible() {
		System.setProperty("robolectric.areWindowsMarkedVisible", "true");
	}

	@Test
	public void advancedSettingsOpenWithControlsDisabledAndOkOrCloseCloseIt() {
		ProSpecLiteActivity main = TestSupport.startMain();
		main.findViewById(121).performClick(); // the logo opens the drawer
		// Each round opens the dialog again and closes it with one of the two buttons, so both OK
		// and Close are shown to dismiss it.
		for (int button : new int[] {R.id.okButton, R.id.closeButton}) {
			main.findViewById(R.id.advancedChange).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof AnalysisSettingsDialog && dialog.isShowing());
			// Every control that changes a setting must come up disabled: the two duration
			// buttons, the slider, and the window, FFT and reset buttons.
			for (int id : new int[] {R.id.decDurButton, R.id.incDurButton, R.id.sbslider, R.id.pickWindowBtn,
					R.id.pickFftBtn, R.id.resetBtn})
				assertFalse(dialog.findViewById(id).isEnabled());
			// The slider label still shows the default 32 ms frame duration that the configuration
			// text reports.
			assertEquals("32ms", ((TextView) dialog.findViewById(R.id.sbvalue)).getText().toString());
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void configurationShowsTheSettingsExportsSharesAndCloses() throws Exception {
		ProSpecLiteActivity main = TestSupport.startMain();
		main.findViewById(121).performClick(); // the logo opens the drawer
		main.findViewById(R.id.drawerShowConf).performClick();
		Dialog config = ShadowDialog.getLatestDialog();
		String text = ((TextView) config.findViewById(R.id.tvEula)).getText().toString();
		// With the default settings the text holds five tab-separated lines between a leading and
		// a trailing newline; it is kept to compare against the exported and shared files.
		assertEquals("\nDynamic range:\t-65.0 dB\nAnalysis window:\tHamming\nFrame duration: \t32 ms\nFrame shift:\t14 ms"
				+ "\nFFT length:\t1024\n", text);

		// Export: the folder comes back from FileDialog under request 18.
		config.findViewById(R.id.configExport).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		// The pick must use request code 18, and receiveResult below replies under that same
		// request.
		assertEquals(18, pick.requestCode);
		assertEquals(FileDialog.class.getName(), pick.intent.getComponent().getClassName());
		File folder = new File(main.getFilesDir(), "exports");
		folder.mkdirs();
		// The reply carries FileDialog's two result extras, so the export should land at
		// exports/config.txt.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("RESULT_PATH", folder.getPath()).putExtra("RESULT_FILE", "config.txt"));
		File exported = new File(folder, "config.txt");
		// The save toast is polled against a limit of 3000 instead of being checked at once; the
		// file is read only after the toast names its full path.
		assertTrue(TestSupport.runUntil(() -> ("Saved to: " + exported.getPath()).equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertEquals(text, new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8));

		// Share: prospec_config.txt in the app folder goes out through a chooser.
		config.findViewById(R.id.configShare).performClick();
		// Share writes to a fixed name under appDataPath rather than to the exported folder, and
		// the content must match the dialog text byte for byte as UTF-8.
		File shared = new File(ProSpecLiteActivity.appDataPath, "prospec_config.txt");
		assertEquals(text, new String(Files.readAllBytes(shared.toPath()), StandardCharsets.UTF_8));
		Intent send = chosen(main);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));

		config.findViewById(R.id.configExit).performClick();
		assertFalse(config.isShowing());
	}

	@Test
	public void eyeButtonOffersTheUpgradeBuyOpensTheStoreNotYetCloses() {
		ProSpecLiteActivity main = TestSupport.startMain();
		main.findViewById(10).performClick();
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertTrue(upgrade instanceof UpgradeDialog && upgrade.isShowing());
		assertTrue(showsText(upgrade.getWindow().getDecorView(), "Spectrogram zoom is only available on the paid version"));
		upgrade.findViewById(20).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.belmerix.prospec", store.getDataString());
		upgrade.findViewById(21).performClick();
		assertFalse(upgrade.isShowing());
	}

	@Test
	public void bannerFlipsAndATapOpensTheLinkOfTheViewShown() {
		ProSpecLiteActivity main = TestSupport.startMain();
		AdBanner banner = find(main.getWindow().getDecorView(), AdBanner.class);
		assertEquals(22, banner.getCurrentView().getId());
		// The banner starts on the child with id 22; idling for the 4000 ms interval that
		// AdBanner.load sets must move it on to the child with id 26.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(26, banner.getCurrentView().getId());
		// The tap must open the link of the child shown now, not the first child, and then hide
		// the banner with GONE, as AdBanner.dismiss does.
		banner.performClick();
		assertEquals("market://details?id=com.speakerverify", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void backShowsTheExitDialogAndSearchOpensTheWebsite() {
		ProSpecLiteActivity main = TestSupport.startMain();
		// Each round opens a new exit dialog to try one button: cancel keeps the activity, share
		// sends a chooser and closes the dialog, and exit closes it and finishes the activity.
		Dialog exit = back(main);
		assertEquals("How about letting others know about ProSpec before you go?",
				((TextView) exit.findViewById(R.id.adLabel)).getText().toString());
		exit.findViewById(R.id.exitCancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());

		exit = back(main);
		exit.findViewById(R.id.exitShare).performClick();
		Intent send = chosen(main);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.belmerix.prospeclite"));
		assertFalse(exit.isShowing());

		exit = back(main);
		exit.findViewById(R.id.exitApp).performClick();
		assertFalse(exit.isShowing());
		assertTrue(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://acoustic-tools.example", web.getDataString());
	}

	@Test
	public void configTextLinesFollowTheSettings() {
		// The static settings are saved first and put back in finally, so later tests still see
		// the defaults even if an assertion here fails.
		int threshold = SpecSettings.threshold, fft = SpecSettings.fftSize, limit = SpecSettings.windowType;
		float frame = SpecSettings.frameDuration, shift = SpecSettings.stepDuration;
		try {
			SpecSettings.setThreshold(40);
			// 0.0256 s and 0.0119 s must show as 25 ms and 11 ms, so the text drops the fraction
			// of a millisecond instead of rounding it.
			SpecSettings.setFrameDuration(0.0256f); // whole milliseconds, cut down
			SpecSettings.setStepDuration(0.0119f);
			SpecSettings.setFftSize(512);
			// The array is indexed by window code; code 1 is not tested, so its slot is null and
			// never read.
			String[] windows = {"Hamming", null, "Hanning", "Rectangular", "Blackmann"};
			for (int code : new int[] {0, 2, 3, 4}) {
				SpecSettings.setWindowType(code);
				ProSpecLiteActivity.buildConfigText();
				assertEquals("\nDynamic range:\t-40.0 dB\nAnalysis window:\t" + windows[code]
						+ "\nFrame duration: \t25 ms\nFrame shift:\t11 ms\nFFT length:\t512\n",
						ProSpecLiteActivity.configText.toString());
			}
		} finally {
			SpecSettings.setThreshold(threshold);
			SpecSettings.setFftSize(fft);
			SpecSettings.setWindowType(limit);
			SpecSettings.setFrameDuration(frame);
			SpecSettings.setStepDuration(shift);
		}
	}

	/** Back goes down and up on the screen at once, as a back gesture sends it. */
	private static Dialog back(ProSpecLiteActivity main) {
		// Both the down and up events are sent, because the exit dialog is expected only after a
		// full press; it must then be the latest dialog, with the activity still running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(main.isFinishing());
		return exit;
	}

	/** The intent inside the chooser Main started last. */
	private static Intent chosen(Activity main) {
		// Share actions go through a chooser, so the intent to check is the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static boolean showsText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (showsText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/**
	 * Searches depth-first and returns the first view of the type in pre-order, the root included,
	 * or null when there is none.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}

/*
 * Drives PreferencesActivity under Robolectric by tapping its list rows, each found by preference
 * key. Keep awake must set the window's keep-screen-on flag, and remove all files must ask for
 * confirmation and then delete the ProSpec folder on mounted external storage. Factory defaults
 * must restore the sample rate and FFT size and turn keep awake off again. Helpers read the window
 * flag and the dialog's message through Robolectric's shadows.
 */
package com.belmerix.prospeclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

	@Test
	public void keepScreenOnRemoveAllFilesAndFactoryDefaults() throws Exception {
		// The card is in, and the app folder on it holds a recording.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "ProSpec");
		folder.mkdirs();
		// 800 samples at 8000 Hz are registered with the media player as 800 * 1000 / 8000 = 100
		// ms.
		File wav = TestSupport.writeToneWav(new File(folder, "prospec.wav"), 1000, 8000, 800);
		PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		// Runs the work posted during setup so the list is filled before any row is tapped.
		ShadowLooper.idleMainLooper();

		clickRow(prefs, "keep_awake");
		assertTrue(keepsScreenOn(prefs));

		clickRow(prefs, "removeallfiles");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want remove all files?", shadowMessage(confirm));
		assertTrue(wav.exists());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(wav.exists());
		// The folder itself is gone as well as its contents.
		assertFalse(folder.exists());

		// Values that differ from the defaults, so the reset can be seen.
		SpecSettings.setSampleRate(44100);
		SpecSettings.setFftSize(256);
		clickRow(prefs, "factorydefaults");
		assertEquals(8000, SpecSettings.getSampleRate());
		assertEquals(1024, SpecSettings.getFftSize());
		assertFalse(keepsScreenOn(prefs));
		// The fallback is true, so false here means false was actually stored.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean("keep_awake", true));
	}

	private static boolean keepsScreenOn(PreferencesActivity prefs) {
		// Tests only the keep-screen-on bit among the window's flags.
		return (prefs.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	private static String shadowMessage(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
	}

	/** Taps the settings row of the given key, as the user does. */
	private static void clickRow(PreferencesActivity prefs, String key) {
		ListView list = prefs.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Rows that are not a Preference, or have another key, are skipped.
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(list.getChildAt(i), i, adapter.getItemId(i));
				// Lets the click's posted work, such as dialogs or file removal, run before the
				// caller checks.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// Fails the test when no row has the key, rather than passing silently.
		throw new AssertionError("no row " + key);
	}
}

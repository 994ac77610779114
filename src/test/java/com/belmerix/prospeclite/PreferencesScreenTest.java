/*
 * Walks the user's path from the main screen into the settings. The test clicks view 11, builds
 * Preferences from the intent that was started, and opens its first header to show PrefsFragment.
 * It then taps rows by their visible text. Keep screen on must set the window flag, and removing
 * all files must delete the recording folder and leave SpecSettings without one. Factory defaults
 * must restore every SpecSettings value changed beforehand and clear keep_awake.
 */
package com.belmerix.prospeclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreferencesScreenTest {

	@Test
	public void settingsKeepTheScreenOnRemoveAllFilesAndResetToFactoryDefaults() throws Exception {
		// Records the terms as agreed before the main activity is built.
		ProSpecLiteActivity main = TestSupport.startMain();
		File folder = new File(SpecSettings.getRecordingFolder());
		// createNewFile returns true only when the file did not exist, so the recording folder
		// must already be there.
		assertTrue(new File(folder, "prospec.wav").createNewFile());

		// The header list comes first; its header opens the settings themselves.
		main.findViewById(11).performClick();
		// Robolectric does not launch the activity; the test reads the started intent and builds
		// it itself.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		Preferences settings = Robolectric.buildActivity(Preferences.class, intent).setup().get();
		ListView headerList = settings.getListView();
		// Titles are resolved with resources, since a header may hold a string resource instead of
		// text.
		assertEquals("Settings", ((PreferenceActivity.Header) headerList.getAdapter().getItem(0)).getTitle(main.getResources()));
		shadowOf(headerList).performItemClick(0);
		ShadowLooper.idleMainLooper();
		// After the header click the first fragment is PrefsFragment, and its own list holds the
		// settings rows.
		ListView list = (ListView) ((Preferences.PrefsFragment) settings.getFragmentManager().getFragments().get(0))
				.getView().findViewById(android.R.id.list);

		// No dialog exists yet, so the latest one below must be the confirmation.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(keepsScreenOn(settings));
		shadowOf(list).clickFirstItemContainingText("Keep screen on");
		assertTrue(keepsScreenOn(settings));

		shadowOf(list).clickFirstItemContainingText("Remove all files");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want remove all files?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(folder.exists());
		// With the folder removed, no recording folder is reported.
		assertNull(SpecSettings.getRecordingFolder());

		// Settings the user changed elsewhere go back to their defaults.
		SpecSettings.setThreshold(30);
		SpecSettings.setFftSize(512);
		SpecSettings.setFrameDuration(0.05f);
		SpecSettings.setSampleRate(44100);
		SpecSettings.setInvertColors(true);
		SpecSettings.setStepDuration(0.02f);
		SpecSettings.setWindowType(3);
		shadowOf(list).clickFirstItemContainingText("Factory defaults");
		// The threshold is read from its field; the other values go through getters.
		assertEquals(65, SpecSettings.threshold);
		assertEquals(1024, SpecSettings.getFftSize());
		// A delta of 0 demands the exact float default.
		assertEquals(0.032f, SpecSettings.getFrameDuration(), 0f);
		assertEquals(8000, SpecSettings.getSampleRate());
		assertFalse(SpecSettings.isInvertColors());
		assertEquals(0.014f, SpecSettings.getStepDuration(), 0f);
		assertEquals(0, SpecSettings.getWindowType());
		// The color was not changed above but is still checked after the reset.
		assertEquals(0xFF000000, SpecSettings.getColor());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("keep_awake", true));
		assertFalse(keepsScreenOn(settings));
	}

	private static boolean keepsScreenOn(Preferences settings) {
		return (settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}
}

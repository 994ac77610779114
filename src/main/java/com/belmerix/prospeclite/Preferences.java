/*
 * Provides a header-based settings screen that handles preference changes only while resumed. The
 * listener is registered in onResume and removed in onPause. Three keys act as commands rather
 * than plain settings: keep_awake flips the window's keep-screen-on flag, removeallfiles opens a
 * Yes/No confirmation, and factorydefaults writes fixed values into SpecSettings. The two command
 * keys are written back to false after handling, so a later true counts as a new change.
 */
package com.belmerix.prospeclite;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.List;

public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Set in onCreate and used to register and unregister the listener; it is static, so every
	 * instance shares it.
	 */
	private static SharedPreferences prefs;
	/**
	 * Non-null while a remove-all confirmation is up; it blocks a second dialog and is cleared in
	 * onPause.
	 */
	private static AlertDialog confirmDialog;
	/**
	 * Static, so it keeps its value when this screen is opened again.
	 */
	private static boolean keepAwakeOn = false;

	@Override
	public void onBuildHeaders(List<Header> target) {
		// Fills target with the header entries from the XML, which name the fragments the screen
		// lists.
		loadHeadersFromResource(R.xml.preference_headers, target);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		super.onPause();
		confirmDialog = null;
		// Paired with onResume, so changes made while the screen is paused are not handled here.
		prefs.unregisterOnSharedPreferenceChangeListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs.registerOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {

		if (key.equals("keep_awake")) {
			// The new value is not read; each keep_awake change flips the window flag between set
			// and cleared.
			if (keepAwakeOn == false) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				keepAwakeOn = true;
			} else {
				keepAwakeOn = false;
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} else if (key.equals("removeallfiles")) {


			if (confirmDialog == null) {
				// The Yes and No handlers, CacheClearListener and DialogCancelListener, each
				// receive this activity.
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Are you sure you want remove all files?").setCancelable(false).setPositiveButton("Yes", new CacheClearListener(this)).setNegativeButton(
						"No", new DialogCancelListener(this));
				confirmDialog = builder.create();
				confirmDialog.show();
			}

			// Runs even when a dialog is already showing, so the key returns to false.
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
			// resets the trigger flag
			editor.putBoolean("removeallfiles", false);
			editor.commit();

		} else if (key.equals("factorydefaults")) {
			final SharedPreferences.Editor editorTemp = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
			// keep_awake is turned off in the stored preferences, not only on this window.
			editorTemp.putBoolean("keep_awake", false);
			editorTemp.commit();
			// resets the background color to black
			SpecSettings.setColor(Color.BLACK);
			// The defaults pair an 8000 Hz sample rate with a 4000 Hz maximum frequency, the
			// highest an 8000 Hz rate can represent. The FFT size is 1024, the frame is 0.032 s
			// (256 samples at 8000 Hz) and the step is 0.014 s.
			SpecSettings.setSampleRate(8000);
			SpecSettings.setInvertColors(false);
			SpecSettings.setHeatColors(false);
			SpecSettings.setMaxFrequency(4000);
			SpecSettings.resetMinFrequency();
			// The threshold returns to 65, window type to 0 and scale to 20, with the invert and
			// heat color modes off.
			SpecSettings.setThreshold(65);
			SpecSettings.setFrameDuration(0.032f);
			SpecSettings.setFftSize(1024);
			SpecSettings.setStepDuration(0.014f);
			SpecSettings.setWindowType(0);
			SpecSettings.setScale(20);

			final SharedPreferences.Editor editorTemp2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();

			// resets the trigger flag
			editorTemp2.putBoolean("factorydefaults", false);
			editorTemp2.commit();
		}
	}

	/**
	 * The fragment named by the header in R.xml.preference_headers; it shows R.xml.preferences.
	 */
	public static class PrefsFragment extends android.preference.PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Uses the same R.xml.preferences that PreferencesActivity loads directly into the
			// activity.
			addPreferencesFromResource(R.xml.preferences);
		}
	}
}

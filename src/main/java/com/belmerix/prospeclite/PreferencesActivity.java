/*
 * Provides a single-page form of the Preferences screen: R.xml.preferences goes straight into the
 * activity through the deprecated addPreferencesFromResource, with no headers or fragments. Its
 * change handling matches Preferences: keep_awake flips the keep-screen-on flag, removeallfiles
 * asks for confirmation through ClearDataListener and CancelClickListener, and factorydefaults
 * resets SpecSettings. The listener is live only between onResume and onPause.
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

public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Assigned in onCreate; onResume and onPause rely on it being set.
	 */
	private static SharedPreferences prefs;
	/**
	 * Guards against a second confirmation while one is showing; it is reset in onPause so the
	 * next visit can show one.
	 */
	private static AlertDialog confirmDialog;
	/**
	 * Records whether this screen set FLAG_KEEP_SCREEN_ON; it is static, so its value outlives a
	 * single instance.
	 */
	private static boolean keepAwakeOn = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		//Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.preferences);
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
		// Removing the listener here stops changes made while paused from reaching this screen.
		prefs.unregisterOnSharedPreferenceChangeListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs.registerOnSharedPreferenceChangeListener(this);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {

		if (key.equals("keep_awake")) {
			// Flips on every keep_awake change rather than following the stored value.
			if (keepAwakeOn == false) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				keepAwakeOn = true;
			} else {
				keepAwakeOn = false;
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} else if (key.equals("removeallfiles")) {

			if (confirmDialog == null) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// ClearDataListener handles Yes and CancelClickListener handles No, and both are
				// given this activity.
				builder.setMessage("Are you sure you want remove all files?").setCancelable(false).setPositiveButton("Yes", new ClearDataListener(this))
						.setNegativeButton("No", new CancelClickListener(this));
				confirmDialog = builder.create();
				confirmDialog.show();
			}

			// The key is reset to false even if a dialog was already up, so ticking it again is a
			// fresh change.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
			// resets the trigger flag
			editor.putBoolean("removeallfiles", false);
			editor.commit();

		} else if (key.equals("factorydefaults")) {
			SharedPreferences.Editor editorTemp = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
			// The stored keep_awake preference is cleared along with the SpecSettings values
			// below.
			editorTemp.putBoolean("keep_awake", false);
			editorTemp.commit();
			// resets the background color to black
			SpecSettings.setColor(Color.BLACK);
			// The maximum frequency of 4000 Hz is half the 8000 Hz sample rate; a 0.014 s step at
			// 8000 Hz is 112 samples, against a 256-sample frame.
			SpecSettings.setSampleRate(8000);
			SpecSettings.setInvertColors(false);
			SpecSettings.setHeatColors(false);
			SpecSettings.setMaxFrequency(4000);
			SpecSettings.resetMinFrequency();
			SpecSettings.setThreshold(65);
			SpecSettings.setFrameDuration(0.032f);
			SpecSettings.setFftSize(1024);
			SpecSettings.setStepDuration(0.014f);
			SpecSettings.setWindowType(0);
			SpecSettings.setScale(20);

			SharedPreferences.Editor editorTemp2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();

			// resets the trigger flag
			editorTemp2.putBoolean("factorydefaults", false);
			editorTemp2.commit();
		}
	}
}

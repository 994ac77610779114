/*
 * Runs one recording session. onPreExecute resets the gauge and view and flags data as ready.
 * doInBackground points the activity's WavRecorder at prospec.wav in the recording folder, starts
 * it on its own thread, and blocks until this task object is notified. It then stops the recorder
 * and joins its thread. onPostExecute unchecks the live and log toggles, shows the play button and
 * marks that a recording exists.
 */
package com.belmerix.prospeclite;

import android.os.AsyncTask;
import android.widget.Button;

import java.io.File;

final class RecordTask extends AsyncTask<Object, Void, Object> {
	String filePath;
	Thread thread;
	final ProSpecLiteActivity activity;

	RecordTask(final ProSpecLiteActivity activity) {
		this.activity = activity;
		// The thread wraps the analysisEngine present at construction, so any new engine must be
		// set before the task is created.
		thread = new Thread(activity.analysisEngine);
	}

	private String recordAudio() {
		String result;
		try {
			filePath = SpecSettings.getRecordingFolder() + "/prospec.wav";

			activity.analysisEngine.setOutputFile(new File(filePath));

			System.currentTimeMillis();
			thread.start();
			activity.analysisEngine.setRecording(true);

			synchronized (this) {
				try {
					// Blocks until some thread calls notify on this task object while holding its
					// lock; until then the recording keeps running.
					this.wait();
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}
			activity.analysisEngine.setRecording(false);
			try {
				thread.join();
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
			result = "Recording complete";
		} catch (final Exception e) {
			e.printStackTrace();
			result = "Recording failed";
		}

		return result;

	}

	@Override
	protected Object doInBackground(final Object... params) {
		return recordAudio();
	}

	@Override
	protected void onPostExecute(final Object result) {
		super.onPostExecute(result);

		ProSpecLiteActivity.liveToggle.setChecked(false);
		ProSpecLiteActivity.logToggle.setChecked(false);
		SpecSettings.setDataReady(false);
		ProSpecLiteActivity.playButton.setVisibility(Button.VISIBLE);
		ProSpecLiteActivity.recordingExists = true;

	}

	@Override
	protected void onPreExecute() {
		try {
			ProSpecLiteActivity.recordingExists = false;
			SpecGuage.resetCounters();
			SpecGuage.resetState();
			ProSpecLiteActivity.specView.reinitBitmap();
			ProSpecLiteActivity.playButton.setVisibility(Button.GONE);
			SpecSettings.setDataReady(true);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}

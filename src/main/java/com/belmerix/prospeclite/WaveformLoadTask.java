/*
 * Builds a spectrogram from a window of prospec.wav in the recording folder, centred on a seek
 * position. It stores the window bounds in the activity's shared scroll fields and marks the
 * spectrogram ready once the task completes. The activity's lock is taken on the UI thread before
 * the work starts and released after the result is handled.
 */
package com.belmerix.prospeclite;

import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;

final class WaveformLoadTask extends AsyncTask {

    final PlaySpecActivity activity;

    private WaveformLoadTask(PlaySpecActivity activity) {
        this.activity = activity;
    }

    WaveformLoadTask(PlaySpecActivity activity, byte marker) {
        this(activity);
    }

    private String loadWindow(String... params) {
        int noSamples = SpecSettings.getDataSize();
        // work out window width in ms and in samples and then
        // find sliding window buffer - BufferOffsetMiddle
        String seekPosition = params[0];
        // Reads the seek value on a 0–2000 scale. For example, 500 gives 25 percent, so with
        // 1000000 samples the window centre is at 250000. The percentage is truncated to an int,
        // so 333 gives 16.
        int percentage = (int) (((float) Integer.parseInt(seekPosition) / 2000) * 100);
        int BufferOffsetMiddle = (int) (percentage / (float) 100 * noSamples);
        // Width is windowSize/1000 × 2 × sample rate, so 500 at 44100 Hz gives 44100 and bounds
        // 22050 either side of the centre. Near the start, the minimum can go negative.
        int WindowWidth = (int) ((float) PlaySpecActivity.windowSize / 1000 * 2 * SpecSettings
                .getSampleRate());
        int BufferOffsetMin = (int) (BufferOffsetMiddle - ((float) WindowWidth / 2));
        int BufferOffsetMax = (int) (BufferOffsetMiddle + ((float) WindowWidth / 2));
        PlaySpecActivity.scrollMin = BufferOffsetMin;
        PlaySpecActivity.scrollMax = BufferOffsetMax;

        String path = SpecSettings.getRecordingFolder() + "/prospec.wav";
        float[] samples = null;
        try {
            // On a read error samples stays null and is still passed to buildSpectrogram.
            samples = PlaySpecActivity.readWavSamples(path, BufferOffsetMin, BufferOffsetMax);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PlaySpecActivity.buildSpectrogram(activity, samples);
        return "Success";
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadWindow((String) params[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String message = (String) result;
        super.onPostExecute(message);
        if (message.equals("Success"))
            PlaySpecActivity.setSpecReady();

        activity.lock.unlock();
    }

    @Override
    protected final void onPreExecute() {
        // The matching unlock is in onPostExecute, which only runs after doInBackground has
        // completed.
        activity.lock.lock();
    }

}

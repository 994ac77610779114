/*
 * Reads the WAV data at the configured path in blocks of five seconds of samples and draws each
 * block, scaled to screen width, onto a bitmap 100 pixels high. Before reading, it signals the
 * activity's draw and load handlers. It stores the data size, waveform scale, total time and
 * finished drawable in the activity's static fields. On the UI thread it then hides the title and
 * progress views and signals the update handler, while onPreExecute resets the maximum value
 * before the loop's min/max tracking.
 */
package com.belmerix.prospeclite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;

final class SpectrogramBuildTask extends AsyncTask {

    float[] samples;

    final PlaySpecActivity activity;

    private SpectrogramBuildTask(PlaySpecActivity activity) {
        this.activity = activity;
    }

    SpectrogramBuildTask(PlaySpecActivity activity, byte marker) {
        this(activity);
    }

    private String buildWaveform() {
        activity.drawHandler.sendEmptyMessage(5);
        activity.loadHandler.sendEmptyMessage(4);
        activity.drawHandler.sendEmptyMessage(1);
        PlaySpecActivity.dataSize = 0;
        // Block size in samples, for example 5 × 44100 = 220500 at 44100 Hz.
        int nBlockSize = (int) ((float) 5 * SpecSettings.getSampleRate());
        try {
            PlaySpecActivity.dataSize = PlaySpecActivity.readWavDataSize(SpecSettings.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // dataSize/2 counts two bytes per sample. For example, 882000 bytes is 441000 samples,
        // which gives 2.0 blocks and a block width of 1080/2 = 540 pixels.
        float nNoBlocks = (float) (PlaySpecActivity.dataSize / 2) / nBlockSize;
        int width = (int) (PlaySpecActivity.screenWidth / nNoBlocks);

        Bitmap waveform = Bitmap.createBitmap(PlaySpecActivity.screenWidth, 100, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(waveform);
        // Maps sample index to pixels, for example 1080 pixels over 441000 samples gives a scale
        // of about 0.00245.
        PlaySpecActivity.waveformScale = (float) PlaySpecActivity.screenWidth / (float) (PlaySpecActivity.dataSize / 2 + (double) 0);
        canvas.scale(PlaySpecActivity.waveformScale, 1.0F);
        // Because the int index is compared with a float count, a partial last block is also read:
        // 2.5 blocks gives indices 0, 1 and 2.
        for (int ii = 0; ii < nNoBlocks; ii++) {
            try {
                samples = PlaySpecActivity.readWavBlock(SpecSettings.getPath(), ii, nBlockSize);
                PlaySpecActivity.updateMinMax(samples);
                PlaySpecActivity.drawWaveform(activity, samples, ii, nBlockSize, canvas, width);
            } catch (IOException e) {
                e.printStackTrace();
                // a block that cannot be read ends the drawing
                break;
            } finally {
            }
        }
        // Total time in milliseconds, for example 441000 samples at 44100 Hz gives 10000.
        PlaySpecActivity.totalTime = (int) (1000 * ((float) (PlaySpecActivity.dataSize / 2) / (float) (SpecSettings.getSampleRate() + (double) 0)));
        PlaySpecActivity.waveformDrawable = new BitmapDrawable(waveform);
        PlaySpecActivity.waveformDrawable.setBounds(0, 0, PlaySpecActivity.waveformDrawable.getIntrinsicWidth(), PlaySpecActivity.waveformDrawable
                .getIntrinsicHeight());

        return "Success";

    }

    @Override
    protected final Object doInBackground(Object... params) {
        return buildWaveform();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String message = (String) result;
        super.onPostExecute(message);
        // buildWaveform returns "Success" on every path that reaches its return, so this branch
        // runs whenever the task completes.
        if (message.equals("Success")) {
            PlaySpecActivity.titleText.setVisibility(View.GONE);
            PlaySpecActivity.roundProgress.setVisibility(View.GONE);
            activity.updateHandler.sendEmptyMessage(0);

        }
    }

    @Override
    protected final void onPreExecute() {
        PlaySpecActivity.resetMaxValue();
    }

}

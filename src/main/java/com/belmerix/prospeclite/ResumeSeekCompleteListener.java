/*
 * Resumes playback once a seek finishes, and starts the shared static playback thread unless it is
 * already alive or flagged as running.
 */
package com.belmerix.prospeclite;

import android.media.MediaPlayer;

final class ResumeSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final ProSpecLiteActivity activity;
    
    ResumeSeekCompleteListener(final ProSpecLiteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSeekComplete(final MediaPlayer mPlayer) {
        mPlayer.start();
        if (!ProSpecLiteActivity.playbackThread.isAlive() && !ProSpecLiteActivity.playbackRunning)
            ProSpecLiteActivity.playbackThread.start();
    }
}

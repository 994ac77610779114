/*
 * Moves the activity's shared static play position forward or back while the static fast-forward
 * or rewind flag is set. It reschedules itself through the activity's main handler and reports the
 * position to the progress handler on every run.
 */
package com.belmerix.prospeclite;

final class PlaybackProgressRunnable implements Runnable {

    final PlaySpecActivity activity;

    PlaybackProgressRunnable(PlaySpecActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        if (PlaySpecActivity.fastForwarding) {
            // Steps 140 per tick, or 50 when the duration is 140 or less, and then clamps the
            // position to the duration.
            if (PlaySpecActivity.player.getDuration() > 140)
                PlaySpecActivity.playPosition += 140;
            else
                PlaySpecActivity.playPosition += 50;
            if (PlaySpecActivity.playPosition > PlaySpecActivity.player.getDuration())
                PlaySpecActivity.playPosition = PlaySpecActivity.player.getDuration();
            // A new instance is posted after 2 ms, so the loop keeps going until the flag is
            // cleared.
            activity.mainHandler.postDelayed(new PlaybackProgressRunnable(activity), 2);
        } else {
            if (PlaySpecActivity.rewinding) {
                PlaySpecActivity.playPosition -= 140;
                if (PlaySpecActivity.playPosition < 0)
                    PlaySpecActivity.playPosition = 0;
                activity.mainHandler.postDelayed(new PlaybackProgressRunnable(activity), 2);
            }
        }
        // This is sent on every run, including the last one after both flags clear, with the
        // position carried in the message's what field.
        activity.progressHandler.sendEmptyMessage(PlaySpecActivity.playPosition);
    }
}

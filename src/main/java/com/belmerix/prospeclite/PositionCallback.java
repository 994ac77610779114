/*
 * Moves the playback UI to the position in msg.what, read as milliseconds. It sets playbackBar to
 * that value, positionText to the seconds padded to three integer digits, and scrollBar to the
 * matching fraction of totalTime.
 */
package com.belmerix.prospeclite;

import android.os.Message;

final class PositionCallback implements android.os.Handler.Callback {

   final PlaySpecActivity activity;

   PositionCallback(final PlaySpecActivity playSpect) {
      activity = playSpect;
   }

   @Override
   public boolean handleMessage(final Message msg) {

      PlaySpecActivity.playbackBar.setProgress(msg.what);
      final float progress = msg.what / 1000f;

      String sProgress = "0";
      // Pads to three integer digits: 5230 ms gives "005.23", and 123400 gives "123.40".
      if (progress < 10) {
         sProgress = "00" + String.format("%.2f", progress);
      } else {
         if (progress < 100) {
            sProgress = "0" + String.format("%.2f", progress);
         } else {
            sProgress = String.format("%.2f", progress);
         }
      }

      PlaySpecActivity.positionText.setText(sProgress);
      // For example, 30000 of a totalTime of 120000 with a scrollBar max of 1000 gives progress
      // 250.
      final int SeekBarProgress = (int) (((float) msg.what / PlaySpecActivity.totalTime) * PlaySpecActivity.scrollBar.getMax());



      PlaySpecActivity.scrollBar.setProgress(SeekBarProgress);

      return false;
   }


}

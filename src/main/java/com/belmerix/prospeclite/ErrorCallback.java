/*
 * Moves the playback UI to the position in msg.what, read as milliseconds. It sets playbackBar,
 * the zero-padded seconds text and the scrollBar, exactly as PositionCallback does.
 */
package com.belmerix.prospeclite;

import android.os.Message;

final class ErrorCallback implements android.os.Handler.Callback {

   final PlaySpecActivity activity;

   ErrorCallback(final PlaySpecActivity playSpect) {
      activity = playSpect;
   }

   @Override
   public boolean handleMessage(final Message msg) {

      PlaySpecActivity.playbackBar.setProgress(msg.what);
      final float progress = msg.what / 1000f;

      String sProgress = "0";
      if (progress < 10) {
         // Pads to three integer digits: 5230 ms gives "005.23", and 42000 gives "042.00".
         sProgress = "00" + String.format("%.2f", progress);
      } else {
         if (progress < 100) {
            sProgress = "0" + String.format("%.2f", progress);
         } else {
            sProgress = String.format("%.2f", progress);
         }
      }

      PlaySpecActivity.positionText.setText(sProgress);
      // Scales the position to scrollBar's range: 30000 of a totalTime of 120000 with a max of
      // 1000 gives 250.
      final int SeekBarProgress = (int) (((float) msg.what / PlaySpecActivity.totalTime) * PlaySpecActivity.scrollBar.getMax());



      PlaySpecActivity.scrollBar.setProgress(SeekBarProgress);

      return false;
   }


}

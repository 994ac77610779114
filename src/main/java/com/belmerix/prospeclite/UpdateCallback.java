/*
 * When msg.what is 0, shows the prepared waveform in the scrollBar. It installs waveformDrawable
 * as the bar's progress drawable, draws the cursor and builds the thumb drawables first. Then it
 * sets the starting progress and makes the bar visible.
 */
package com.belmerix.prospeclite;

import android.os.Message;
import android.view.View;

final class UpdateCallback implements android.os.Handler.Callback {

   final PlaySpecActivity activity;

   UpdateCallback(final PlaySpecActivity playSpect) {
      activity = playSpect;
   }


   @Override
   public boolean handleMessage(final Message msg) {

      if (msg.what == 0) {

         PlaySpecActivity.scrollBar.setProgressDrawable(PlaySpecActivity.waveformDrawable);

         PlaySpecActivity.drawCursorBitmap();

         // thumbStopped is read right after, so createThumbDrawable has to run first.
         PlaySpecActivity.createThumbDrawable();
         PlaySpecActivity.scrollBar.setThumb(PlaySpecActivity.thumbStopped);      

         final int position = (PlaySpecActivity.windowPx / 2 / PlaySpecActivity.screenWidth) * 100;

         PlaySpecActivity.scrollBar.setProgress(position);
         PlaySpecActivity.scrollBar.setVisibility(View.VISIBLE);

      }

      return false;
   }

}

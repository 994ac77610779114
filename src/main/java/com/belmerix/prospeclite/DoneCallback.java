/*
 * Switches the activity's spectrogram display: what 0 hides specView, and what 1 hides the
 * progress ring and title and shows specBitmap. Other values change nothing.
 */
package com.belmerix.prospeclite;

import android.os.Message;
import android.view.View;

final class DoneCallback implements android.os.Handler.Callback {

   final PlaySpecActivity activity;

   DoneCallback(final PlaySpecActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean handleMessage(final Message msg) {


      if (msg.what == 0) {
         PlaySpecActivity.specView.setVisibility(View.GONE);

      } else {
         if (msg.what == 1) {

            PlaySpecActivity.roundProgress.setVisibility(View.GONE);
            PlaySpecActivity.titleText.setVisibility(View.GONE);
            PlaySpecActivity.specView.setImageBitmap(PlaySpecActivity.specBitmap);
            PlaySpecActivity.specView.setVisibility(View.VISIBLE);

         }
      }

      // Returning false lets the Handler's own handleMessage run as well.
      return false;
   }

}

package com.belmerix.prospeclite;

import android.os.Message;
import android.view.View;

final class DrawCallback implements android.os.Handler.Callback {

   final PlaySpecActivity activity;

   // percent shown on the wheel
   private double progress;

   DrawCallback(final PlaySpecActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean handleMessage(final Message msg) {

      // 1 puts the wheel back to 0 and shows it; 0 advances it one percent; 5 hides the
      // spectrogram while the overview is built.
      if (msg.what == 1) {
         progress = 0;
         PlaySpecActivity.roundProgress.setProgress(progress);
         PlaySpecActivity.roundProgress.setVisibility(View.VISIBLE);

      } else if (msg.what == 0) {
         progress++;
         PlaySpecActivity.roundProgress.setProgress(progress);

      } else if (msg.what == 5) {
         PlaySpecActivity.specView.setVisibility(View.GONE);
      }

      return false;
   }

}

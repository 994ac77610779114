package com.belmerix.prospeclite;

import android.os.Message;
import android.view.View;

final class LoadCallback implements android.os.Handler.Callback {

   final PlaySpecActivity activity;

   LoadCallback(final PlaySpecActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean handleMessage(final Message msg) {

      // Shows the stage in the title: 4 the overview load, 0 the spectrogram calculation, 2 at
      // 80% of the frames; other values do nothing.
      String stage = null;
      if (msg.what == 4) {
         stage = "Loading....";
      } else if (msg.what == 0) {
         stage = "Calculating....";
      } else if (msg.what == 2) {
         stage = "Almost done....";
      }
      if (stage != null) {
         PlaySpecActivity.titleText.setText(stage);
         PlaySpecActivity.titleText.setVisibility(View.VISIBLE);
      }

      return false;
   }

}

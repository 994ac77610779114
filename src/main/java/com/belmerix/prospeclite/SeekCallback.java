/*
 * Handles a seek by switching the screen to a "Calculating...." progress state. It then starts a
 * WaveformLoadTask with msg.what, as a string, for the start position.
 */
package com.belmerix.prospeclite;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class SeekCallback implements android.os.Handler.Callback {

   final PlaySpecActivity activity;

   SeekCallback(final PlaySpecActivity playSpect) {
      activity = playSpect;
   }

   @Override
   public boolean handleMessage(final Message msg) {

      PlaySpecActivity.roundProgress.setProgress(0.0);
      PlaySpecActivity.specView.setVisibility(View.GONE);
      PlaySpecActivity.roundProgress.setVisibility(View.VISIBLE);
      PlaySpecActivity.titleText.setText("Calculating....");
      PlaySpecActivity.titleText.setVisibility(View.VISIBLE);

      final int seekstart = msg.what;
      // An AsyncTask runs only once, so a finished task is replaced by a new one and a pending one
      // is started. While one is running, the user only gets a toast.
      if (PlaySpecActivity.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
         PlaySpecActivity.loadTask = new WaveformLoadTask(activity, (byte) 0).execute(Integer.toString(seekstart));
      } else {
         if (PlaySpecActivity.loadTask.getStatus() == AsyncTask.Status.PENDING) {
            PlaySpecActivity.loadTask.execute(Integer.toString(seekstart));
         } else {
            Toast.makeText(activity, "Please Wait..", Toast.LENGTH_SHORT).show();
         }
      }

      return false;
   }

}

/*
 * Handles quick-action menu choices on the spectrogram screen. Action 0 and action 2 both run
 * SpectrogramSaveTask and differ only in the snapIndex value they set. Action 1 opens a FileDialog
 * so the user can pick a directory.
 */
package com.belmerix.prospeclite;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.a;

final class SpecQuickActionListener implements com.belmerix.prospeclite.dialogs.QuickActionListener {

   final PlaySpecActivity activity;

   SpecQuickActionListener(final PlaySpecActivity playSpect) {
      activity = playSpect;
   }

   @Override
   public void onItemClick(final int action) {
      // Every action needs specReady, or else a short toast is shown. Action values
      // other than 0, 1 and 2 are ignored.
      if (action == 0) {

         
         if (PlaySpecActivity.specReady) {
            a.a().a("QuickActionPlaySpec", "Share Image", "");
            // snapIndex records which action started the work: 0 share, 1 view, 2 save.
            PlaySpecActivity.snapIndex = 0;
            new SpectrogramSaveTask(activity, (byte) 0).execute("test");
         } else {
            Toast.makeText(activity, "Load spectrogram first", Toast.LENGTH_SHORT).show();
         }

      } else {

         if (action == 1) {

            if (PlaySpecActivity.specReady) {
               a.a().a("QuickActionPlaySpec", "Save Image", "");
               // snapIndex is set before the dialog opens so that the result later shows this came
               // from the save action.
               PlaySpecActivity.snapIndex = 2;
               final Intent intent = new Intent(activity.getBaseContext(), FileDialog.class);
               // The dialog starts at /sdcard and allows only directories; the DIRECTORY extra
               // carries the suggested file name rather than a path.
               intent.putExtra("START_PATH", "/sdcard");

               intent.putExtra("CAN_SELECT_DIR", true);
               intent.putExtra("SELECT_DIR_ONLY", true);
               
               
               intent.putExtra("DIRECTORY", "spectrogram.png");
               // Request code 10 lets the activity match the picked directory when the result
               // arrives in onActivityResult.
               activity.startActivityForResult(intent, 10);
            } else {
               Toast.makeText(activity, "Load spectrogram first", Toast.LENGTH_SHORT).show();
            }

         } else {

            if (action == 2) {

               if (PlaySpecActivity.specReady) {
                  PlaySpecActivity.snapIndex = 1;
                  a.a().a("QuickActionPlaySpec", "View Image", "");
                  // This uses the same task and argument as action 0; only snapIndex, set to 1
                  // above, tells the two apart.
                  new SpectrogramSaveTask(activity, (byte) 0).execute("test");

                  
               } else {
                  Toast.makeText(activity, "Load spectrogram first", Toast.LENGTH_SHORT).show();
               }

            }
         }
      }
   }

}

/*
 * Dialog button handler that deletes the ProSpec folder on external storage, removing each entry
 * inside it before the folder itself.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

final class ClearDataListener implements DialogInterface.OnClickListener
{

  final PreferencesActivity activity;

  ClearDataListener(PreferencesActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {

    File rawDataDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ProSpec/");

    if (rawDataDir.isDirectory())
    {
      String[] children = rawDataDir.list();
      for (int i = 0; i < children.length; i++)
      {
        // File.delete removes a directory only if it is empty, so a non-empty subfolder stays and
        // keeps the folder from being removed.
        new File(rawDataDir, children[i]).delete();
      }
      rawDataDir.delete();
    }
  }
}

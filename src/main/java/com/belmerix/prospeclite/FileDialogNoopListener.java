/*
 * Dialog button handler that does nothing, whichever button is clicked.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;

final class FileDialogNoopListener implements DialogInterface.OnClickListener 
{
	final FileDialog dialog;
	
	FileDialogNoopListener(FileDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		/* No op */
	}
}

/*
 * Cancel button handler that returns RESULT_CANCELED with the FileDialog's own launch intent, then
 * finishes that activity.
 */
package com.belmerix.prospeclite;

import android.app.Activity;
import android.view.View;

final class FileDialogCancelListener implements View.OnClickListener 
{
	final FileDialog dialog;
	
	FileDialogCancelListener(FileDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	public void onClick(View v) 
	{
		this.dialog.setResult(Activity.RESULT_CANCELED, this.dialog.getIntent());
		this.dialog.finish();
	}
}

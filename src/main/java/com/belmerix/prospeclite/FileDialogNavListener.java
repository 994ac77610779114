/*
 * Click handler that passes the clicked view to the dialog's navigate method.
 */
package com.belmerix.prospeclite;

import android.view.View;

final class FileDialogNavListener implements View.OnClickListener
{			
	final FileDialog dialog;
	
	FileDialogNavListener(FileDialog dialog)
	{
		this.dialog = dialog;
	}
	public void onClick(View v)
	{
		this.dialog.navigate(v);
	}
}

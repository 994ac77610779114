/*
 * Clear button handler that drops the dialog's selection, empties the folder name field and moves
 * focus into it for new input.
 */
package com.belmerix.prospeclite;

import android.view.View;

final class FileDialogClearListener implements View.OnClickListener 
{		
	final FileDialog dialog;
	
	FileDialogClearListener(FileDialog dialog)
	{
		this.dialog = dialog;
	}
	public void onClick(View v) 
	{
		this.dialog.clearSelection(v);
		this.dialog.folderNameField.setText("");
		this.dialog.folderNameField.requestFocus();
	}
}

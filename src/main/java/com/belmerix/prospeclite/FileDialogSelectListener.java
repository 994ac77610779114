/*
 * Select button handler that acts only once a file is selected. It fills the dialog's intent
 * according to the save and folder-create modes, then finishes with RESULT_OK.
 */
package com.belmerix.prospeclite;

import android.app.Activity;
import android.view.View;

final class FileDialogSelectListener implements View.OnClickListener 
{
	final FileDialog dialog;
	
	FileDialogSelectListener(FileDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	public void onClick(View v) 
	{
		if (this.dialog.selectedFile != null) 
		{
			if(this.dialog.saveMode == true && this.dialog.folderCreateMode == false)
			{
				this.dialog.getIntent().putExtra("RESULT_PATH", this.dialog.selectedFile.getPath());
			}
			else if (this.dialog.saveMode == true && this.dialog.folderCreateMode == true)
			{
				// In folder-create save mode the directory and the typed file name go back as
				// separate extras instead of one joined path.
				this.dialog.getIntent().putExtra("RESULT_PATH", this.dialog.currentDir);
				this.dialog.getIntent().putExtra("RESULT_FILE", this.dialog.fileNameField.getText().toString());
			}
			
			// Outside save mode no extras are added, but RESULT_OK is still returned.
			this.dialog.setResult(Activity.RESULT_OK, this.dialog.getIntent());
			this.dialog.finish();
		}
	}
}

/*
 * OK button handler for the file dialog that acts only when the folder name field is not empty. In
 * folder-create mode it creates the named folder under currentDir if it is missing, then refreshes
 * and reloads the listing, and the dialog stays open. In any other mode it returns currentDir plus
 * "/" plus the typed name as RESULT_PATH with RESULT_OK and finishes.
 */
package com.belmerix.prospeclite;

import android.app.Activity;
import android.view.View;

import java.io.File;

final class FileDialogOkListener implements View.OnClickListener 
{		
	final FileDialog dialog;
	
	FileDialogOkListener(FileDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void onClick(View v) 
	{
		if (this.dialog.folderNameField.getText().length() > 0) 
		{
			if(this.dialog.folderCreateMode == true)
			{
				File folder = new File(this.dialog.currentDir + "/" + this.dialog.folderNameField.getText());
				
				
				if(folder.exists() == false)
				{
					// mkdirs also creates any missing parent folders on the path.
					folder.mkdirs();
				}
				
				this.dialog.refreshListing(v);
				this.dialog.loadDirectory(this.dialog.currentDir);
			}
			else
			{
				this.dialog.getIntent().putExtra("RESULT_PATH", this.dialog.currentDir + "/" + this.dialog.folderNameField.getText());
				this.dialog.setResult(Activity.RESULT_OK, this.dialog.getIntent());
				this.dialog.finish();
			}
		
		}
	}
}

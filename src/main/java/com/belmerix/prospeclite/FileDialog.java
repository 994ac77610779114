package com.belmerix.prospeclite;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the folders of a directory: the user goes into one or up, may make one, and picks the
 * folder shown. Extras: START_PATH, CAN_SELECT_DIR, SELECT_DIR_ONLY and DIRECTORY (the default
 * file name); the result carries RESULT_PATH (the folder) and RESULT_FILE (the file name).
 */
public class FileDialog extends Activity implements AdapterView.OnItemClickListener
{
	EditText folderNameField;
	EditText fileNameField;
	// The name typed after New makes a folder (SELECT_DIR_ONLY) rather than a file path.
	boolean folderCreateMode;
	// Select returns the folder (CAN_SELECT_DIR).
	boolean saveMode;
	String currentDir;
	File selectedFile;

	private final List<String> names = new ArrayList<String>();
	private TextView pathLabel;
	private ListView listView;
	private View selectLayout;
	private View createLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog);

		pathLabel = (TextView) findViewById(R.id.fdPath);
		listView = (ListView) findViewById(R.id.fdList);
		selectLayout = findViewById(R.id.fdSelectLayout);
		createLayout = findViewById(R.id.fdCreateLayout);
		fileNameField = (EditText) findViewById(R.id.fdFileName);
		folderNameField = (EditText) findViewById(R.id.fdFolderName);

		saveMode = getIntent().getBooleanExtra("CAN_SELECT_DIR", false);
		folderCreateMode = getIntent().getBooleanExtra("SELECT_DIR_ONLY", false);
		fileNameField.setText(getIntent().getStringExtra("DIRECTORY"));

		findViewById(R.id.fdSelect).setOnClickListener(new FileDialogSelectListener(this));
		findViewById(R.id.fdNew).setOnClickListener(new FileDialogClearListener(this));
		findViewById(R.id.fdCancel).setOnClickListener(new FileDialogCancelListener(this));
		findViewById(R.id.fdCreate).setOnClickListener(new FileDialogOkListener(this));
		findViewById(R.id.fdBack).setOnClickListener(new FileDialogNavListener(this));
		listView.setOnItemClickListener(this);

		loadDirectory(getIntent().getStringExtra("START_PATH"));
	}

	/**
	 * Shows the folders of dirPath, "../" first when it has a parent; the folder shown is the
	 * one Select picks. A folder that cannot be listed shows empty.
	 */
	void loadDirectory(String dirPath)
	{
		File dir = new File(dirPath);
		currentDir = dir.getPath();
		selectedFile = dir;

		List<String> folders = new ArrayList<String>();
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
				{
					folders.add(file.getName() + "/");
				}
			}
		}
		Collections.sort(folders);

		names.clear();
		if (dir.getParent() != null)
		{
			names.add("../");
		}
		names.addAll(folders);

		pathLabel.setText(currentDir);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * Goes up for "../", else into the folder clicked; an unreadable one is only reported.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String name = names.get(position);
		File dir = name.equals("../") ? new File(currentDir).getParentFile() : new File(currentDir, name);

		if (dir.canRead())
		{
			loadDirectory(dir.getPath());
		}
		else
		{
			new AlertDialog.Builder(this).setTitle("[" + dir.getName() + "] folder can't be read!")
					.setPositiveButton("OK", new FileDialogNoopListener(this)).show();
		}
	}

	/**
	 * Leaves the listing for the name field of New; nothing is picked meanwhile.
	 */
	void clearSelection(View v)
	{
		selectedFile = null;
		selectLayout.setVisibility(View.GONE);
		createLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the name field of New and shows the listing with its buttons again.
	 */
	void refreshListing(View v)
	{
		createLayout.setVisibility(View.GONE);
		selectLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Back from the name field of New to the listing of the same folder.
	 */
	void navigate(View v)
	{
		refreshListing(v);
		loadDirectory(currentDir);
	}
}

/*
 * A Robolectric test that starts FileDialog the way the save menus do, over a folder tree made in
 * the app cache. It checks the sorted, folders-only listing, going into and back out of a folder,
 * making a folder through New and Create, and the result extras after Select and after Cancel. The
 * helpers read the path label and the adapter rows and click a row by its name.
 */
package com.belmerix.prospeclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileDialogTest {

	@Test
	public void listsGoesInAndUpCreatesAFolderAndReturnsFolderAndFileNameOrNothingOnCancel() throws Exception {
		File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick");
		// The folders are made as b then a, with a plain file beside them, so the listing must
		// show that it sorts names and leaves out files.
		new File(root, "b").mkdirs();
		new File(root, "a").mkdirs();
		new File(root, "note.txt").createNewFile();

		// Started as the audio menu's Save starts it.
		FileDialog dialog = start(root.getPath(), "prospec.wav");
		// "../" comes first because the cache folder has a parent, and note.txt does not appear.
		assertEquals(Arrays.asList("../", "a/", "b/"), rows(dialog));
		assertEquals(root.getPath(), label(dialog));

		clickRow(dialog, "a/");
		assertEquals(new File(root, "a").getPath(), label(dialog));
		assertEquals(Arrays.asList("../"), rows(dialog));
		clickRow(dialog, "../");
		assertEquals(root.getPath(), label(dialog));

		dialog.findViewById(R.id.fdNew).performClick();
		((EditText) dialog.findViewById(R.id.fdFolderName)).setText("rec");
		// The test expects Create to make the typed folder inside the folder shown and then relist
		// it, so rec/ sorts in after b/.
		dialog.findViewById(R.id.fdCreate).performClick();
		assertTrue(new File(root, "rec").isDirectory());
		assertEquals(Arrays.asList("../", "a/", "b/", "rec/"), rows(dialog));

		clickRow(dialog, "rec/");
		// Select returns the folder shown, so going into rec/ first makes it RESULT_PATH, while
		// RESULT_FILE repeats the DIRECTORY extra.
		dialog.findViewById(R.id.fdSelect).performClick();
		ShadowActivity result = shadowOf(dialog);
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		assertEquals(new File(root, "rec").getPath(), result.getResultIntent().getStringExtra("RESULT_PATH"));
		assertEquals("prospec.wav", result.getResultIntent().getStringExtra("RESULT_FILE"));

		FileDialog cancelled = start(root.getPath(), "config.txt");
		cancelled.findViewById(R.id.fdCancel).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		// After Cancel a result intent must still exist, but it carries no RESULT_PATH.
		assertNull(shadowOf(cancelled).getResultIntent().getStringExtra("RESULT_PATH"));
	}

	/** The intent the callers build: folders only, with a default file name. */
	private static FileDialog start(String startPath, String fileName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDialog.class);
		intent.putExtra("START_PATH", startPath);
		intent.putExtra("CAN_SELECT_DIR", true);
		intent.putExtra("SELECT_DIR_ONLY", true);
		intent.putExtra("DIRECTORY", fileName);
		// setup() creates, starts and resumes the activity, so onCreate has already listed
		// START_PATH when it is returned.
		return Robolectric.buildActivity(FileDialog.class, intent).setup().get();
	}

	private static String label(FileDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.fdPath)).getText().toString();
	}

	private static List<String> rows(FileDialog dialog) {
		ListAdapter adapter = ((ListView) dialog.findViewById(R.id.fdList)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(adapter.getItem(i).toString());
		return rows;
	}

	private static void clickRow(FileDialog dialog, String name) {
		ListView list = (ListView) dialog.findViewById(R.id.fdList);
		int i = rows(dialog).indexOf(name);
		assertTrue(name, i >= 0);
		// performItemClick reaches onItemClick with position i, and idling the main looper runs
		// any posted work before the next assertion.
		list.performItemClick(list.getChildAt(i), i, i);
		ShadowLooper.idleMainLooper();
	}
}

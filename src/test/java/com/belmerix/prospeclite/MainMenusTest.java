/*
 * Drives the main screen's pop-up menus under Robolectric and checks what each row does. The
 * snapshot menu shares, saves and views a PNG of the display, the audio menu shares, saves and
 * plays the recorded WAV, and the menu button opens About, Like and Comment. Each test starts the
 * main activity through TestSupport and opens a menu row with pick. It then reads the outcome from
 * shadows: started intents, toasts, dialogs and log lines under the "socialize" tag. Work that
 * finishes off the main thread is awaited with TestSupport.runUntil and a 3 s limit, and files are
 * checked by decoding them or comparing their bytes on disk.
 */
package com.belmerix.prospeclite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmerix.prospeclite.dialogs.AboutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Native graphics mode makes Robolectric render and decode real bitmaps, which assertSnapshot
 * needs to read the PNG's size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenusTest {

	@Test
	public void snapshotMenuSharesSavesAndViewsThePicture() throws Exception {
		ProSpecLiteActivity main = TestSupport.startMain();
		// Share, View and the send intent all use this fixed name in the app folder, so one File
		// serves all three checks.
		File png = new File(ProSpecLiteActivity.appDataPath, "prospec.png");

		// Share, Facebook: the picture is posted through the social stand-in.
		pick(main, 14, "Share");
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.button1).performClick();
		assertFalse(share.isShowing());
		// The post is logged after the dialog closes, so the log is polled rather than read once.
		assertTrue(TestSupport.runUntil(() -> logged("post me/photos"), 3000));
		assertTrue(ShadowToast.showedToast("Posting Image to Facebook!"));

		// Share, share via: prospec.png goes out with the settings text.
		pick(main, 14, "Share");
		share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.button2).performClick();
		assertFalse(share.isShowing());
		// The chooser is started only after the snapshot is written, so the test waits for a
		// started activity before taking it.
		assertTrue(TestSupport.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 3000));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, so type, stream and text are
		// read from that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// One line of the settings text is enough to show that the text is attached.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("FFT length:\t1024"));
		assertSnapshot(png);

		// Save: a PNG at the path chosen in FileDialog.
		pick(main, 14, "Save");
		ShadowActivity.IntentForResult pickFolder = shadowOf(main).getNextStartedActivityForResult();
		// The snapshot save uses request code 16 and the audio save below uses 17, so the two
		// replies arrive under different codes.
		assertEquals(16, pickFolder.requestCode);
		// The DIRECTORY extra carries the suggested file name, not a folder.
		assertEquals("prospec.png", pickFolder.intent.getStringExtra("DIRECTORY"));
		File folder = folder(main);
		// receiveResult hands the FileDialog reply straight to the activity, as if the user had
		// chosen this folder and name.
		shadowOf(main).receiveResult(pickFolder.intent, Activity.RESULT_OK,
				new Intent().putExtra("RESULT_PATH", folder.getPath()).putExtra("RESULT_FILE", "snap.png"));
		File saved = new File(folder, "snap.png");
		assertTrue(TestSupport.runUntil(() -> ShadowToast.showedToast("Saved to: " + saved.getPath()), 3000));
		assertSnapshot(saved);

		// View: prospec.png is saved again and a viewer is asked to open it.
		png.delete();
		pick(main, 14, "View");
		assertTrue(TestSupport.runUntil(() -> ShadowToast.showedToast("view"), 3000));
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertEquals(Uri.fromFile(png), view.getData());
		assertSnapshot(png);
	}

	@Test
	public void audioMenuAsksForARecordingThenSharesSavesAndListens() throws Exception {
		ProSpecLiteActivity main = TestSupport.startMain();
		for (String item : new String[] {"Share", "Save", "Listen"}) {
			// Resetting toasts before each row makes getTextOfLatestToast reflect only that row.
			ShadowToast.reset();
			pick(main, 15, item);
			assertEquals("Record something first", ShadowToast.getTextOfLatestToast());
		}
		// None of the three rows starts an activity while there is no recording.
		assertNull(shadowOf(main).getNextStartedActivity());

		// TestSupport.record leaves prospec.wav in the app folder, and all three rows then use
		// that file.
		TestSupport.record(1000, 800);
		File wav = new File(ProSpecLiteActivity.appDataPath, "prospec.wav");

		pick(main, 15, "Share");
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/wav", send.getType());
		assertEquals(Uri.fromFile(wav), send.getParcelableExtra(Intent.EXTRA_STREAM));

		pick(main, 15, "Save");
		ShadowActivity.IntentForResult pickFolder = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(17, pickFolder.requestCode);
		File folder = folder(main);
		shadowOf(main).receiveResult(pickFolder.intent, Activity.RESULT_OK,
				new Intent().putExtra("RESULT_PATH", folder.getPath()).putExtra("RESULT_FILE", "copy.wav"));
		File copy = new File(folder, "copy.wav");
		assertTrue(TestSupport.runUntil(() -> ShadowToast.showedToast("Saved to:" + copy.getPath()), 3000));
		// The saved copy must match the recording byte for byte, header included.
		assertArrayEquals(Files.readAllBytes(wav.toPath()), Files.readAllBytes(copy.toPath()));

		pick(main, 15, "Listen");
		assertEquals(PlaySpecActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuButtonShowsAboutWithLicenseLikesAndComments() {
		ProSpecLiteActivity main = TestSupport.startMain();
		pick(main, 3, "About");
		// The About row also shows a toast with its title.
		assertEquals("About", ShadowToast.getTextOfLatestToast());
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		about.findViewById(21).performClick(); // License
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.TermsAndConditions), shadowOf(terms).getMessage().toString());
		terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dismissal is posted to the main looper, so the looper is idled before isShowing is
		// checked.
		ShadowLooper.idleMainLooper();
		assertFalse(terms.isShowing());
		// Closing the terms returns to About, which stays open until its own OK is pressed.
		assertTrue(about.isShowing());
		about.findViewById(20).performClick(); // OK
		assertFalse(about.isShowing());

		pick(main, 3, "Like");
		// logged matches by prefix, so only the start of the like request, with its targets, is
		// fixed.
		assertTrue(logged("like https://play.google.com/store/apps/details?id=com.belmerix.prospeclite (ProSpec) [FACEBOOK, TWITTER]"));
		pick(main, 3, "Comment");
		assertTrue(logged("showCommentView https://play.google.com/store/apps/details?id=com.belmerix.prospeclite (ProSpec)"));
	}

	/** Clicks the button that opens an ActionMenu, then the menu's row with that title. */
	private static void pick(ProSpecLiteActivity main, int buttonId, String title) {
		main.findViewById(buttonId).performClick();
		// The menu is found as the application's latest pop-up window, so the button must open a
		// new one on each call.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ViewGroup rows = (ViewGroup) menu.getContentView();
		// The loop does not stop at the first match; every row with that title is clicked.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (title.equals(((TextView) rows.getChildAt(i)).getText().toString()))
				rows.getChildAt(i).performClick();
		// If no row matched, the menu stays open and this assertion fails.
		assertFalse(menu.isShowing());
	}

	private static boolean logged(String message) {
		// Only entries under the "socialize" tag count, and the prefix match lets callers ignore
		// trailing details.
		return ShadowLog.getLogsForTag("socialize").stream().anyMatch(item -> item.msg.startsWith(message));
	}

	private static File folder(Activity main) {
		// The folder lies in the app's private files directory, and mkdirs leaves an existing
		// folder in place, so repeated calls return the same path.
		File folder = new File(main.getFilesDir(), "chosen");
		folder.mkdirs();
		return folder;
	}

	/** The snapshot is a 760 x 300 PNG. */
	private static void assertSnapshot(File file) throws Exception {
		byte[] png = Files.readAllBytes(file.toPath());
		// Decoding the bytes, rather than trusting the file name, shows the file is a readable
		// image.
		Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(760, image.getWidth());
		assertEquals(300, image.getHeight());
	}
}

package com.torvoro.madcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the tests do as a person would: click what the screen shows, type, touch, bring a picture. */
final class Helpers {

	/** Clicks the one view on the screen that shows the text. */
	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text,
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(text, 1, found.size());
		found.get(0).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A PNG of one colour, as a camera or the gallery would hand it over. */
	static File picture(int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication()
				.getCacheDir());
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/**
	 * In an editor with five captions: types the first caption in box 1, then selects box 2, types
	 * the second, sets its size to 60 and touches the picture at (x, y) to move it there.
	 */
	static void typeTwoCaptions(Activity editor, String first, String second, float x, float y) {
		EditText input = (EditText) editor.findViewById(R.id.editTextPicture);
		input.setText(first);
		((LinearLayout) editor.findViewById(R.id.linearCheckBoxes)).getChildAt(1).performClick();
		input.setText(second);
		((SeekBar) editor.findViewById(R.id.seek1)).setProgress(60);
		long now = SystemClock.uptimeMillis();
		editor.findViewById(R.id.imageViewPictureSelected).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Clicks Save and returns the path that the dialog gives, checked against the file name. */
	static String save(Activity editor, String kind) {
		click(editor, "Save");
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		String path = message.substring(message.indexOf("path: ") + 6);
		assertTrue(path, path.matches(".*/MADMAKER/MADMAKER_" + kind + "_\\d{8}_\\d{2}\\.png"));
		return path;
	}

	/**
	 * Clicks Share after the save at the path: the picture is saved again beside it, not over it,
	 * and sent the same as it was saved, with one watermark.
	 */
	static void assertShares(Activity editor, String path) {
		click(editor, "Share");
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri sent = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.fromFile(new File(path.replace(".png", "_1.png"))), sent);
		assertTrue(BitmapFactory.decodeFile(path).sameAs(BitmapFactory.decodeFile(sent.getPath())));
	}

	/** With a file where the MADMAKER folder goes, Save says it failed and Share sends nothing. */
	static void assertUnwritableFolderFails(Activity editor) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "MADMAKER");
		folder.delete();
		assertTrue(folder.createNewFile());
		click(editor, "Save");
		assertEquals("Cannot save picture.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(editor, "Share");
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	/**
	 * Opens the editor on a file that is no picture: it says so and finishes in onCreate, after
	 * which Android runs no more of it, so only create() runs.
	 */
	static void assertUndecodableCloses(Class<? extends Activity> editor, String extra)
			throws IOException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor)
				.putExtra(extra, File.createTempFile("empty", ".png").getPath());
		assertTrue(Robolectric.buildActivity(editor, intent).create().get().isFinishing());
		assertEquals("Cannot open picture.", ShadowToast.getTextOfLatestToast());
	}

	/** Clicks the button with storage unmounted: the screen says so and closes. */
	static void assertClosesForStorage(Activity activity, String button) {
		click(activity, button);
		assertEquals("Cannot use storage.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}

package com.torvoro.madcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageSimpleEditorTest {

	@Test
	public void shoutIsColouredCaptionedSavedAndShared() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImageSimpleEditor editor = Robolectric.buildActivity(ImageSimpleEditor.class).setup().get();
		Helpers.click(editor, "Background colour");
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(Color.RED)
				.performClick();
		ShadowLooper.idleMainLooper();
		EditText input = (EditText) editor.findViewById(R.id.editTextPicture);
		input.setText("LOUD");
		((LinearLayout) editor.findViewById(R.id.linearCheckBoxes)).getChildAt(1).performClick();
		input.setText("HEY");
		((SeekBar) editor.findViewById(R.id.seek1)).setProgress(60);
		// The view shows the 800x600 canvas at 266x200: this is (400, 450) on the canvas.
		long now = SystemClock.uptimeMillis();
		editor.findViewById(R.id.imageViewPictureSelected).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 133, 150, 0));

		Helpers.click(editor, "Save");
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		String path = message.substring(message.indexOf("path: ") + 6);
		assertTrue(path, path.matches(".*/MADMAKER/MADMAKER_SHOUT_\\d{8}_\\d{2}\\.png"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(800, saved.getWidth());
		assertEquals(600, saved.getHeight());
		assertEquals(800 * 140, Pixels.count(saved, 0, 260, 800, 400, Color.RED));
		// "LOUD" at size 200 stands above (200, 200); "HEY" at size 60 above (400, 450).
		assertTrue(Pixels.white(saved, 0, 60, 400, 200) > 5000);
		assertTrue(Pixels.white(saved, 340, 410, 460, 450) > 100);
		assertEquals(0, Pixels.white(saved, 0, 400, 320, 460));

		Helpers.click(editor, "Share");
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveWithStorageUnmountedCloses() {
		ImageSimpleEditor editor = Robolectric.buildActivity(ImageSimpleEditor.class).setup().get();
		Helpers.click(editor, "Save");
		assertEquals("Cannot use storage.", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}
}

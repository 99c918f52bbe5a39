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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

	private static ImageEditor editor() throws Exception {
		File picture = Helpers.picture(600, 400, Color.rgb(0, 0, 128));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditor.class)
				.putExtra("imgPath", picture.getPath());
		return Robolectric.buildActivity(ImageEditor.class, intent).setup().get();
	}

	@Test
	public void captionsAreTypedSizedPlacedSavedAndShared() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImageEditor editor = editor();
		EditText input = (EditText) editor.findViewById(R.id.editTextPicture);
		input.setText("HI");
		((LinearLayout) editor.findViewById(R.id.linearCheckBoxes)).getChildAt(1).performClick();
		input.setText("BOTTOM");
		((SeekBar) editor.findViewById(R.id.seek1)).setProgress(60);
		// The preview shows the 600x400 picture at 320x213: this is (300, 338) in the picture.
		long now = SystemClock.uptimeMillis();
		editor.findViewById(R.id.imageViewPictureSelected).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 180, 0));

		Helpers.click(editor, "Save");
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		String path = message.substring(message.indexOf("path: ") + 6);
		assertTrue(path, path.matches(".*/MADMAKER/MADMAKER_MEME_\\d{8}_\\d{2}\\.png"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(600, saved.getWidth());
		assertEquals(400, saved.getHeight());
		// "HI" at size 200 stands above (200, 200); "BOTTOM" at size 60 above (300, 338).
		assertTrue(Pixels.white(saved, 120, 80, 280, 200) > 1000);
		assertTrue(Pixels.white(saved, 220, 300, 380, 338) > 100);
		assertEquals(0, Pixels.white(saved, 0, 290, 120, 340));
		assertEquals(0, Pixels.white(saved, 400, 0, 600, 280));

		Helpers.click(editor, "Share");
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveWithStorageUnmountedCloses() throws Exception {
		ImageEditor editor = editor();
		Helpers.click(editor, "Save");
		assertEquals("Cannot use storage.", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}
}

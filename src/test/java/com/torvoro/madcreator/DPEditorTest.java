/*
 * Robolectric tests of the poster editor, each opened on a solid red picture. They check the saved
 * 800x600 poster's frame and captions, the frame's fit and centring for wide and tall pictures,
 * and closing when storage, the picture or the intent is missing or bad. The pixel checks read
 * fixed coordinates, so any change to the layout's constants shows up here.
 */
package com.torvoro.madcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DPEditorTest {

	/**
	 * Builds the editor through the full create-to-resume lifecycle, on a fresh red PNG passed as
	 * the imgUri extra. Each call makes a new file and a new activity.
	 */
	private static DPEditor editor(int width, int height) throws Exception {
		File picture = Helpers.picture(width, height, Color.RED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DPEditor.class)
				.putExtra("imgUri", picture.getPath());
		return Robolectric.buildActivity(DPEditor.class, intent).setup().get();
	}

	@Test
	public void posterIsFramedCaptionedSavedAndShared() throws Exception {
		// Storage is set mounted before the editor opens, since Save closes the screen when
		// storage is not mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DPEditor editor = editor(300, 500);
		((EditText) editor.findViewById(R.id.editTextPicture)).setText("FAILURE");
		((EditText) editor.findViewById(R.id.editTextPicture2)).setText("is an option");

		String path = Helpers.save(editor, "DP");
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(800, saved.getWidth());
		assertEquals(600, saved.getHeight());
		// The corner is background, the top border row at y 30 is white, and the picture's own red
		// shows inside the frame.
		assertEquals(Color.BLACK, saved.getPixel(10, 10));
		assertEquals(Color.WHITE, saved.getPixel(400, 30));
		assertEquals(Color.RED, saved.getPixel(400, 200));
		// The large caption stands above y 482, the small one above y 542.
		assertTrue(Pixels.white(saved, 200, 430, 600, 482) > 1000);
		assertTrue(Pixels.white(saved, 200, 500, 580, 542) > 500);

		Helpers.assertShares(editor, path);
	}

	/** The frame is as wide as computeFitSize gives for a picture 392 px high, and centred. */
	@Test
	public void wideAndTallPicturesAreFramedAtTheirFitWidth() throws Exception {
		// 500x300 fits at 654 px: a 2 px white border from x 69, the picture from x 73.
		Bitmap wide = editor(500, 300).resultBitmap;
		assertEquals(392, Pixels.white(wide, 69, 30, 70, 422));
		assertEquals(Color.BLACK, wide.getPixel(68, 200));
		// Each picture starts where a centred frame of its fit width begins: (800 − 654) / 2 = 73,
		// and for the tall one (800 − 236) / 2 = 282.
		assertEquals(Color.RED, wide.getPixel(73, 200));
		assertEquals(Color.WHITE, wide.getPixel(722, 200));
		assertEquals(Color.BLACK, wide.getPixel(723, 200));
		// 300x500 fits at 236 px: the border from x 278 to 513.
		Bitmap tall = editor(300, 500).resultBitmap;
		assertEquals(Color.BLACK, tall.getPixel(277, 200));
		assertEquals(Color.WHITE, tall.getPixel(278, 200));
		assertEquals(Color.RED, tall.getPixel(282, 200));
		assertEquals(Color.WHITE, tall.getPixel(513, 200));
		assertEquals(Color.BLACK, tall.getPixel(514, 200));
	}

	@Test
	public void saveWithStorageUnmountedClosesAndUnwritableFolderFails() throws Exception {
		// Each check gets a fresh editor because the first one finishes. Storage is left unmounted
		// for the first check.
		Helpers.assertClosesForStorage(editor(300, 500), "Save");
		Helpers.assertUnwritableFolderFails(editor(300, 500));
	}

	@Test
	public void undecodablePictureClosesAndBackWithoutPictureCloses() throws Exception {
		Helpers.assertUndecodableCloses(DPEditor.class, "imgUri");

		// Built without an intent, so it has no picture; back must still finish it.
		DPEditor blank = Robolectric.buildActivity(DPEditor.class).setup().get();
		blank.onBackPressed();
		assertTrue(blank.isFinishing());
	}
}

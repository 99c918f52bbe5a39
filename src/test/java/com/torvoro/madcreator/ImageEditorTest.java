/*
 * Robolectric tests of the meme editor on a 600x400 dark blue picture. Two captions are typed,
 * sized and placed, then the saved meme's size and white pixels are checked and the meme is
 * shared. Saving must fail cleanly without storage or a folder, and an undecodable file closes the
 * screen.
 */
package com.torvoro.madcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

	/**
	 * A dark blue background lets the white caption pixels be counted apart from it.
	 */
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
		// The preview shows the 600x400 picture at 320x213: (160, 180) is (300, 338) in it.
		Helpers.typeTwoCaptions(editor, "HI", "BOTTOM", 160, 180);

		// The touch maps through ImageEditorTouchListener: 160 · 600 / 320 = 300, and 180 · 400 /
		// 213 ≈ 338.03, cut to 338.
		String path = Helpers.save(editor, "MEME");
		Bitmap saved = BitmapFactory.decodeFile(path);
		// Unlike the poster, the meme keeps the picture's own size.
		assertEquals(600, saved.getWidth());
		assertEquals(400, saved.getHeight());
		// "HI" at size 200 stands above (200, 200); "BOTTOM" at size 60 above (300, 338).
		assertTrue(Pixels.white(saved, 120, 80, 280, 200) > 1000);
		assertTrue(Pixels.white(saved, 220, 300, 380, 338) > 100);
		// There is no white left of the moved caption or in the top right, so the captions stay
		// where they were placed.
		assertEquals(0, Pixels.white(saved, 0, 290, 120, 340));
		assertEquals(0, Pixels.white(saved, 400, 0, 600, 280));

		Helpers.assertShares(editor, path);
	}

	@Test
	public void saveWithStorageUnmountedClosesAndUnwritableFolderFails() throws Exception {
		Helpers.assertClosesForStorage(editor(), "Save");
		Helpers.assertUnwritableFolderFails(editor());
	}

	@Test
	public void undecodablePictureCloses() throws Exception {
		Helpers.assertUndecodableCloses(ImageEditor.class, "imgPath");
	}
}

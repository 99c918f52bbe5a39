/*
 * Robolectric tests of the shout editor, which opens with no picture. A red background and two
 * captions are saved to an 800x600 file and shared, and saving without storage or a folder fails
 * as it does in the other editors.
 */
package com.torvoro.madcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageSimpleEditorTest {

	@Test
	public void shoutIsColouredCaptionedSavedAndShared() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImageSimpleEditor editor = Robolectric.buildActivity(ImageSimpleEditor.class).setup().get();
		Helpers.click(editor, "Background colour");
		// The dialog tags each swatch with its boxed colour, so findViewWithTag(Color.RED) matches
		// the red one by equals. Idling the looper then runs what the click posted.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(Color.RED)
				.performClick();
		ShadowLooper.idleMainLooper();
		// The view shows the 800x600 canvas at 266x200: (133, 150) is (400, 450) on it.
		Helpers.typeTwoCaptions(editor, "LOUD", "HEY", 133, 150);

		// The touch maps as 133 · 800 / 266 = 400 and 150 · 600 / 200 = 450.
		String path = Helpers.save(editor, "SHOUT");
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(800, saved.getWidth());
		assertEquals(600, saved.getHeight());
		// Every pixel of the 140-row band from y 260 to 400 is red, so the background took the
		// pick and neither caption reaches that band.
		assertEquals(800 * 140, Pixels.count(saved, 0, 260, 800, 400, Color.RED));
		// "LOUD" at size 200 stands above (200, 200); "HEY" at size 60 above (400, 450).
		assertTrue(Pixels.white(saved, 0, 60, 400, 200) > 5000);
		assertTrue(Pixels.white(saved, 340, 410, 460, 450) > 100);
		assertEquals(0, Pixels.white(saved, 0, 400, 320, 460));

		Helpers.assertShares(editor, path);
	}

	@Test
	public void saveWithStorageUnmountedClosesAndUnwritableFolderFails() throws Exception {
		Helpers.assertClosesForStorage(
				Robolectric.buildActivity(ImageSimpleEditor.class).setup().get(), "Save");
		Helpers.assertUnwritableFolderFails(
				Robolectric.buildActivity(ImageSimpleEditor.class).setup().get());
	}
}

/*
 * Robolectric tests of the start screen. Its buttons start the chooser with MODE 2 for posters and
 * 1 for memes, or open the shout editor directly. The settings item is handled, back finishes, and
 * a toast appears when location updates cannot start.
 */
package com.torvoro.madcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void buttonsOpenTheEditorsAndBackCloses() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Helpers.click(activity, "Demotivational poster");
		Intent poster = shadowOf(activity).getNextStartedActivity();
		assertEquals(OptionChooser.class.getName(), poster.getComponent().getClassName());
		// getIntExtra falls back to 0, which no button sends, so a missing MODE fails here.
		assertEquals(2, poster.getIntExtra("MODE", 0));

		Helpers.click(activity, "Meme");
		Intent meme = shadowOf(activity).getNextStartedActivity();
		assertEquals(OptionChooser.class.getName(), meme.getComponent().getClassName());
		assertEquals(1, meme.getIntExtra("MODE", 0));

		Helpers.click(activity, "Shout");
		Intent shout = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageSimpleEditor.class.getName(), shout.getComponent().getClassName());

		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void toastWhenLocationCannotStart() {
		// Built but not yet created, so the location providers can be turned off before onCreate
		// asks for updates.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		LocationManager locations = (LocationManager) controller.get()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		// With GPS and passive both off, setup must show the permissions toast.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		controller.setup();
		assertEquals("Unable to start acquiring location, do you have the permissions declared?",
				ShadowToast.getTextOfLatestToast());
	}
}

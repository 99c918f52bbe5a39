package com.torvoro.madcreator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowLooper;

/** Finds the one view on the screen that shows a text, and clicks it. */
final class Views {

	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text,
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(text, 1, found.size());
		found.get(0).performClick();
		ShadowLooper.idleMainLooper();
	}
}

/*
 * Waits until the image view is about to draw, when its layout is done, then runs renderPicture
 * once. It unregisters itself first, so later frames do not render again.
 */
package com.torvoro.madcreator;

import android.view.ViewTreeObserver;

/**
 * Renders the picture once, before it is first drawn.
 */
public class EditorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final ImageSimpleEditor editor;

	public EditorPreDrawListener(ImageSimpleEditor editor) {
		this.editor = editor;
	}

	@Override
	public boolean onPreDraw() {
		editor.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
		editor.renderPicture();
		return true;
	}
}

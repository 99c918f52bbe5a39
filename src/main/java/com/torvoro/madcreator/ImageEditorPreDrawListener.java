package com.torvoro.madcreator;

import android.view.ViewTreeObserver;

/**
 * Renders the meme once, before the picture is first drawn.
 */
public class ImageEditorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final ImageEditor editor;

	public ImageEditorPreDrawListener(ImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public boolean onPreDraw() {
		editor.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
		editor.renderMeme();
		return true;
	}
}

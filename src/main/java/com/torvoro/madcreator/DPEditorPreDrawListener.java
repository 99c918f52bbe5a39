package com.torvoro.madcreator;

import android.view.ViewTreeObserver;

/**
 * Draws the first preview, before the poster is first drawn.
 */
public class DPEditorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final DPEditor editor;

	public DPEditorPreDrawListener(DPEditor editor) {
		this.editor = editor;
	}

	@Override
	public boolean onPreDraw() {
		editor.pictureView.getViewTreeObserver().removeOnPreDrawListener(this);
		editor.updatePreview();
		return true;
	}
}

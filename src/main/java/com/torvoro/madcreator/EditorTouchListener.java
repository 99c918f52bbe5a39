package com.torvoro.madcreator;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the picture moves the selected caption there. The view shows the 800x600 canvas at
 * canvasWidth x canvasHeight, so the touch is scaled to the canvas's own pixels.
 */
public class EditorTouchListener implements View.OnTouchListener {

	private final ImageSimpleEditor editor;

	public EditorTouchListener(ImageSimpleEditor editor) {
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		OverlayItem caption = editor.textItems.get(editor.selectedIndex);
		caption.setX((int) (event.getX() * editor.originalBitmap.getWidth() / editor.canvasWidth));
		caption.setY((int) (event.getY() * editor.originalBitmap.getHeight() / editor.canvasHeight));
		editor.renderPicture();
		return true;
	}
}

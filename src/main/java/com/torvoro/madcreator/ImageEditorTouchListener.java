package com.torvoro.madcreator;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the preview moves the selected caption there. The preview shows the whole picture
 * at scaledWidth x scaledHeight, so the touch is scaled to the picture's own pixels.
 */
public class ImageEditorTouchListener implements View.OnTouchListener {

	private final ImageEditor editor;

	public ImageEditorTouchListener(ImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		OverlayItem caption = editor.captions.get(editor.selectedIndex);
		caption.setX((int) (event.getX() * editor.imageWidth / editor.scaledWidth));
		caption.setY((int) (event.getY() * editor.imageHeight / editor.scaledHeight));
		editor.renderMeme();
		return true;
	}
}

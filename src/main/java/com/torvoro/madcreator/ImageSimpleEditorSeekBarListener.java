/*
 * Sets the selected text item's size from the seek bar's progress and re-renders the picture, once
 * per progress change.
 */
package com.torvoro.madcreator;

import android.widget.SeekBar;

/**
 * The seek bar's progress is the selected caption's text size.
 */
public class ImageSimpleEditorSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final ImageSimpleEditor editor;

	public ImageSimpleEditorSeekBarListener(ImageSimpleEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress goes in unscaled, so the bar's range is the range of text sizes, and a
		// setProgress from code counts too.
		editor.textItems.get(editor.selectedIndex).setTextSize(progress);
		editor.renderPicture();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

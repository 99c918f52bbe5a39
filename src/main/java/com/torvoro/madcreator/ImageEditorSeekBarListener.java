/*
 * Turns each move of the seek bar into the selected caption's text size and re-renders the meme.
 */
package com.torvoro.madcreator;

import android.widget.SeekBar;

/**
 * The seek bar's progress is the selected caption's text size.
 */
public class ImageEditorSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final ImageEditor editor;

	public ImageEditorSeekBarListener(ImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so a setProgress from code resizes the caption just as a drag does.
		editor.captions.get(editor.selectedIndex).setTextSize(progress);
		editor.renderMeme();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

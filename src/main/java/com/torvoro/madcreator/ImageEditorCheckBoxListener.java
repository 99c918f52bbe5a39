package com.torvoro.madcreator;

import android.view.View;
import android.widget.CheckBox;

/**
 * A click on a caption's check box selects that caption.
 */
public class ImageEditorCheckBoxListener implements View.OnClickListener {

	private final ImageEditor editor;

	public ImageEditorCheckBoxListener(ImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.selectCheckBox((CheckBox) v);
	}
}

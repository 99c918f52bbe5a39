package com.torvoro.madcreator;

import android.view.View;
import android.widget.CheckBox;

/**
 * A click on a caption's check box selects that caption.
 */
public class EditorCheckBoxListener implements View.OnClickListener {

	private final ImageSimpleEditor editor;

	public EditorCheckBoxListener(ImageSimpleEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.selectCheckBox((CheckBox) v);
	}
}

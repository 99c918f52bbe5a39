/*
 * Copies each edit of the text field into ImageSimpleEditor's selected text item and redraws the
 * picture.
 */
package com.torvoro.madcreator;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The typed text is the selected caption's text.
 */
public class TextChangeWatcher implements TextWatcher {

	private final ImageSimpleEditor editor;

	public TextChangeWatcher(ImageSimpleEditor editor) {
		this.editor = editor;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This fires for setText from code too, so selectedIndex must be a valid textItems index
		// before the field is first filled.
		editor.textItems.get(editor.selectedIndex).setText(s.toString());
		editor.renderPicture();
	}
}

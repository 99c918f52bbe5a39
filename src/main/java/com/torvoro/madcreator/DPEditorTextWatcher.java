/*
 * Redraws the poster preview after any edit to a caption field it watches. The Editable is not
 * passed on, so one watcher can serve both fields without knowing which one changed.
 */
package com.torvoro.madcreator;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A change in either caption field redraws the poster's preview.
 */
public class DPEditorTextWatcher implements TextWatcher {

	private final DPEditor editor;

	public DPEditorTextWatcher(DPEditor editor) {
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
		editor.updatePreview();
	}
}

package com.torvoro.madcreator;

/**
 * Told of the colour picked in a ColorPickerDialog, under the key the dialog was given.
 */
public interface ColorPickListener {

	void onColorPicked(String key, int color);
}

package com.torvoro.madcreator;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Counts of pixels in a saved picture. */
final class Pixels {

	/** How many pixels of the rectangle [left, right) x [top, bottom) are white. */
	static int white(Bitmap bitmap, int left, int top, int right, int bottom) {
		return count(bitmap, left, top, right, bottom, Color.WHITE);
	}

	/** How many pixels of the rectangle [left, right) x [top, bottom) have the colour. */
	static int count(Bitmap bitmap, int left, int top, int right, int bottom, int color) {
		int found = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (bitmap.getPixel(x, y) == color) {
					found++;
				}
			}
		}
		return found;
	}
}

package com.torvoro.madcreator;

/**
 * One caption: its text, its place (x, y) in the picture's pixels, its text size and the index
 * of its check box.
 */
public class OverlayItem {

	private String text;
	private int x, y;
	private int textSize;
	private int index;

	public OverlayItem(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}

/*
 * An Android ImageView subclass that stores three text strings, three integer text sizes, a
 * position and a drawn flag, each exposed through a getter or setter. Each constructor also builds
 * an anti-aliased, opaque white Paint. The text and size setters change this view's own fields,
 * while setDrew, setXT and setYT change the fields of a second view linked through
 * setCustomImageView.
 */
package com.torvoro.madcreator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	/**
	 * The view that setDrew, setXT and setYT write into; it is null until setCustomImageView runs,
	 * so that call must come first.
	 */
	CustomImageView customImageView;
	Context context;

	private Paint paint;

	/**
	 * Both start at 100 and are changed only through the linked view's setters.
	 */
	public float xT = 100, yT = 100;
	public boolean drew = false;

	String toWriteM, toWriteD, toWriteU;

	int sizeTextH, sizeTextM, sizeTextB;

	public CustomImageView(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		// Alpha and all three colour channels at 255 give opaque white.
		paint.setARGB(255, 255, 255, 255);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(255, 255, 255, 255);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(255, 255, 255, 255);
	}


	public CustomImageView getCustomImageView() {
		return customImageView;
	}

	public int getSizeTextB() {
		return sizeTextB;
	}

	public int getSizeTextH() {
		return sizeTextH;
	}

	public int getSizeTextM() {
		return sizeTextM;
	}

	public String getToWriteD() {
		return toWriteD;
	}

	public String getToWriteM() {
		return toWriteM;
	}

	public String getToWriteU() {
		return toWriteU;
	}

	public void setCustomImageView(CustomImageView customImageView) {
		this.customImageView = customImageView;
	}

	/**
	 * Sets the flag on the linked view, not on this one; with no linked view this throws
	 * NullPointerException.
	 */
	public void setDrew(boolean drew) {
		this.customImageView.drew = drew;
	}

	public void setSizeTextB(int sizeTextB) {
		this.sizeTextB = sizeTextB;
	}

	public void setSizeTextH(int sizeTextH) {
		this.sizeTextH = sizeTextH;
	}

	public void setSizeTextM(int sizeTextM) {
		this.sizeTextM = sizeTextM;
	}

	public void setToWriteD(String toWriteD) {
		this.toWriteD = toWriteD;
	}

	public void setToWriteM(String toWriteM) {
		this.toWriteM = toWriteM;
	}

	public void setToWriteU(String toWriteU) {
		this.toWriteU = toWriteU;
	}

	/**
	 * Like setYT, this moves the linked view's position and leaves this view's xT unchanged.
	 */
	public void setXT(float xT) {
		this.customImageView.xT = xT;
	}

	public void setYT(float yT) {
		this.customImageView.yT = yT;
	}
}

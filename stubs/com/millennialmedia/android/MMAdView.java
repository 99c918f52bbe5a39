/* Stand-in for the ad SDK's banner: a blank view, since no ad network exists here. */
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MMAdView extends View {

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMMRequest(MMRequest request) {
	}

	/** Loads nothing. */
	public void getAd() {
	}
}

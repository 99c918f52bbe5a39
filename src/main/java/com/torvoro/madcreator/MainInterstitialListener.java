/*
 * Shows the interstitial as soon as its ad request reports completion.
 */
package com.torvoro.madcreator;

import android.content.Context;

import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;

/**
 * Displays the interstitial as soon as its request completes.
 */
public class MainInterstitialListener implements RequestListener {

	private final MMInterstitial ad;

	public MainInterstitialListener(Context context, MMInterstitial ad) {
		this.ad = ad;
	}

	@Override
	public void requestCompleted(MMInterstitial completed) {
		// Displays the ad stored at construction, not the one the callback passes in.
		ad.display();
	}
}

/*
 * Stand-in for the ad SDK's full-screen ad. No ad network exists here: fetch() completes at once
 * with a blank ad and tells the listener, and display() shows nothing.
 */
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial {

	private RequestListener listener;
	private boolean fetched = false;

	public MMInterstitial(Context context) {
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setApid(String apid) {
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		fetched = true;
		if (listener != null) {
			listener.requestCompleted(this);
		}
	}

	/** True once a fetch of this interstitial has completed. */
	public boolean isAdAvailable() {
		return fetched;
	}

	/** Shows nothing; returns whether there was an ad to show. */
	public boolean display() {
		return fetched;
	}
}

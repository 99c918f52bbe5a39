/* Stand-in for the ad SDK's listener: told when an interstitial's request has completed. */
package com.millennialmedia.android;

public interface RequestListener {

	void requestCompleted(MMInterstitial ad);
}

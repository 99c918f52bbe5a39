/* Stand-in for the ad SDK's entry point: no ad network exists here, so there is nothing to set up. */
package com.millennialmedia.android;

import android.content.Context;

public class MMSDK {

	public static void initialize(Context context) {
	}
}

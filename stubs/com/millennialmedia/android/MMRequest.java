/* Stand-in for the ad SDK's ad request: it only keeps the user's last location for targeting. */
package com.millennialmedia.android;

import android.location.Location;

public class MMRequest {

	private static Location userLocation;

	public static void setUserLocation(Location location) {
		userLocation = location;
	}
}

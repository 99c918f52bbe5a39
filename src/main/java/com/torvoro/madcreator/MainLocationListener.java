package com.torvoro.madcreator;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

import com.millennialmedia.android.MMRequest;

/**
 * Hands each new location to the ad requests for targeting.
 */
public class MainLocationListener implements LocationListener {

	public MainLocationListener(Context context) {
	}

	@Override
	public void onLocationChanged(Location location) {
		MMRequest.setUserLocation(location);
	}
}

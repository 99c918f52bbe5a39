/*
 * Stand-in for the ad SDK's location helper, under its shrunk name: it asks the framework's
 * LocationManager for updates on behalf of the given listener.
 */
package com.millennialmedia.b;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

public class a {

	private final LocationManager manager;
	private final LocationListener listener;

	public a(Context context, LocationListener listener) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.listener = listener;
	}

	/**
	 * Requests updates from every enabled provider, GPS only when useGps is true. Returns whether
	 * any started: false when none is enabled or the permissions are missing.
	 */
	public boolean a(boolean useGps) {
		boolean started = false;
		try {
			for (String provider : manager.getProviders(true)) {
				if (useGps || !LocationManager.GPS_PROVIDER.equals(provider)) {
					manager.requestLocationUpdates(provider, 60000, 0, listener);
					started = true;
				}
			}
		} catch (SecurityException e) {
			return false;
		}
		return started;
	}

	/** Stops the updates. */
	public void a() {
		manager.removeUpdates(listener);
	}
}

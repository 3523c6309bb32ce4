package com.privera.orientsurvey.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads one provider's location from the LocationManager for the sync screens, which need a fix
 * before they ask FetchAddressIntentService for its address. FetchLocation keeps the GPS and
 * network providers running, so their last known locations stay fresh.
 */
public class AppLocationService {
	private final LocationManager locationManager;

	public AppLocationService(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The last known location of the provider ("gps", "network"), or null when it is switched off
	 * or has no fix yet.
	 */
	public Location getLocation(String provider) {
		if (!locationManager.isProviderEnabled(provider)) {
			return null;
		}
		return locationManager.getLastKnownLocation(provider);
	}
}

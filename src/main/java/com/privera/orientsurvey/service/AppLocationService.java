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
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The last known location of the provider ("gps", "network"), or null when the provider is
	 * missing or switched off, has no fix yet, or the location permission is not granted.
	 */
	public Location getLocation(String provider) {
		if (locationManager == null || provider == null) {
			return null;
		}
		try {
			if (locationManager.getProvider(provider) == null
					|| !locationManager.isProviderEnabled(provider)) {
				return null;
			}
			return locationManager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

package com.privera.orientsurvey.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.privera.orientsurvey.utils.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Follows the device location for the whole app. init registers once with the LocationManager
 * (GPS and network providers, updates on the main thread); every fix stores its latitude and
 * longitude in Utility's store, and the Geocoder's address for it is stored there too and shown on
 * the label last handed to setText. The forms and photos read those values back from Utility.
 */
public class FetchLocation implements LocationListener {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };
	private static final long MIN_TIME_MS = 1000;
	private static final float MIN_DISTANCE_M = 0f;

	private static FetchLocation instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context appContext;
	private LocationManager locationManager;
	private boolean listening;
	private Location lastLocation;
	private WeakReference<TextView> label = new WeakReference<TextView>(null);
	private ExecutorService geocoderThread;

	private FetchLocation() {
	}

	public static synchronized FetchLocation getInstance() {
		if (instance == null) {
			instance = new FetchLocation();
		}
		return instance;
	}

	/**
	 * The label that shows the address from now on; it replaces the one handed in before. It is
	 * held weakly, so a closed screen is not kept alive.
	 */
	public void setText(TextView textView) {
		label = new WeakReference<TextView>(textView);
	}

	/**
	 * Starts following the location, with the application context of the context handed in. Later
	 * calls only retry the registration when it failed (no permission yet, or the providers
	 * missing) and take up the newest last known location; a new application context (a new
	 * process in tests) starts over.
	 */
	public void init(Context context) {
		if (context == null) {
			return;
		}
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (app != appContext) {
			stop();
			appContext = app;
			locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			lastLocation = null;
		}
		if (locationManager == null) {
			return;
		}
		if (!listening) {
			for (String provider : PROVIDERS) {
				try {
					if (locationManager.getProvider(provider) != null) {
						locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this,
								Looper.getMainLooper());
						listening = true;
					}
				} catch (SecurityException e) {
					// no location permission yet: init is called again by the next screen
				} catch (IllegalArgumentException e) {
					// the device has no such provider
				}
			}
		}
		Location last = newestLastKnownLocation();
		if (last != null && (lastLocation == null || last.getTime() > lastLocation.getTime())) {
			onLocationChanged(last);
		}
	}

	private void stop() {
		if (locationManager != null && listening) {
			try {
				locationManager.removeUpdates(this);
			} catch (RuntimeException e) {
				// the old context is gone
			}
		}
		listening = false;
	}

	private Location newestLastKnownLocation() {
		Location best = null;
		for (String provider : PROVIDERS) {
			try {
				if (locationManager.getProvider(provider) == null) {
					continue;
				}
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// no permission: nothing from this provider
			}
		}
		return best;
	}

	/**
	 * A new fix: its coordinates go to Utility's store at once, its address once the Geocoder has
	 * answered.
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (location == null || appContext == null) {
			return;
		}
		lastLocation = location;
		Utility utility = Utility.getInstance(appContext);
		utility.setLattitude(String.valueOf(location.getLatitude()));
		utility.setLongitude(String.valueOf(location.getLongitude()));
		findAddress(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Asks the Geocoder for the address of the fix, away from the main thread; the answer is
	 * applied on the main thread.
	 */
	private void findAddress(final Location location) {
		if (!Geocoder.isPresent()) {
			return;
		}
		final Geocoder geocoder = new Geocoder(appContext, Locale.getDefault());
		final double latitude = location.getLatitude();
		final double longitude = location.getLongitude();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			try {
				geocoder.getFromLocation(latitude, longitude, 1, new Geocoder.GeocodeListener() {
					@Override
					public void onGeocode(List<Address> addresses) {
						postAddress(location, addresses);
					}

					@Override
					public void onError(String errorMessage) {
						// no address this time; the coordinates are kept
					}
				});
			} catch (IllegalArgumentException e) {
				// coordinates out of range
			}
		} else {
			if (geocoderThread == null) {
				geocoderThread = Executors.newSingleThreadExecutor();
			}
			geocoderThread.execute(new Runnable() {
				@Override
				@SuppressWarnings("deprecation")
				public void run() {
					try {
						postAddress(location, geocoder.getFromLocation(latitude, longitude, 1));
					} catch (IOException e) {
						// no network or no geocoder service: no address this time
					} catch (IllegalArgumentException e) {
						// coordinates out of range
					}
				}
			});
		}
	}

	private void postAddress(final Location location, List<Address> addresses) {
		final String address = addressText(addresses);
		if (address == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// an answer for an older fix than the latest is dropped; the latest has its own
				if (location != lastLocation || appContext == null) {
					return;
				}
				Utility.getInstance(appContext).setAddress(address);
				TextView textView = label.get();
				if (textView != null) {
					textView.setText(address);
				}
			}
		});
	}

	/**
	 * The address lines of the first address, joined by ", "; null when there is none.
	 */
	static String addressText(List<Address> addresses) {
		if (addresses == null || addresses.isEmpty() || addresses.get(0) == null) {
			return null;
		}
		Address address = addresses.get(0);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			String line = address.getAddressLine(i);
			if (line == null || line.trim().isEmpty()) {
				continue;
			}
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(line.trim());
		}
		return text.length() > 0 ? text.toString() : null;
	}
}

package com.privera.orientsurvey.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.privera.orientsurvey.utils.Utility;

import java.util.List;
import java.util.Locale;

/**
 * Follows the device location for the whole app: every fix from the GPS and network providers
 * stores its latitude and longitude in Utility's store, and the Geocoder's address for it is
 * stored there too and shown on the label last handed to setText.
 */
public class FetchLocation implements LocationListener {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };
	private static FetchLocation instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context appContext;
	private boolean listening;
	private TextView label;

	private FetchLocation() {
	}

	public static synchronized FetchLocation getInstance() {
		if (instance == null) {
			instance = new FetchLocation();
		}
		return instance;
	}

	/**
	 * The label that shows the address from now on.
	 */
	public void setText(TextView textView) {
		label = textView;
	}

	/**
	 * Starts following the location; a later call retries a registration that had no permission
	 * yet, and takes up the last known location.
	 */
	public void init(Context context) {
		Context app = context.getApplicationContext();
		if (app != appContext) {
			appContext = app;
			listening = false;
		}
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			try {
				if (!listening && manager.getProvider(provider) != null) {
					manager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
				}
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
				}
			} catch (SecurityException e) {
				// no location permission yet: the next screen's init tries again
				return;
			}
		}
		listening = true;
	}

	@Override
	public void onLocationChanged(final Location location) {
		final Context context = appContext;
		Utility utility = Utility.getInstance(context);
		utility.setLattitude(String.valueOf(location.getLatitude()));
		utility.setLongitude(String.valueOf(location.getLongitude()));
		if (!Geocoder.isPresent()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<Address> addresses = new Geocoder(context, Locale.getDefault())
							.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						showAddress(context, addresses.get(0));
					}
				} catch (Exception e) {
					// no geocoder service or network: the coordinates are kept
				}
			}
		}).start();
	}

	/**
	 * The address lines joined by ", ".
	 */
	static String addressText(Address address) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			text.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
		}
		return text.toString();
	}

	private void showAddress(final Context context, Address address) {
		final String line = addressText(address);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Utility.getInstance(context).setAddress(line);
				if (label != null) {
					label.setText(line);
				}
			}
		});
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
}

package com.privera.orientsurvey.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.privera.orientsurvey.enumeration.Constants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the address of a location for the sync screens. It is started with the extras
 * Constants.RECEIVER (the ResultReceiver to answer), Constants.LOCATION_DATA_EXTRA (the Location)
 * and Constants.LOCATION_FOR (an int the caller gets back unchanged). The answer is
 * Constants.SUCCESS_RESULT with the address under Constants.RESULT_DATA_KEY, or
 * Constants.FAILURE_RESULT with a message under the same key; both carry LOCATION_FOR.
 */
public class FetchAddressIntentService extends IntentService {

	public FetchAddressIntentService() {
		super("FetchAddressIntentService");
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		ResultReceiver receiver = intent.getParcelableExtra(Constants.RECEIVER);
		// Without a receiver there is no one to answer.
		if (receiver == null) {
			return;
		}
		int locationFor = intent.getIntExtra(Constants.LOCATION_FOR, 0);
		Location location = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);
		if (location == null) {
			deliver(receiver, Constants.FAILURE_RESULT, "No location data provided", locationFor);
			return;
		}
		if (!Geocoder.isPresent()) {
			deliver(receiver, Constants.FAILURE_RESULT, "Service not available", locationFor);
			return;
		}

		List<Address> addresses;
		try {
			addresses = getAddresses(location);
		} catch (IOException e) {
			// no network, or the geocoder service is down
			deliver(receiver, Constants.FAILURE_RESULT, "Service not available", locationFor);
			return;
		} catch (IllegalArgumentException e) {
			deliver(receiver, Constants.FAILURE_RESULT, "Invalid latitude or longitude used",
					locationFor);
			return;
		}

		String address = FetchLocation.addressText(addresses);
		if (address == null) {
			deliver(receiver, Constants.FAILURE_RESULT, "No address found", locationFor);
		} else {
			deliver(receiver, Constants.SUCCESS_RESULT, address, locationFor);
		}
	}

	/**
	 * The geocoder's answer for the location; this runs on the service's worker thread, so the
	 * blocking call is allowed here.
	 */
	@SuppressWarnings("deprecation")
	private List<Address> getAddresses(Location location) throws IOException {
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		return geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
	}

	private void deliver(ResultReceiver receiver, int resultCode, String message, int locationFor) {
		Bundle bundle = new Bundle();
		bundle.putString(Constants.RESULT_DATA_KEY, message);
		bundle.putInt(Constants.LOCATION_FOR, locationFor);
		receiver.send(resultCode, bundle);
	}
}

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
	protected void onHandleIntent(Intent intent) {
		Location location = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);
		int resultCode = Constants.FAILURE_RESULT;
		String message;
		try {
			List<Address> addresses = new Geocoder(this, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				message = "No address found";
			} else {
				message = FetchLocation.addressText(addresses.get(0));
				resultCode = Constants.SUCCESS_RESULT;
			}
		} catch (IOException e) {
			message = "Service not available";
		} catch (IllegalArgumentException e) {
			message = "Invalid latitude or longitude used";
		}
		Bundle bundle = new Bundle();
		bundle.putString(Constants.RESULT_DATA_KEY, message);
		bundle.putInt(Constants.LOCATION_FOR, intent.getIntExtra(Constants.LOCATION_FOR, 0));
		((ResultReceiver) intent.getParcelableExtra(Constants.RECEIVER)).send(resultCode, bundle);
	}
}

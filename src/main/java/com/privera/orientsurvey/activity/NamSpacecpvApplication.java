/*
 * Sets up the ActiveAndroid database layer and Crittercism crash reporting with the application
 * context when the process starts.
 */
package com.privera.orientsurvey.activity;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.crittercism.app.Crittercism;

public class NamSpacecpvApplication extends Application {
	
	@Override
	public void onCreate() {
		ActiveAndroid.initialize(getApplicationContext());
		Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
	}

}

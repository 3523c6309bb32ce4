/*
 * Drives a screen with three buttons: one fetches the user's case list from the server, one opens
 * RegActivity after setting a four-digit code, and one uploads locally stored photo and residence
 * records. The upload is a chain. onClick reloads both lists and sends the first item through
 * ApiClient, and each onSuccess deletes the uploaded local rows, advances a counter and sends the
 * next item, moving on to residences when the photos run out. The counters, list sizes and
 * current-item fields are state shared by onClick, onSuccess and AddressResultReceiver. A
 * GoogleApiClient, connected in onStart and disconnected in onStop, supplies fused locations and
 * the location-settings dialog shown when GPS is off.
 */
package com.privera.orientsurvey.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.activeandroid.util.Log;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.privera.orientsurvey.R;
import com.privera.orientsurvey.databasesync.GetUserCasesParser;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.enumeration.EnumTypes;
import com.privera.orientsurvey.modal.GetApplication;
import com.privera.orientsurvey.modal.Photo;
import com.privera.orientsurvey.modal.PhotoListInner;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.service.AppLocationService;
import com.privera.orientsurvey.service.FetchAddressIntentService;
import com.privera.orientsurvey.utils.Utility;
import com.privera.orientsurvey.webservice.ApiClient;
import com.privera.orientsurvey.webservice.OnApiCallCompletionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

/**
 * Acts as its own click listener, ApiClient completion listener, GoogleApiClient callback and
 * fused LocationListener, so every one of these results comes back to this one instance and its
 * fields.
 */
public class SyncCaseActivity extends AppCompatActivity implements View.OnClickListener,
															OnApiCallCompletionListener,GoogleApiClient.ConnectionCallbacks,
															GoogleApiClient.OnConnectionFailedListener, LocationListener  {


	/**
	 * Created in buildGoogleApiClient with a Handler on the thread running onCreate, so address
	 * results are posted back to that thread.
	 */
	private AddressResultReceiver mResultReceiver;

	private Location location;
	private LocationRequest mLocationRequest;
	/**
	 * Request code given to startResolutionForResult; onActivityResult compares against it to pick
	 * out the location-settings dialog outcome.
	 */
	protected static final int REQUEST_CHECK_SETTINGS = 2;
	/**
	 * Assigned only in getCurrentAddress; the upload methods change its message or dismiss it only
	 * when it is non-null and showing.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Declaring conext object and Button
	 */
	Button btnGetCase,btnNext,btnSyncLocaly;
	Context context=null;
	ApiClient objApiClent;
	AppLocationService appLocationService;
	private  ProgressDialog progressDialog;
	/**
	 * In-memory snapshots taken in onResume and on Sync; deleting uploaded rows from storage does
	 * not shift these lists, so the counters index them directly.
	 */
	List<Residence>listResidance;
	List <Photo> listphoto;
	private GoogleApiClient googleApiClient;

	
	/**
	 * Used at the time of debug purpose
	 */
	private static final String TAG = null;
	
	/**
	 * Prefix for log tags, the simple class name.
	 */
	String Tag=getClass().getSimpleName();
	String currentAddres="";
	/**
	 * These counters restart at zero each time Sync is pressed, since the lists are reloaded then
	 * and the rows already uploaded are deleted from them.
	 */
	int photoListSize=0,PhotoListUploadedCount=0;
	/**
	 * The photo last read by getPhotoPropsByIndex; onSuccess deletes it and its inner rows, so it
	 * must still be the item just sent when the reply arrives.
	 */
	Photo uploadingPhoto=null;
	int ResiDanceListSize=0,ResidanceUploadedCount=0;
	/**
	 * The residence last read by getResidenceListToUpload, deleted by onSuccess when its reply
	 * arrives.
	 */
	Residence uploadingResidance=null;
	/**
	 * Updated by handleNewLocation from fused locations; residence requests take their coordinates
	 * from Utility instead.
	 */
	double latitude = 0.0,longitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_activity);
		// inItComponent must run first because it sets context, which the GoogleApiClient builder
		// in buildGoogleApiClient uses.
		inItComponent();
		buildGoogleApiClient();
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Both lists are reloaded on every resume, so the label reflects rows deleted by earlier
		// uploads.
		listphoto = Photo.getLocalPhotoList();
		listResidance=Residence.getResidencListByStatus("uploadedLocalpending");
		
		// The label shows only one count: photos if any are stored, else residences; for example 2
		// photos and 5 residences show (2).
		if (listphoto!=null && listphoto.size()>0) {
			btnSyncLocaly.setText("Sync Data : ("+listphoto.size()+")");
		}else{
			if (listResidance!=null && listResidance.size()>0){
				btnSyncLocaly.setText("Sync Data : ("+listResidance.size()+")");
			}else{
				btnSyncLocaly.setText("Sync Data : (0)");
			}
		}
	}

	@Override
	protected void onStart() {
		// Connecting leads to onConnected or onConnectionFailed.
		if(googleApiClient != null) {
			googleApiClient.connect();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Disconnects only a connected client, the counterpart of the connect in onStart.
		if(googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
	}

	/**
	 * To inilaize the xml component.
	 */
	private void inItComponent(){
		try{
			context=this;
			btnGetCase=(Button)findViewById(R.id.button_getcase);		
			btnNext=(Button)findViewById(R.id.button_next);
            btnSyncLocaly=(Button)findViewById(R.id.button_sync_local_dat);
			btnGetCase.setOnClickListener(this);
			btnNext.setOnClickListener(this);
			btnSyncLocaly.setOnClickListener(this);
			// Starts empty rather than null until onResume loads the stored photos.
			listphoto=new ArrayList<Photo>(0);
			
		}catch(Exception ex){
			
			ex.getMessage();
		}
	}
	protected synchronized void buildGoogleApiClient() {
		googleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.addApi(AppIndex.API).build();
		// Create the LocationRequest object
		mLocationRequest = LocationRequest.create()
				.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
				.setInterval(10 * 1000)        // 10 seconds, in milliseconds
				.setFastestInterval(1 * 1000); // 1 second, in milliseconds

		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);



		mResultReceiver = new AddressResultReceiver(new Handler());
		// Used by getCurrentAddress to read the GPS provider's location.
		appLocationService = new AppLocationService(
				SyncCaseActivity.this);

	}
	/**
	 * to perform click operation performed.
	 * @param v
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_getcase:
			// The user id stored in shared preferences under USER_ID and the password held in
			// Constants form the query; onSuccess handles the reply under GET_CASE_LIST.
			String userName=Utility.getDataFromsharedPrefences(this, "USER_ID");
			String passWord=Constants.loggedInUserPassword;
			
			Map<String, Object> props = new HashMap<String, Object>();
			props.put("UserName", userName);
			props.put("password",  passWord);
			new ApiClient(SyncCaseActivity.this , this, EnumTypes.WebServiceType.GET_CASE_LIST.getValue(), "GET", props, true,"").getResponse();
			break;
		case R.id.button_sync_local_dat:
			// Both counters restart and both lists are reloaded, so a rerun after a failure
			// resends only the rows not yet deleted.
			PhotoListUploadedCount = 0;
			ResidanceUploadedCount = 0;
			listphoto = Photo.getLocalPhotoList();
			listResidance=Residence.getResidencListByStatus("uploadedLocalpending");
			if(Utility.isInternetAvailable(context)){
					// Photos come first. Residences are sent from here only when no photo is
					// stored, and only then is GPS checked; when photos exist, the residences
					// follow from onSuccess without this check.
					if (listphoto!=null && listphoto.size()>0) {
						photoListSize=listphoto.size();
						UploadPhotoToServerByIndex(PhotoListUploadedCount);
					}else if(listResidance!=null && listResidance.size()>0){
						if(Utility.isGpsOn(context)) {
							photoListSize=listphoto.size();
							UploadResidanceDattaServerByIndex(ResidanceUploadedCount);
						}else{
							// GPS is off, so the settings dialog is requested and nothing is
							// uploaded now; Sync has to be pressed again.
							settingsrequest();
						}
				}else{
				Utility.showToast(context, "There is not data for upload");
				}
			} else {
				Utility.showToast(context, context.getString(R.string.message_internet_connection_not_found));
			}
			break;
		case R.id.button_next:
			Utility.launchActivity(context, this, RegActivity.class);
			String timeStamp = String.valueOf(System.currentTimeMillis());
			// The last four digits of the current time in milliseconds become the code; a
			// timestamp ending in 890123 gives "0123", with the leading zero kept because it stays
			// a string.
			String numbersUnique = timeStamp.substring(timeStamp.length() - 4, timeStamp.length());
			GetApplication.setCode(numbersUnique);
			break;
		
		}

	}
	private void getCurrentAddress(int locationFor) {
		try {
			// A null location means no fix, so no progress dialog and no address lookup start.
			location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				String message = "Fetching address , Please wait...";
				mProgressDialog = Utility.getProgressDialog(context, message);
				// locationFor travels in the intent so the receiver can tell which upload to
				// resume.
				startLocationServiceForAddress(location,locationFor);
			}else{
				Utility.showToast(context, "Location service not available");
			}
		}catch (Exception ex){
			ex.getMessage();
		}
	}
	/**
	 * Creating a intent and set the values to start location service
	 * to fetch address from geo location
	 * @param mLastLocation
	 */
	private void startLocationServiceForAddress(Location mLastLocation,int locatinFor) {
		
		// Create an intent for passing to the intent service responsible for fetching the address.
		Intent intent = new Intent(this, FetchAddressIntentService.class);
		// Pass the result receiver as an extra to the service.
		intent.putExtra("com.privera.surveyreports.RECEIVER", mResultReceiver);
		// Pass the location data as an extra to the service.
		intent.putExtra("com.privera.surveyreports.LOCATION_DATA_EXTRA", mLastLocation);
		// The receiver reads a value under this same key from its result bundle to choose which
		// upload to resume.
		intent.putExtra("com.privera.surveyreports.LOCATION_DATA_FOR",locatinFor);
		// Start the service.
		this.startService(intent);
		
	}
	/**
	 * Receiver for data sent from FetchAddressIntentService.
	 */
	class AddressResultReceiver extends ResultReceiver {
		public AddressResultReceiver(Handler handler) {
			super(handler);
		}
		/**
		 *  Receives data sent from FetchAddressIntentService and continues the upload in this activity.
		 */
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			
			// The address string
			// or an error message sent from the intent service.
			String mAddressOutput = resultData.getString("com.privera.surveyreports.RESULT_DATA_KEY");
			// resultData is read without a null check, so the service has to send a bundle with
			// every result.
			int locationFor = resultData.getInt("com.privera.surveyreports.LOCATION_DATA_FOR");
			// Continue the upload if an address was found.
			if (resultCode == Constants.SUCCESS_RESULT) {
				// On success, the photo case stores the address and sends the photo at the current
				// counter, and the residence case sends the residence at the current counter; any
				// other locationFor value does nothing.
				if(locationFor==Constants.LOCATIN_FOR_UPLOAD){
					currentAddres=mAddressOutput;
					UploadPhotoToServerByIndex(PhotoListUploadedCount);
				}else if (locationFor==Constants.LOCATIN_FOR_UPLOAD_DIRECT_RESIDANCE) {
					UploadResidanceDattaServerByIndex(ResidanceUploadedCount);
				}
			}else{
				// On failure, mAddressOutput holds the error text from the service, which is shown
				// after the dialog closes.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Utility.showToast(context, mAddressOutput);
			}
		}
	}
	

	@Override
	public void onActivityResult ( int requestCode , int resultCode ,Intent data ) {
		switch ( requestCode ) {
			case REQUEST_CHECK_SETTINGS:
				// Only a cancelled settings dialog is handled. It is shown again through
				// settingsrequest, so the user keeps being asked until they accept. RESULT_OK
				// takes no action and does not resume the upload.
				switch ( resultCode ) {
					case Activity.RESULT_CANCELED:
						try{
							settingsrequest();
						}catch(Exception e){
							e.getMessage();
						}

						break;
				}
				break;
		}
	}

	/**
	 * Asks Play services whether the current settings meet a high-accuracy request with a 30 s
	 * interval and 5 s fastest interval; the answer arrives asynchronously in the callback below.
	 */
	public void settingsrequest() {
		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(30 * 1000);
		locationRequest.setFastestInterval(5 * 1000);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);

		builder.setAlwaysShow(true);

		PendingResult <LocationSettingsResult> result =
				LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
		result.setResultCallback(new ResultCallback <LocationSettingsResult>() {
			@Override
			public void onResult(LocationSettingsResult result) {
				final Status status = result.getStatus();

				result.getLocationSettingsStates();
				// Only RESOLUTION_REQUIRED opens the system dialog, whose outcome returns through
				// onActivityResult with REQUEST_CHECK_SETTINGS; any other status code is ignored.
				switch (status.getStatusCode()) {
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						// Location settings are not satisfied. But could be
						// fixed by showing the user a dialog.
						try {
							// Show the dialog by calling startResolutionForResult(),
							// and check the result in onActivityResult().
							status.startResolutionForResult(

									SyncCaseActivity.this,
									REQUEST_CHECK_SETTINGS);
						} catch (IntentSender.SendIntentException e) {
							// Ignore the error.
						}
						break;
				}
			}
		});
	}

	

	/**
	 * To Upload Photo to server
	 */
	private void UploadPhotoToServerByIndex(int index) {
		// A null map from getPhotoPropsByIndex sends nothing, which ends the chain with no message
		// and no counter change.
		try {

			Map<String, Object> propsPhotoUpload = new HashMap<String, Object>();
			propsPhotoUpload= getPhotoPropsByIndex(index);
			if (propsPhotoUpload!=null) {
				Log.e(Tag+"call start0", "Calling for photo upload");
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					// Progress is one-based: index 0 of 3 reads "1 photo uploading out of 3". The
					// same text is also passed to ApiClient.
					mProgressDialog.setMessage((PhotoListUploadedCount+1)+" "+"photo uploading out of "+photoListSize);
				}
				new ApiClient(SyncCaseActivity.this, this,
							EnumTypes.WebServiceType.UPLOADIMAGE.getValue(), "GET",
							propsPhotoUpload, true,
							(PhotoListUploadedCount+1)+" "+"photo uploading out of "+photoListSize).getResponse();
			}
		
		} catch (Exception e) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			e.getMessage();
		}
	}
	/**
	 * This builds the request for one local photo. Its inner images are sent as Image1/ImageName1,
	 * Image2/ImageName2 and so on, Base64-encoded. Any exception returns null, so nothing is sent.
	 * The inner image rows stay stored until onSuccess deletes them with their photo.
	 */
	private Map<String, Object> getPhotoPropsByIndex(int photoIndex ) {
		Map<String, Object> props = new HashMap<String, Object>();

		try{
			List<PhotoListInner> innerPhotoList = new ArrayList<PhotoListInner>(0);
			PhotoListInner innerPhoto;
			int id = 1;

			// An index past the list end throws, is caught and returns null. A null photo at the
			// index leaves the map empty, and that empty map is still sent.
			uploadingPhoto=listphoto.get(photoIndex);
			if (uploadingPhoto != null) {
				innerPhotoList = PhotoListInner.getInnerPhotoByCode(uploadingPhoto.getCode());
				if (innerPhotoList != null) {
					if (innerPhotoList.size() > 0) {
						for (int i = 0; i < innerPhotoList.size(); i++) {
							innerPhoto = innerPhotoList.get(i);

							if (innerPhoto != null) {
								props.put("Image" + id, Base64.encode(innerPhoto.getPhotoImage()));
								props.put("ImageName" + id, innerPhoto.getImageName());

							}
							// id advances even for a null inner row, so numbering follows list
							// position: rows [a, null, c] give Image1 and Image3.
							id++;
						}
					}

				}

				// Latitude and Langtiute come from the stored photo, not the current fix. The key
				// spellings, the fixed Comments text and CaseId 1 are sent exactly as written.
				props.put("Latitude", uploadingPhoto.getLattitude());
				props.put("Langtiute", uploadingPhoto.getLongitude());
				props.put("Comments", "Servey");
				props.put("CaseId", 1);
				props.put("UserId",
						Constants.loggedInUserId);
			}
		} catch (Exception ex) {
			ex.getMessage();
			props = null;
		}
		return props;
	}





	/**
	 * With a null or empty list this does nothing; that is how the chain ends after the photos
	 * when no residences are stored.
	 */
	private void UploadResidanceDattaServerByIndex(int index) {
		try {
			
			if (listResidance!=null && listResidance.size()>0) {
				ResiDanceListSize=listResidance.size();
				Map<String, Object> propsResidance = new HashMap<String, Object>();
				propsResidance= getResidenceListToUpload(index);
				Log.e(Tag+"call start0", "Calling for photo upload");
				if (propsResidance!=null) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						// Same one-based progress text as for photos; for example, counter 1 of 4
						// reads "2 Data uploading out of 4".
						mProgressDialog.setMessage((ResidanceUploadedCount+1)+" "+"Data uploading out of "+ResiDanceListSize);
					}
					new ApiClient(SyncCaseActivity.this, this,
							EnumTypes.WebServiceType.UPLOADRESIDANCE.getValue(), "GET",
							propsResidance, true, (ResidanceUploadedCount+1)+" "+"Data uploading out of "+ResiDanceListSize).getResponse();
				}
			} 
		} catch (Exception e) {
			e.getMessage();
		}
	}
	/**
	 * Coordinates, address and upload date come from Utility when the request is built, the agent
	 * name from USER_ID in shared preferences, and the rest from the stored residence. An
	 * out-of-range index is caught and returns null.
	 */
	private Map<String, Object> getResidenceListToUpload(int index){
		Map<String, Object> props = new HashMap<String, Object>();
		try{
			if (listResidance!=null && listResidance.size()>0) {
				ResiDanceListSize=listResidance.size();
				uploadingResidance=listResidance.get(index);
				props.put("latitude",Utility.getInstance(this).getLattitude());
				props.put("langitute",Utility.getInstance(this).getLongitude());
				props.put("dateuploaded",Utility.getCurrentDate());
				props.put("currenttime", uploadingResidance.getCurrentTime());
				props.put("State", uploadingResidance.getState());
				props.put("Ward_No", uploadingResidance.getWard_No());
				props.put("Agent_Name", Utility.getDataFromsharedPrefences(this, "USER_ID"));
				props.put("Switch_Point",uploadingResidance.getSwitch_Point());
				props.put("Remarks",uploadingResidance.getReMarks());

				// Keys such as Raod_width and langitute are sent exactly as spelled, so renaming
				// one changes the request.
				props.put("Raod_width", uploadingResidance.getRaod_width());
				props.put("Pole_No",uploadingResidance.getPole_No());
				props.put("Location",uploadingResidance.getLocation());
				props.put("Pole_Height",uploadingResidance.getPole_Height());
				props.put("Type_Pole",uploadingResidance.getType_Pole());
				props.put("Painting",uploadingResidance.getPainting());
				props.put("Street_Light",uploadingResidance.getStreet_Light());


				props.put("Arm", uploadingResidance.getArm());
				props.put("Clamp_Pair", uploadingResidance.getClamp_Pair());
				props.put("Clamp_Pair_Other",uploadingResidance.getClamp_Pair_Other());
				props.put("Status_Street",uploadingResidance.getStatus_Street());
				props.put("Earthing", uploadingResidance.getEarthing());
				props.put("Span_Meters", uploadingResidance.getSpan_Meters());


				props.put("Lugs",uploadingResidance.getLugs());
				props.put("Mcb", uploadingResidance.getMcb());
				props.put("Junction",uploadingResidance.getJunction());
				props.put("LOCATION_ADDRESS",Utility.getInstance(this).getAddress());

			}

		}catch(Exception ex){
			ex.getMessage();
			props = null;
		}
		return props;
	}
	



	/**
	 * method called on Api call success.
	 * @param jsonString
	 * @param taskCode
	 */

	public void onSuccess(String jsonString, int taskCode) {
		// A null or empty reply only dismisses the dialog. Nothing is deleted or advanced, so the
		// chain stops at the current item.
		if (jsonString != null && ! jsonString.isEmpty()) {
			try {
				if (taskCode == EnumTypes.WebServiceType.GET_CASE_LIST.getValue()) {
					// The toast reports whether the parser returned Constants.SUCCESS for the case
					// list.
					boolean saved = Constants.SUCCESS.equals(new GetUserCasesParser().parseResponse(jsonString));
					Utility.showToast(context, context.getString(saved ? R.string.msg_suceess : R.string.msg_no_record_found));
				} else if (taskCode == EnumTypes.WebServiceType.UPLOADIMAGE.getValue()) {
					Log.e(Tag, "Uploaded Image");
					// The counter advances before the next call, so the next upload uses the
					// following index. Each uploaded row, with its inner image rows, is deleted
					// locally once the server replies.
					PhotoListUploadedCount++;
					if (uploadingPhoto != null) {
						for (PhotoListInner innerPhoto : PhotoListInner.getInnerPhotoByCode(uploadingPhoto.getCode())) {
							innerPhoto.delete();
						}
						uploadingPhoto.delete();
					}
					// With photoListSize 3, requests go out for indexes 0, 1 and 2. After the
					// third reply the counter is 3, which is not below 3, so the residences start
					// from ResidanceUploadedCount.
					if (PhotoListUploadedCount < photoListSize) {
						Log.e(TAG+PhotoListUploadedCount + "On success method", "Photo uploaded");
						UploadPhotoToServerByIndex(PhotoListUploadedCount);

					} else {
						// When no residences are stored, the chain ends in
						// UploadResidanceDattaServerByIndex, and the completion toast below is
						// never shown.
						if (listphoto != null) {
							listphoto.clear();
						}
						//upload more data

						UploadResidanceDattaServerByIndex(ResidanceUploadedCount);
					}
				}else if (taskCode==EnumTypes.WebServiceType.UPLOADRESIDANCE.getValue()) {
					
					// The counter advances and the sent row is deleted before the next index is
					// chosen.
					ResidanceUploadedCount++;
					if (uploadingResidance!=null) {
						uploadingResidance.delete();
					}if (ResidanceUploadedCount<ResiDanceListSize) {
						Log.e(TAG+ResidanceUploadedCount + "On success method", "Residance uploaded");
						UploadResidanceDattaServerByIndex(ResidanceUploadedCount);

					}else if (ResidanceUploadedCount==ResiDanceListSize) {
						if (listResidance!=null) {
							listResidance.clear();
						}
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						btnSyncLocaly.setText("Sync Data : (0)");
						Utility.showToast(context, "All Data Uploaded successfully");
					}

					Log.e(Tag, "Uploaded Residance");
				}
			} catch (Exception e) {
				// Any exception while advancing stops the chain. The counters keep their last
				// values until the next Sync.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Utility.showToast(context, context.getString(R.string.msg_no_record_found));
				e.printStackTrace();

			}
		} else {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

	}

	@Override
	public void onFailure(int responseCode) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		Utility.showToast(context, context.getString(R.string.server_busy));
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

	}

	@Override
	public void onConnectionSuspended(int arg0) {
		// Reconnects the client, which calls onConnected again when it succeeds.
		Log.i(TAG, "Connection suspended");
		if (googleApiClient != null) {
			googleApiClient.connect();
		}
	}
	@Override
	public void onConnected(Bundle bundle) {
		// When a cached fix exists it is stored right away; otherwise updates come through
		// onLocationChanged with mLocationRequest's 10 s interval.
		location = LocationServices.FusedLocationApi
				.getLastLocation(googleApiClient);
		// No cached location yet: ask for updates instead
		if (location == null) {

			LocationServices.FusedLocationApi.requestLocationUpdates(
					googleApiClient, mLocationRequest, this);

		} else {
			handleNewLocation(location);
		}
	}

	/**
	 * Returns false on Android 6.0 (M) and later when either coarse or fine location permission is
	 * missing. On earlier versions, or if a check throws, it returns true.
	 */
	private boolean isInnerLocationOnOrNot() {
		boolean isInnerLocationOn=true;
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int permissionCheckCorseLocation = ContextCompat.checkSelfPermission(SyncCaseActivity.this,
						Manifest.permission.ACCESS_COARSE_LOCATION);
				int permissionCheckForFineLocation = ContextCompat.checkSelfPermission(SyncCaseActivity.this,
						Manifest.permission.ACCESS_FINE_LOCATION);
				if(permissionCheckCorseLocation!= PackageManager.PERMISSION_GRANTED){
					isInnerLocationOn=false;
				}else if (permissionCheckForFineLocation!= PackageManager.PERMISSION_GRANTED) {
					isInnerLocationOn=false;
				}
			}else{
				isInnerLocationOn=true;
			}
		}catch(Exception ex){
			ex.getMessage();
		}

		return isInnerLocationOn;

	}
	@Override
	public void onLocationChanged(Location location) {
		handleNewLocation(location);
	}

	/**
	 * A null location leaves the stored location and coordinates unchanged.
	 */
	private void handleNewLocation(Location location) {
		if (location != null) {
			this.location = location;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}
	/**
	 * Requires a connected client; each update arrives in onLocationChanged.
	 */
	protected void startLocationUpdates() {
		LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
	}
}

/*
 * Fetches the user's case list from the server and uploads locally stored photo and residence
 * survey records, one request at a time. The sync button reloads the photo records for case id "2"
 * and sends the first one; each upload's onSuccess callback deletes the record the server
 * accepted, advances a counter and starts the next upload. Once the photos are done, the same
 * chain runs over the residence records and ends with a toast and a reset button label. The
 * counters, the list sizes and the record being sent are fields shared between the upload methods
 * and onSuccess, so a new upload starts only after the previous one succeeds. A GoogleApiClient
 * connected in onStart and disconnected in onStop keeps the latest fused location in latitude and
 * longitude, and settingsrequest asks the user to turn location on.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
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
import com.google.android.gms.location.LocationSettingsStates;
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
import com.privera.orientsurvey.service.FetchLocation;
import com.privera.orientsurvey.utils.Utility;
import com.privera.orientsurvey.webservice.ApiClient;
import com.privera.orientsurvey.webservice.OnApiCallCompletionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

/**
 * Single screen that acts as the click listener, the ApiClient result listener, the Google API
 * connection callback and the fused-location listener, so every callback below lands on this
 * instance.
 */
public class SolarSyncCaseActivity extends AppCompatActivity implements View.OnClickListener, OnApiCallCompletionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = null;
    Context context = null;
    Button btnGetCase, btnNext, btnSyncLocaly;
    ApiClient objApiClent;
    /**
     * Runtime class name, used as a prefix for log tags.
     */
    String Tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * Set in onCreate to "Model=..., IMEI=..." only when READ_PHONE_STATE is granted; otherwise it
     * stays null and is appended as such to Agent_Name in getResidenceListToUpload.
     */
    private String android_id;

    /**
     * Dialog created in getCurrentAddress; the upload methods only change its message while it is
     * showing, and completion, failure or an address error dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Receives the address results that FetchAddressIntentService sends back; created in
     * buildGoogleApiClient.
     */
    private AddressResultReceiver mResultReceiver;
    String currentAddres = "";
    List<Photo> listphoto;
    List<Residence> listResidance;
    /**
     * PhotoListUploadedCount is both the number of confirmed photo uploads and the index of the
     * next one to send; onSuccess compares it with photoListSize to decide whether to continue.
     */
    int photoListSize = 0, PhotoListUploadedCount = 0;
    /**
     * Record whose request is in flight; set by getPhotoPropsByIndex and deleted by onSuccess once
     * the server accepts it.
     */
    Photo uploadingPhoto = null;
    /**
     * Same pairing as for photos: ResidanceUploadedCount is the next index, and ResiDanceListSize
     * is refreshed on every residence upload.
     */
    int ResiDanceListSize = 0, ResidanceUploadedCount = 0;
    Residence uploadingResidance = null;

    /**
     * Request code for the location-settings resolution dialog; onActivityResult matches on it.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x2;
    private LocationRequest mLocationRequest;
    private GoogleApiClient googleApiClient;
    private Location location;
    /**
     * Stay 0.0 until handleNewLocation receives a first non-null fix.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Gives getCurrentAddress a GPS-provider location.
     */
    AppLocationService appLocationService;
    private Button buttonInstallation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_solar);
        // Prepares the FetchLocation singleton with this activity before the views are bound.
        FetchLocation.getInstance().init(this);
        // Must run before buildGoogleApiClient, because it assigns the context field that the
        // GoogleApiClient.Builder is given.
        inItComponent();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
            // getDeviceId needs READ_PHONE_STATE, so the identifier is built only when that
            // permission is already held; nothing here requests it.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imei = telephonyManager.getDeviceId();
                android_id = "Model=" + Build.MODEL + ", " + "IMEI=" + imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the client only; the connection is opened in onStart.
        buildGoogleApiClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so the button count reflects records saved on other screens
        // meanwhile.
        listphoto = Photo.getPhotoListByCaseId("2");
        listResidance = Residence.getResidencListByCaseId("2");

        // Shows the photo count if any photos exist, otherwise the residence count; the two are
        // never added: 3 photos and 5 residences show "Sync Data : (3)".
        if (listphoto != null && listphoto.size() > 0) {
            btnSyncLocaly.setText("Sync Data : (" + listphoto.size() + ")");
        } else if (listResidance != null && listResidance.size() > 0) {
            btnSyncLocaly.setText("Sync Data : (" + listResidance.size() + ")");
        } else {
            btnSyncLocaly.setText("Sync Data : (0)");
        }
    }

    @Override
    protected void onStart() {
        // Connects each time the screen becomes visible; onConnected then supplies a first
        // location.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the connection while the screen is hidden; onStart connects again.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }


    private void inItComponent() {
        try {
            // Stored as a field because the API client builder, the toasts and the later callbacks
            // all use it.
            context = this;
            btnGetCase = (Button) findViewById(R.id.button_getcase);
            btnNext = (Button) findViewById(R.id.button_next);
            btnSyncLocaly = (Button) findViewById(R.id.button_sync_local_dat);
            buttonInstallation = (Button) findViewById(R.id.buttonInstallation);
            buttonInstallation.setOnClickListener(this);
            btnGetCase.setOnClickListener(this);
            btnNext.setOnClickListener(this);
            btnSyncLocaly.setOnClickListener(this);
            // Starts with an empty photo list; onResume replaces it with the stored records.
            listphoto = new ArrayList<Photo>(0);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for connection callbacks and failures, with the location and app
        // indexing APIs.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(AppIndex.API).build();
        // Balanced-power updates every 10 s, at most one per second; used in onConnected only when
        // no last location exists.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(1 * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // A Handler created here, on the main thread during onCreate, makes onReceiveResult run on
        // the UI thread, where it can touch the dialog and start the next upload.
        mResultReceiver = new AddressResultReceiver(new Handler());

        appLocationService = new AppLocationService(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_getcase:
                // The user id comes from shared preferences and the password from the static
                // Constants field set at login.
                String userName = Utility.getDataFromsharedPrefences(this, "USER_ID");
                String passWord = Constants.loggedInUserPassword;
                Map<String, Object> props = new HashMap<String, Object>();
                props.put("UserName", userName);
                props.put("password", passWord);
                // The response returns to onSuccess with the GET_CASE_LIST task code, where
                // GetUserCasesParser stores it.
                ApiClient apiClient = new ApiClient(SolarSyncCaseActivity.this, this, EnumTypes.WebServiceType.GET_CASE_LIST.getValue(), "GET", props, true, "");
                apiClient.getResponse();
                break;
            case R.id.button_sync_local_dat:
                // Photos are reloaded from the database on each press, so records deleted after
                // earlier uploads are not sent again; residences come from the list loaded in
                // onResume.
                listphoto = Photo.getPhotoListByCaseId("2");
                ResidanceUploadedCount = 0;
                if (Utility.isInternetAvailable(context)) {
                    // Photos go first; the residence chain starts from onSuccess after the last
                    // photo is accepted.
                    if (listphoto != null && listphoto.size() > 0) {
                        photoListSize = listphoto.size();
                        PhotoListUploadedCount = 0;
                        // Starts the photo chain at index 0; each later index is requested from
                        // onSuccess.
                        UploadPhotoToServerByIndex(PhotoListUploadedCount);
                    } else if (listResidance != null && listResidance.size() > 0) {
                        //Upload only when GPS is on, otherwise ask the user to enable it
                        if (Utility.isGpsOn(context)) {
                            photoListSize = listphoto.size();
                            UploadResidanceDattaServerByIndex(ResidanceUploadedCount);
                        } else {
                            settingsrequest();
                        }
                    } else {
                        Utility.showToast(context, "There is not data for upload");
                    }
                } else {
                    Utility.showToast(context, context.getString(R.string.message_internet_connection_not_found));
                }
                break;
            case R.id.button_next:
                // The new code is "SS" followed by the last 8 digits of the current millisecond
                // time: a time string ending in "9812345678" gives "SS12345678".
                Utility.launchActivity(context, this, SolarSurveyActivity.class);
                String timeStamp1 = String.valueOf(System.currentTimeMillis());
                String numbersUnique1 = timeStamp1.substring(timeStamp1.length() - 8, timeStamp1.length());
                GetApplication.setCode("SS" + numbersUnique1);
                break;
            case R.id.buttonInstallation:
                Utility.launchActivity(context, this, SolarInstallationActivity.class);
                String timeStamp = String.valueOf(System.currentTimeMillis());
                String numbersUnique = timeStamp.substring(timeStamp.length() - 8, timeStamp.length());
                GetApplication.setCode("SS" + numbersUnique);
                break;
        }
    }

    //get current address
    private void getCurrentAddress(int locationFor) {
        try {

            // Reads the latest location from the GPS provider through AppLocationService.
            location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);

            //If a location is available, resolve its address
            if (location != null) {
                // The dialog created here is the one the upload methods update and the callbacks
                // dismiss.
                mProgressDialog = Utility.getProgressDialog(context, "Fetching address , Please wait...");
                // The address arrives later in AddressResultReceiver.onReceiveResult, which uses
                // locationFor to decide which upload to continue.
                startLocationServiceForAddress(location, locationFor);
            } else {
                Utility.showToast(context, "Location service not available");
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Passes the receiver, the location and the purpose code as extras; onReceiveResult reads the
     * purpose back from the result bundle under the same LOCATION_DATA_FOR key.
     */
    private void startLocationServiceForAddress(Location mLastLocation, int locatinFor) {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.privera.surveyreports.RECEIVER", mResultReceiver);
        intent.putExtra("com.privera.surveyreports.LOCATION_DATA_EXTRA", mLastLocation);
        intent.putExtra("com.privera.surveyreports.LOCATION_DATA_FOR", locatinFor);
        startService(intent);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Only a cancelled settings dialog is handled: settingsrequest runs again, so the dialog
        // reappears until the user accepts. On acceptance nothing restarts here, and the user must
        // press sync again.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_CANCELED: {
                        try {
                            settingsrequest();
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                    break;
                }
                break;
        }
    }


    public void settingsrequest() {
        // High-accuracy request, 30 s interval and 5 s fastest, used only to check whether the
        // device settings allow it, not to receive updates.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        //always show the dialog to enable location
        builder.setAlwaysShow(true);
        // The check runs through googleApiClient, which is connected in onStart, and reports
        // asynchronously in onResult below.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(SolarSyncCaseActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    /////////////////////////// Address result receiver // ///////////////////////////////////


    class AddressResultReceiver extends ResultReceiver {
        /**
         * The handler decides which thread onReceiveResult runs on; here it is the main-thread
         * handler from buildGoogleApiClient.
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives data sent from FetchAddressIntentService.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The address string or an error message sent from the intent service.
            String mAddressOutput = resultData.getString("com.privera.surveyreports.RESULT_DATA_KEY");
            // Purpose code sent with the request, telling which upload chain to continue.
            int locationFor = resultData.getInt("com.privera.surveyreports.LOCATION_DATA_FOR");
            // On success continue the upload, otherwise show the error message.
            if (resultCode == Constants.SUCCESS_RESULT) {
                if (locationFor == Constants.LOCATIN_FOR_UPLOAD) {
                    // Keeps the resolved address and resumes the photo chain at the current
                    // counter rather than from index 0.
                    currentAddres = mAddressOutput;
                    UploadPhotoToServerByIndex(PhotoListUploadedCount);
                } else if (locationFor == Constants.LOCATIN_FOR_UPLOAD_DIRECT_RESIDANCE) {
                    // The residence chain resumes at its current counter as well.
                    UploadResidanceDattaServerByIndex(ResidanceUploadedCount);
                }
            } else {
                // On any non-success code the dialog closes and the returned text, an error
                // message, is shown.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Utility.showToast(context, mAddressOutput);
            }
        }
    }


    public void onBackButton(View v) {
        this.finish();
    }

    /**
     * Sends the photo at the given index as an UPLOADIMAGE request; the result comes back to
     * onSuccess, which advances the counter and calls this method again.
     */
    private void UploadPhotoToServerByIndex(int index) {
        try {
            Map<String, Object> propsPhotoUpload = new HashMap<String, Object>();
            propsPhotoUpload = getPhotoPropsByIndex(index);
            Log.e(Tag + "call start0", "Calling for photo upload");
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // With counter 0 and 3 photos the message reads "1 photo uploading out of 3".
                mProgressDialog.setMessage((PhotoListUploadedCount + 1) + " photo uploading out of " + photoListSize);
            }
            ApiClient apiMedia = new ApiClient(SolarSyncCaseActivity.this, this, EnumTypes.WebServiceType.UPLOADIMAGE.getValue(), "GET", propsPhotoUpload, true, (PhotoListUploadedCount + 1) + " photo uploading out of " + photoListSize);
            apiMedia.getResponse();
        } catch (Exception e) {
            // A failure while building or sending closes the dialog; no further request is made,
            // so the chain stops here.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            e.getMessage();
        }
    }

    /**
     * Builds the request parameters for one photo record, including every stored image that shares
     * its code.
     */
    private Map<String, Object> getPhotoPropsByIndex(int PhtoIndex) {
        HashMap<String, Object> props = new HashMap<String, Object>();
        try {
            int count = 1;
            List<PhotoListInner> mainList = new ArrayList<PhotoListInner>(0);
            // Sets the field that onSuccess later uses to delete this record.
            uploadingPhoto = listphoto.get(PhtoIndex);
            if (uploadingPhoto != null) {
                List<PhotoListInner> imageList = PhotoListInner.getInnerPhotoByCode(uploadingPhoto.getCode());
                if (imageList != null && imageList.size() > 0) {
                    for (int i = 0; i < imageList.size(); i++) {
                        PhotoListInner imageinnerobj = imageList.get(i);
                        if (imageinnerobj != null) {
                            // Keys are numbered by list position; count advances even for a null
                            // entry, so a null second entry leaves keys Image1 and Image3.
                            props.put(("Image" + count), Base64.encode(imageinnerobj.getPhotoImage()));
                            props.put(("ImageName" + count), imageinnerobj.getImageName());
                        }
                        count++;
                    }
                }
                // These keys are sent as written, and the server must expect exactly these
                // spellings.
                props.put("Latitude", uploadingPhoto.getLattitude());
                props.put("Langtiute", uploadingPhoto.getLongitude());
                props.put("Comments", "Servey");
                // The case id sent is fixed at 1.
                props.put("CaseId", 1);
                props.put("UserId", Constants.loggedInUserId);
            }
        } catch (Exception ex) {
            // On an exception the map is returned with whatever keys were set before it.
            ex.getMessage();
        }
        return props;
    }


    //upload residence data
    private void UploadResidanceDattaServerByIndex(int index) {
        try {
            if (listResidance != null && listResidance.size() > 0) {
                // The size is refreshed on each call, so onSuccess compares against the current
                // list length.
                ResiDanceListSize = listResidance.size();
                Map<String, Object> propsResidance = new HashMap<String, Object>();
                propsResidance = getResidenceListToUpload(index);
                Log.e(Tag + "call start0", "Calling for photo upload");
                if (propsResidance != null) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.setMessage((ResidanceUploadedCount + 1) + " Data uploading out of " + ResiDanceListSize);
                    }
                    // Endpoint is chosen by survey type: "S_SURVEY" (case ignored) goes to
                    // UPLOADSOLAR, anything else to UPDATE_SOLAR; both task codes are handled by
                    // the same branch in onSuccess.
                    ApiClient apiMedia = new ApiClient(SolarSyncCaseActivity.this, this, listResidance.get(index).getSurveyType().equalsIgnoreCase("S_SURVEY") ? EnumTypes.WebServiceType.UPLOADSOLAR.getValue() : EnumTypes.WebServiceType.UPDATE_SOLAR.getValue(), "GET", propsResidance, true, (ResidanceUploadedCount + 1) + " Data uploading out of " + ResiDanceListSize);
                    apiMedia.getResponse();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Maps one residence record to the server's parameter names and sets uploadingResidance for
     * onSuccess to delete.
     */
    private Map<String, Object> getResidenceListToUpload(int resIndex) {
        HashMap<String, Object> props = new HashMap<String, Object>();
        try {
            if (listResidance != null && listResidance.size() > 0) {
                ResiDanceListSize = listResidance.size();
                uploadingResidance = listResidance.get(resIndex);
                props.put("latitude", uploadingResidance.getLattitude());
                props.put("langitute", uploadingResidance.getLongitude());
                // Combines today's date with the time stored on the record, joined by "_".
                props.put("dateuploaded", Utility.getCurrentDate() + "_" + uploadingResidance.getCurrentTime());
                props.put("currenttime", uploadingResidance.getUniqueTimeStamp());
                props.put("LOCATION_ADDRESS", uploadingResidance.getLOCATION_ADDRESS());
                // Joins the logged-in user id and the device string with a double underscore.
                props.put("Agent_Name", (Utility.getDataFromsharedPrefences(this, "USER_ID")) + "__" + android_id);
                props.put("State", uploadingResidance.getState());
                props.put("Ward_No", uploadingResidance.getWard_No());
                props.put("Constituency", uploadingResidance.getConstituency());
                props.put("District", uploadingResidance.getDistrict());
                props.put("Remarks", uploadingResidance.getReMarks());
                props.put("City", uploadingResidance.getCity());
                props.put("Village", uploadingResidance.getVillage());
                props.put("Pole_Location", uploadingResidance.getPole_Location());
                props.put("List_Location", uploadingResidance.getList_Location());
                props.put("UPID", uploadingResidance.getUPID());
                props.put("CODE", uploadingResidance.getCode());
                props.put("PRODUCT", uploadingResidance.getProduct());
                props.put("Other_City", uploadingResidance.getCity_Other());
                props.put("Other_District", uploadingResidance.getDistrict_Other());
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        return props;
    }

    @Override
    public void onSuccess(String result, int taskcode) {
        // A null or empty body only closes the dialog; no counter moves, so an upload chain stops
        // there.
        if (result != null && !result.isEmpty()) {
            try {
                if (taskcode == EnumTypes.WebServiceType.GET_CASE_LIST.getValue()) {
                    // The parser stores the cases; its return value only selects the toast text.
                    boolean saved = Constants.SUCCESS.equals(new GetUserCasesParser().parseResponse(result));
                    Utility.showToast(context, context.getString(saved ? R.string.msg_suceess : R.string.msg_no_record_found));
                } else if (taskcode == EnumTypes.WebServiceType.UPLOADIMAGE.getValue()) {
                    Log.e(Tag, "Uploaded Image");
                    // The counter moves before deletion, so it counts confirmed uploads and names
                    // the next index.
                    PhotoListUploadedCount++;
                    if (uploadingPhoto != null) {
                        // The images go only now that the server has them.
                        for (PhotoListInner uploadedImage : PhotoListInner.getInnerPhotoByCode(uploadingPhoto.getCode())) {
                            uploadedImage.delete();
                        }
                        uploadingPhoto.delete();
                    }
                    // With 2 photos, the first success gives 1 < 2 and sends index 1; the second
                    // gives 2, so the list is cleared and the residence chain starts at
                    // ResidanceUploadedCount, which the sync click reset to 0.
                    if (PhotoListUploadedCount < photoListSize) {
                        Log.e(TAG + PhotoListUploadedCount + "On success method", "Photo uploaded");
                        UploadPhotoToServerByIndex(PhotoListUploadedCount);
                    } else {
                        if (listphoto != null) {
                            listphoto.clear();
                        }
                        UploadResidanceDattaServerByIndex(ResidanceUploadedCount);
                    }
                } else if (taskcode == EnumTypes.WebServiceType.UPLOADRESIDANCE.getValue() || taskcode == EnumTypes.WebServiceType.UPLOADSOLAR.getValue() ||
                        taskcode == EnumTypes.WebServiceType.UPLOADRESIDANCE.getValue() || taskcode == EnumTypes.WebServiceType.UPDATE_SOLAR.getValue()) {
                    // Same pattern as photos: count, delete the accepted record, then send the
                    // next index or finish.
                    ResidanceUploadedCount++;
                    if (uploadingResidance != null) {
                        uploadingResidance.delete();
                    }
                    if (ResidanceUploadedCount < ResiDanceListSize) {
                        Log.e(TAG + ResidanceUploadedCount + "On success method", "Residance uploaded");
                        UploadResidanceDattaServerByIndex(ResidanceUploadedCount);
                    } else if (ResidanceUploadedCount == ResiDanceListSize) {
                        if (listResidance != null) {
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
                // Any exception while handling a result closes the dialog and stops the chain with
                // a "no record" toast.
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
    public void onFailure(int taskcode) {
        // The chain stops without a retry, but accepted photos were already deleted, so the next
        // sync press reloads only the photos still stored.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        Utility.showToast(context, context.getString(R.string.server_busy));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Tries to reconnect at once whenever the connection is suspended.
        Log.i(TAG, "Connection suspended");
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Uses the last known fused location if one exists; otherwise it subscribes to updates,
        // which arrive in onLocationChanged.
        location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
        } else {
            handleNewLocation(location);
        }
    }

    //For checking if the permission is allowed or not
    private boolean isInnerLocationOnOrNot() {
        // Stays true unless, on Android M or later, the coarse or the fine location permission is
        // not granted; older versions grant permissions at install time.
        boolean innerLocationOn = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                int hasfinelocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    innerLocationOn = false;
                } else if (hasfinelocationPermission != PackageManager.PERMISSION_GRANTED) {
                    innerLocationOn = false;
                }
            } else {
                innerLocationOn = true;
            }

        } catch (Exception ex) {
            ex.getMessage();
        }
        return innerLocationOn;
    }

    @Override
    public void onLocationChanged(Location location) {
        handleNewLocation(location);
    }

    private void handleNewLocation(Location location) {
        // A null location is ignored, so the previous fix and coordinates are kept.
        if (location != null) {
            this.location = location;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    protected void startLocationUpdates() {
        // Subscribes this activity to fused updates with mLocationRequest; the client must already
        // be connected.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, mLocationRequest, this);
    }

}

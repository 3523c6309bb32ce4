/*
 * Lets a field user fetch assigned cases, open the street-light survey and installation screens,
 * and upload survey records and photos stored on the device to a web service. Pressing sync
 * uploads stored residence rows one at a time and then the stored photos, and each request is
 * started from onSuccess of the one before through ApiClient. Shared counters and the current-row
 * fields track progress, and each row is deleted locally once its upload succeeds. A
 * GoogleApiClient is built in onCreate, connected in onStart and disconnected in onStop, and it
 * supplies the fused last location. When GPS is off, a location settings check asks the user to
 * turn it on.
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
import com.privera.orientsurvey.utils.Utility;
import com.privera.orientsurvey.webservice.ApiClient;
import com.privera.orientsurvey.webservice.OnApiCallCompletionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

/**
 * One object receives button clicks, ApiClient completion callbacks, Play services connection
 * callbacks and fused location updates, so all sync and location state lives in this activity's
 * fields.
 */
public class ElectricSyncCaseActivity extends AppCompatActivity implements View.OnClickListener, OnApiCallCompletionListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,LocationListener {

    private static final String TAG = null;
    Button btnGetCase, btnNext, btnSyncLocaly;
    Context context = null;
    /**
     * Built in buildGoogleApiClient and put into the address service intent, so the service can
     * report back to this activity.
     */
    private AddressResultReceiver mResultReceiver;
    String Tag = this.getClass().getSimpleName();
    private ProgressDialog mProgressDialog;
    ApiClient objApiClent;
    String currentAddres = "";
    /**
     * photoListSize is fixed when a sync starts. PhotoListUploadedCount is both the number of
     * photos sent and the list index of the next one. uploadingPhoto is the row now in flight, and
     * onSuccess deletes it.
     */
    int photoListSize = 0;
    int PhotoListUploadedCount = 0;
    Photo uploadingPhoto = null;

    /**
     * Residence counterparts of the photo counters: size of listResidance, count sent (also the
     * next index), and the row in flight.
     */
    int ResiDanceListSize = 0;
    int ResidanceUploadedCount = 0;
    Residence uploadingResidance = null;
    private ProgressDialog progressDialog;
    private Button buttonInstallation;
    private Button buttonSearchInstallation;
    AppLocationService appLocationService;
    private GoogleApiClient googleApiClient;
    private LocationRequest mLocationRequest;
    private Location location;
    /**
     * Updated only by handleNewLocation; both stay 0.0 until a fix arrives.
     */
    double latitude = 0.0, longitude = 0.0;
    List<Photo> listphoto;
    List<Residence> listResidance;
    /**
     * Built in onCreate from the device model and device id, then appended to the agent name in
     * both residence upload maps. It stays null when the phone-state permission is not granted.
     */
    private String android_id;
    /**
     * Request code that ties startResolutionForResult in settingsrequest to the matching case in
     * onActivityResult.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_activity_street_light);

        // Must run before buildGoogleApiClient, because the client builder uses the context field
        // that inItComponent sets.
        inItComponent();
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Without phone-state permission the client is still built, but the method returns
            // early and android_id is left unset.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // TODO: Consider calling
                //    ActivityCompat#requestPermissions
                // here to request the missing permissions, and then overriding
                //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                //                                          int[] grantResults)
                // to handle the case where the user grants the permission. See the documentation
                // for ActivityCompat#requestPermissions for more details.
                buildGoogleApiClient();
                return;
            }
            String szImei = TelephonyMgr.getDeviceId();
            // Gives a string like "Model=<model>, IMEI=<device id>", which later becomes part of
            // the agent name sent with each residence upload.
            android_id = "Model="+ Build.MODEL+", IMEI="+szImei;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reached after a successful device-id read or after an exception, so every path through
        // onCreate builds the client before onStart connects it.
        buildGoogleApiClient();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded each time the screen returns, so rows deleted by an earlier sync no longer
        // count. listResidance is loaded only here, and the sync click relies on this copy.
        listphoto = Photo.getPhotoListByCaseId("1");
        listResidance = Residence.getResidencListByCaseId("1");
        // The photo count wins when there are any photos. With 3 photos and 2 residences the label
        // reads "Sync Data : (3)"; with 0 photos and 2 residences it reads "Sync Data : (2)".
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
        // Connecting here pairs with the disconnect in onStop, so location callbacks only arrive
        // while the activity is visible.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only a connected client; a client still connecting is left as it is.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

    }

    private void inItComponent() {
        try {
            context = this;
            btnGetCase = (Button) findViewById(R.id.button_getcase);
            btnNext = (Button) findViewById(R.id.button_next);
            btnSyncLocaly = (Button) findViewById(R.id.button_sync_local_dat);
            buttonInstallation = (Button) findViewById(R.id.buttonInstallation);
            buttonInstallation.setOnClickListener(this);
            buttonSearchInstallation = (Button) findViewById(R.id.buttonSearchInstallation);
            buttonSearchInstallation.setOnClickListener(this);
            btnGetCase.setOnClickListener(this);
            btnNext.setOnClickListener(this);
            btnSyncLocaly.setOnClickListener(this);
            listphoto = new ArrayList<>(0);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Builds the Play services client with the location and app-indexing APIs, the continuous
     * location request used when no last fix exists, and the address result receiver.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).addApi(AppIndex.API).build();
        // Balanced power, a fix every 10 s and at most one every 1 s; used only by onConnected
        // when getLastLocation returns null.
        mLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(10 * 1000).setFastestInterval(1 * 1000);
        mLocationRequest .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // The Handler is created on the main thread during onCreate, so AddressResultReceiver
        // callbacks run on the main thread and can touch views.
        mResultReceiver = new AddressResultReceiver(new Handler());
        appLocationService = new AppLocationService(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_getcase:
                // The user id comes from shared preferences and the password from a static field
                // set elsewhere; both are sent as UserName and password.
                String userName = Utility.getDataFromsharedPrefences(this, "USER_ID");
                String passWord = Constants.loggedInUserPassword;
                Map<String, Object> props = new HashMap<>();
                props.put("UserName", userName);
                props.put("password", passWord);
                // The reply arrives in onSuccess under the GET_CASE_LIST task code.
                new ApiClient(this, this, EnumTypes.WebServiceType.GET_CASE_LIST.getValue(), "GET", props, true, "").getResponse();
                break;
            case R.id.button_sync_local_dat:
                // Photos are reloaded on every press, while residences come from the last
                // onResume. The residence counter is reset here; the photo counter is reset in the
                // photo branch or in onSuccess once residences are done.
                listphoto = Photo.getPhotoListByCaseId("1");
                ResidanceUploadedCount = 0;
                if (Utility.isInternetAvailable(context)) {
                    // Residences go first and need GPS on; photos alone can be sent without the
                    // GPS check.
                    if (listResidance != null && listResidance.size() > 0) {
                        if (Utility.isGpsOn(context)) {
                            // Recorded now so onSuccess can go on to the photos after the last
                            // residence. For example, 2 residences and 3 photos give five requests
                            // in sequence: residence 0, 1, then photo 0, 1, 2.
                            photoListSize = listphoto.size();
                            UploadResidanceDattaServerByIndex(ResidanceUploadedCount);
                        } else {
                            // Only asks the user to enable location; no upload starts, so sync has
                            // to be pressed again after GPS is on.
                            settingsrequest();
                        }
                    } else if (listphoto != null && listphoto.size() > 0) {
                        photoListSize = listphoto.size();
                        PhotoListUploadedCount = 0;
                        UploadPhotoToServerByIndex(PhotoListUploadedCount);
                    } else {
                        Utility.showToast(context, "There is not data for upload");
                    }
                } else {
                    Utility.showToast(context, context.getString(R.string.message_internet_connection_not_found));
                }
                break;
            case R.id.button_next:
                Utility.launchActivity(context, this, ElectricSurveyActivity.class);
                String timeStamp1 = String.valueOf(System.currentTimeMillis());
                // Keeps the last 8 digits of the millisecond clock. For example "1234567890123"
                // gives "67890123", so the code becomes "ES67890123".
                String numbersUnique1 = timeStamp1.substring(timeStamp1.length() - 8, timeStamp1.length());
                GetApplication.setCode("ES" + numbersUnique1);
                break;
            case R.id.buttonInstallation:
                Utility.launchActivity(context, this, TempElectricInstallationActivity.class);
                String timeStamp = String.valueOf(System.currentTimeMillis());
                String numbersUnique = timeStamp.substring(timeStamp.length() - 8, timeStamp.length());
                GetApplication.setCode("ES" + numbersUnique);
                break;
            case R.id.buttonSearchInstallation:
                Utility.launchActivity(context, this, ElectricInstallationActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Takes a GPS fix from AppLocationService, shows a progress dialog and starts the address
     * lookup. The locationFor value tells AddressResultReceiver which upload chain to resume; with
     * no fix it only shows a toast.
     */
    private void getCurrentAddress(int locationFor) {
        try {
            location = appLocationService.getLocation("gps");
            if (location != null) {
                mProgressDialog = Utility.getProgressDialog(context, "Fetching address , Please wait...");
                startLocationServiceForAddress(location, locationFor);
            } else {
                Utility.showToast(context, "Location service not available");
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * The extras keys must match the ones FetchAddressIntentService reads. locatinFor is sent
     * along so the result can be routed back in onReceiveResult.
     */
    private void startLocationServiceForAddress(Location mLastLocation, int locatinFor) {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.privera.surveyreports.RECEIVER", mResultReceiver);
        intent.putExtra("com.privera.surveyreports.LOCATION_DATA_EXTRA", mLastLocation);
        intent.putExtra("com.privera.surveyreports.LOCATION_DATA_FOR", locatinFor);
        startService(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    // On RESULT_OK nothing else happens; the next sync press finds GPS on and
                    // starts the residence upload.
                    case Activity.RESULT_OK:
                        break;
                    case Activity.RESULT_CANCELED:
                        try {
                            // keep asking until GPS is enabled
                            settingsrequest();

                        } catch (Exception e) {
                            e.getMessage();
                        }
                        break;
                }
                break;
        }

    }

    /**
     * Checks location settings against a high-accuracy request (30 s interval, 5 s fastest).
     * setAlwaysShow asks Play services to show the enable-location dialog when the settings can be
     * resolved.
     */
    public void settingsrequest() {// ask the user to enable GPS
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true); //this is the key ingredient

        // Needs a built googleApiClient; the check finishes asynchronously in the callback below.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // Only RESOLUTION_REQUIRED does anything: it shows the system dialog, whose
                // outcome comes back to onActivityResult with REQUEST_CHECK_SETTINGS. SUCCESS and
                // SETTINGS_CHANGE_UNAVAILABLE leave things as they are.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(ElectricSyncCaseActivity.this, REQUEST_CHECK_SETTINGS);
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

    /**
     * Closes the screen; the View parameter matches the signature Android needs for a layout
     * onClick handler.
     */
    public void onBackButton(View v) {
        this.finish();
    }


    /**
     * Sends one photo, with all its inner images, as a single request. The next photo is sent only
     * from onSuccess, so uploads never overlap.
     */
    private void UploadPhotoToServerByIndex(int index) {
        try {
            Map<String, Object> props = new HashMap<String, Object>();
            Map<String, Object> propsPhotoUpload = getPhotoPropsByIndex(index);
            Log.e(Tag + "call start0", "Calling for photo upload");
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // With PhotoListUploadedCount 1 and photoListSize 5 the message reads "2 photo
                // uploading out of 5". The same text is passed to ApiClient as its progress
                // message.
                mProgressDialog.setMessage((PhotoListUploadedCount + 1) + " photo uploading out of " + photoListSize);
            }
            new ApiClient(this, this, EnumTypes.WebServiceType.UPLOADIMAGE.getValue(), "GET", propsPhotoUpload, true, (PhotoListUploadedCount + 1) + " photo uploading out of " + photoListSize).getResponse();
        } catch (Exception e) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            e.getMessage();
            Utility.showToast(context, "Some error occured");
        }
    }

    /**
     * Builds the request map for the photo at photoIndex. Its inner images are Base64-encoded
     * under numbered keys, next to location, comment, case and user fields.
     */
    private Map<String, Object> getPhotoPropsByIndex(int photoIndex) {
        Map<String, Object> props = new HashMap<>();
        try {
            List<PhotoListInner> innerPhotoList = new ArrayList<>(0);
            int id = 1; // image props start at Image1
            // Storing the row here lets onSuccess delete exactly this photo and its inner images
            // once the server accepts it.
            uploadingPhoto = listphoto.get(photoIndex);
            if (uploadingPhoto != null) {
                innerPhotoList = PhotoListInner.getInnerPhotoByCode(uploadingPhoto.getCode());
                if(innerPhotoList!=null&&innerPhotoList.size()>0){
                    for(int i=0;i<innerPhotoList.size();i++){
                        PhotoListInner innerPhoto=innerPhotoList.get(i);
                        if(innerPhoto!=null){
                            // id goes up for null entries too, so keys keep list positions: for
                            // three inner rows with the second one null, the map gets
                            // Image1/ImageName1 and Image3/ImageName3.
                            props.put("Image"+id, Base64.encode(innerPhoto.getPhotoImage()));
                            props.put("ImageName"+id, innerPhoto.getImageName());
                        }
                        id=id+1;
                    }
                }

                // These fields are added only when the photo row is not null; a null row gives an
                // empty map that is still sent.
                props.put("Latitude",uploadingPhoto.getLattitude());
                props.put("Langtiute",uploadingPhoto.getLongitude());
                props.put("Comments","Servey");
                props.put("CaseId",1);
                props.put("UserId",Constants.loggedInUserId);
            }
        } catch (Exception ex) {
            // a request missing some of the photo's images is not sent; the sync stops instead
            throw new RuntimeException(ex);
        }
        return props;
    }

    /**
     * Sends the residence at index to one of two endpoints chosen by its survey type. The next
     * residence is sent only from onSuccess, which keeps the requests in order.
     */
    private void UploadResidanceDattaServerByIndex(int index) {
        try {
            Map<String, Object> props = null;
            if (listResidance != null && listResidance.size() > 0) {
                ResiDanceListSize = listResidance.size();
                props = new HashMap<String, Object>();
                // "E_SURVEY" (in any letter case) uses the survey map and the UPLOADELECTRIC
                // endpoint. Any other type, e.g. an installation record, uses the installation map
                // and UPLOAD_ELECTRIC_INSTALLATION.
                if(listResidance.get(index).getSurveyType().equalsIgnoreCase("E_SURVEY")){
                    props = getResidenceListToUpload(index);
                }else{
                    props = getResidenceListToUploadInstallation(index);
                }



                Log.e(Tag + "call start0", "Calling for photo upload");
                if (props != null) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.setMessage((ResidanceUploadedCount + 1) + " Data uploading out of " + ResiDanceListSize);
                    }
                    // The endpoint test repeats the map test above; the two must stay in step, or
                    // a map would be sent to the wrong service.
                    new ApiClient(this, this, listResidance.get(index).getSurveyType().equalsIgnoreCase("E_SURVEY")?EnumTypes.WebServiceType.UPLOADELECTRIC.getValue():EnumTypes.WebServiceType.UPLOAD_ELECTRIC_INSTALLATION.getValue(), "GET", props, true, (ResidanceUploadedCount + 1) + " Data uploading out of " + ResiDanceListSize).getResponse();
                }
            }
        } catch (Exception e) {
            // An exception here shows a toast and starts no request, so the residence chain stops
            // at this index.
            e.getMessage();
            Utility.showToast(context, "Some error occured");
        }
    }
    /**
     * Builds the installation upload map for the residence at index. It always returns a map;
     * after an exception the map holds only the keys added before it.
     */
    private Map<String, Object> getResidenceListToUploadInstallation(int index) {
        Map<String, Object> props = new HashMap<>();
        try {

            if (listResidance != null && listResidance.size() > 0) {
                ResiDanceListSize = listResidance.size();
                uploadingResidance = listResidance.get(index);

                props.put("ILATITUDE", uploadingResidance.getLattitude());
                props.put("ILANGTIUTE", uploadingResidance.getLongitude());
                props.put("IVisitDate", uploadingResidance.getVISIT_DATE());
                props.put("IVisitTime",  uploadingResidance.getCurrentTime());
                props.put("ILOCATION_ADDRESS", uploadingResidance.getLOCATION_ADDRESS());
                // Agent name is the stored user id, "--", then android_id, e.g. "u42--Model=X,
                // IMEI=Y".
                props.put("IAGENT_NAME", Utility.getDataFromsharedPrefences(this, "USER_ID") + "--" + android_id);

                // The server key names do not follow the getter names (Reducer takes the pole
                // height, Clamp the phase wire, Cable the location). Renaming a key changes what
                // the server receives.
                props.put("State", uploadingResidance.getState());
                props.put("District", uploadingResidance.getDistrict());
                props.put("City", uploadingResidance.getCity());
                props.put("Ward_No", uploadingResidance.getWard_No());
                props.put("Switch_Point", uploadingResidance.getSwitch_Point());
                props.put("ProductType", uploadingResidance.getType_Pole());
                props.put("SwitchPointLocation", uploadingResidance.getSwitch_Point_Location());
                props.put("Pole_No", uploadingResidance.getPole_No());
                props.put("Pole_Location", uploadingResidance.getPole_Location());
                props.put("SerialNoOfLight", uploadingResidance.getNo_Light());
                props.put("ExitingWattageOfLight", uploadingResidance.getExisting_Dismental());
                props.put("ReplacedLedStreetlight", uploadingResidance.getRequired_Led());
                props.put("Reducer", uploadingResidance.getPole_Height());
                props.put("New_Bracket", uploadingResidance.getNew_Bracket());
                props.put("Clamp", uploadingResidance.getPhase_Wire());
                props.put("Cable", uploadingResidance.getLocation());
                props.put("Remarks", uploadingResidance.getReMarks());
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


    /**
     * Builds the survey upload map for the residence at index, with the same always-return
     * behaviour as the installation builder.
     */
    private Map<String, Object> getResidenceListToUpload(int index) {
        Map<String, Object> props = new HashMap<>();
        try {

            if (listResidance != null && listResidance.size() > 0) {
                ResiDanceListSize = listResidance.size();
                uploadingResidance = listResidance.get(index);
                props.put("latitude", uploadingResidance.getLattitude());
                props.put("langitute", uploadingResidance.getLongitude());
                // Joins today's date from Utility with the time stored on the row, giving
                // "<date>_<time>". currenttime carries the row's unique timestamp.
                props.put("dateuploaded", Utility.getCurrentDate() + "_" + uploadingResidance.getCurrentTime());
                props.put("currenttime", uploadingResidance.getUniqueTimeStamp());
                props.put("LOCATION_ADDRESS", uploadingResidance.getLOCATION_ADDRESS());
                props.put("Agent_Name", Utility.getDataFromsharedPrefences(this, "USER_ID") + "--" + android_id);
                props.put("State", uploadingResidance.getState());
                props.put("District", uploadingResidance.getDistrict());
                props.put("City", uploadingResidance.getCity());
                props.put("Ward_No", uploadingResidance.getWard_No());
                props.put("Pole_No", uploadingResidance.getPole_No());
                props.put("Pole_Location", uploadingResidance.getPole_Location());
                props.put("Connected_Switch", uploadingResidance.getSwitch_Point());
                props.put("Switch_Point", uploadingResidance.getSwitch_Point_Location());
                props.put("Pole_Height", uploadingResidance.getPole_Height());
                props.put("Pole_Type", uploadingResidance.getType_Pole());
                props.put("Existing_Dismental", uploadingResidance.getExisting_Dismental());
                props.put("Required_Led", uploadingResidance.getRequired_Led());
                props.put("No_Light", uploadingResidance.getNo_Light());
                props.put("New_Bracket", uploadingResidance.getNew_Bracket());
                props.put("Remarks", uploadingResidance.getReMarks());
                props.put("CODE", uploadingResidance.getCode());
                props.put("PRODUCT", uploadingResidance.getProduct());
                props.put("Phase_Wire", uploadingResidance.getPhase_Wire());
                props.put("Other_City", uploadingResidance.getCity_Other());
                props.put("Other_District", uploadingResidance.getDistrict_Other());
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        return props;
    }


    /**
     * Single completion point for every request made here. The task code picks the branch, and the
     * upload branches start the next request, so the sync advances one reply at a time.
     */
    @Override
    public void onSuccess(String jsonString, int taskCode) {

        // An empty or null reply only dismisses the dialog. No counter moves and no request is
        // made, so the sync stops.
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                if (taskCode == EnumTypes.WebServiceType.GET_CASE_LIST.getValue()) {
                    // The parser's result is compared with Constants.SUCCESS to choose between the
                    // success and no-record messages.
                    boolean saved = Constants.SUCCESS.equals(new GetUserCasesParser().parseResponse(jsonString));
                    Utility.showToast(context, context.getString(saved ? R.string.msg_suceess : R.string.msg_no_record_found));
                } else if (taskCode == EnumTypes.WebServiceType.UPLOADIMAGE.getValue()) {
                    Log.e(Tag, "Uploaded Image");
                    // Counting before the comparison makes the counter the index of the next
                    // photo.
                    PhotoListUploadedCount++;

                    if (uploadingPhoto != null) {
                        // the server has the images now, so their local rows go with the photo
                        for (PhotoListInner innerPhoto : PhotoListInner.getInnerPhotoByCode(uploadingPhoto.getCode())) {
                            innerPhoto.delete();
                        }
                        uploadingPhoto.delete();
                    }
                    // With photoListSize 3, the third success raises the count to 3 and falls
                    // through to the completion branch.
                    if (PhotoListUploadedCount < photoListSize) {
                        Log.e(TAG + PhotoListUploadedCount + "On success method", "Photo uploaded");
                        UploadPhotoToServerByIndex(PhotoListUploadedCount);
                    } else {
                        if (listphoto != null) {
                            listphoto.clear();
                        }
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        btnSyncLocaly.setText("Sync Data : (0)");
                        Utility.showToast(context, "All Data Uploaded successfully");
                    }
                } else if (taskCode == EnumTypes.WebServiceType.UPLOADRESIDANCE.getValue()||
                        taskCode == EnumTypes.WebServiceType.UPLOADELECTRIC.getValue()||
                taskCode == EnumTypes.WebServiceType.UPDATE_ELECTRIC.getValue()||
                taskCode == EnumTypes.WebServiceType.UPLOAD_ELECTRIC_INSTALLATION.getValue()) {
                    // All four residence-style endpoints share this branch, so any of them moves
                    // the residence chain forward.
                    ResidanceUploadedCount++;
                    if (uploadingResidance != null) {
                        // Deletes the stored row. The in-memory listResidance is not changed, so
                        // the index passed to the next call still points at the right element.
                        uploadingResidance.delete();
                    }


                    // With ResiDanceListSize 2, the first success sends index 1 and the second
                    // reaches the completion branch.
                    if (ResidanceUploadedCount < ResiDanceListSize) {
                        Log.e(TAG + ResidanceUploadedCount + "On success method", "Residance uploaded");
                        UploadResidanceDattaServerByIndex(ResidanceUploadedCount);
                    } else if (ResidanceUploadedCount == ResiDanceListSize) {
                        if (listResidance != null) {
                            listResidance.clear();
                        }
                        // residence data done, continue with the photos, if there are any
                        PhotoListUploadedCount = 0;
                        if (PhotoListUploadedCount < photoListSize) {
                            UploadPhotoToServerByIndex(PhotoListUploadedCount);
                        } else {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            btnSyncLocaly.setText("Sync Data : (0)");
                            Utility.showToast(context, "All Data Uploaded successfully");
                        }
                    }
                    Log.e(Tag, "Uploaded Residance");
                }
            } catch (Exception e) {
                // Errors from parsing, deleting or starting the next request end the sync with the
                // no-record message.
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
        // The counters are not advanced, so the chain stops. The next sync press reloads the photo
        // list, so photos already deleted are not sent again.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        Utility.showToast(context, context.getString(R.string.server_busy));
    }

    /**
     * Connection failures are ignored, so location keeps its last value, or 0.0 if no fix ever
     * arrived.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects right away; the fix is requested again in onConnected.
        Log.i(TAG, "Connection suspended");
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough to read the last known fused location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location == null) {  // no last location yet: ask FusedLocation for updates
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
            } else {
                handleNewLocation(location);
            }
        }
    }

    /**
     * On Android M and above, returns false unless both coarse and fine location permissions are
     * granted. Below M, or if the check throws, it returns true.
     */
    private boolean isInnerLocationOnOrNot() {
        boolean isInnerLocationOn = true;
        int currentapiVersion;
        try {
            currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                int permissionCheckCorseLocation = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                int permissionCheckForFineLocation = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionCheckCorseLocation != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                if (permissionCheckForFineLocation != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } else {
                isInnerLocationOn = true;
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        return isInnerLocationOn;
    }


    /**
     * Receives the address lookup result from FetchAddressIntentService and resumes the upload
     * chain named by the echoed locationFor value.
     */
    class AddressResultReceiver extends ResultReceiver {

        /**
         * Create a new ResultReceive to receive results.  Your
         * {@link #onReceiveResult} method will be called from the thread running
         * <var>handler</var> if given, or from an arbitrary thread if null.
         *
         * @param handler
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Display the address string or an error message sent from the intent service.
            String mAddressOutput = resultData.getString("com.privera.surveyreports.RESULT_DATA_KEY");
            // Read from the result bundle, so the service must send back the value it got in the
            // request intent.
            int locationFor = resultData.getInt("com.privera.surveyreports.LOCATION_DATA_FOR");
            if (resultCode == Constants.SUCCESS_RESULT) {
                // Resumes at the current counter, so the same photo or residence that was waiting
                // for an address is sent.
                if (locationFor == Constants.LOCATIN_FOR_UPLOAD) {
                    currentAddres = mAddressOutput;
                    UploadPhotoToServerByIndex(PhotoListUploadedCount);
                } else if (locationFor == Constants.LOCATIN_FOR_UPLOAD_DIRECT_RESIDANCE) {
                    UploadResidanceDattaServerByIndex(ResidanceUploadedCount);
                }
            } else {
                // On failure the service's message string is shown as the toast text.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Utility.showToast(context, mAddressOutput);
            }
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // Called by the fused provider for each update from the request made in onConnected.
        handleNewLocation(location);
    }

    private void handleNewLocation(Location location){
        // Null fixes are skipped, so the last good coordinates stay in place.
        if (location != null) {
            this.location = location;
            latitude=location.getLatitude();
            longitude=location.getLongitude();
        }
    }


    /**
     * Has no body; the only location-update request in this class is made from onConnected.
     */
    protected void startLocationUpdates() {
    }



}

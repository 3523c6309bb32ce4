/*
 * Drives a survey form for solar street-light installations. The user picks state, then city, then
 * district through cascading spinners. Picking a district fetches its wards from the server, and
 * picking a ward fetches the matching records and opens SearchListActivity. The record chosen
 * there comes back through onActivityResult, prefills the form, creates a Residence and enables
 * photo capture and submit. Camera results are compressed into Photo objects in listPhoto, and
 * their result intents are kept in listOfIntent. Submit requires at least one capture. It copies
 * every field into the Residence and saves it, then saveDataLocaly stores the photos, deletes the
 * captured images and finishes the screen.
 */
package com.privera.orientsurvey.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.privera.orientsurvey.R;
import com.privera.orientsurvey.enumeration.EnumTypes;
import com.privera.orientsurvey.modal.Data;
import com.privera.orientsurvey.modal.GetApplication;
import com.privera.orientsurvey.modal.Photo;
import com.privera.orientsurvey.modal.PhotoListInner;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.modal.SearchModel;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.service.FetchLocation;
import com.privera.orientsurvey.utils.DataUtils;
import com.privera.orientsurvey.utils.FileUtils;
import com.privera.orientsurvey.utils.NameSpaceCpvSingleton;
import com.privera.orientsurvey.utils.Utility;
import com.privera.orientsurvey.webservice.ApiClient;
import com.privera.orientsurvey.webservice.OnApiCallCompletionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the listener to every ApiClient it creates, so all web-service replies arrive
 * in onSuccess or onFailure and are told apart by task code.
 */
public class SolarInstallationActivity extends AppCompatActivity implements OnApiCallCompletionListener {
    private Spinner spinnerPaintingRequired, spinnerState, spinnerDistrict, spinnerWardNumber, spinnerCity, spinnerPoleType;
private Spinner spinnerTypeOfStLight,spinnerArmToBeRepc,spinnerSpanInMeter,spinnerLugs,spinnerMcb,spinnerJunctionBox,spinnerEarting,spinnerStatusOfStreetLight,spinnerClaimpReplce;
/**
 * A free-text field despite its name: it is filled from the chosen record's constituency and read
 * back as text in saveData.
 */
private EditText spinnerConstituency;
/**
 * Shows the address held by Utility and is also handed to FetchLocation. Its text is refreshed on
 * some edits and selections and is saved as the record's geo location.
 */
private TextView tvGeoLocation;

    /**
     * Stays hidden until a record has been chosen in the search list.
     */
    private LinearLayout lntBottomView;
    /**
     * Holds the extra clamp input and is toggled by the clamp spinner's listener, which saveData
     * registers.
     */
    private LinearLayout lnrClaimp;
    private Spinner spinnerPoleHeight;
    private Spinner spinnerUPID;
    /**
     * Used by onResume to check whether the GPS provider is on.
     */
    private LocationManager manager;
    private Button btnUploadPhoto;
    /**
     * Request code passed to startResolutionForResult when the location-settings dialog is shown;
     * it differs from the search list's request code 1.
     */
    public static final int REQUEST_CHECK_SETTINGS = 2;
    /**
     * Submit button
     */
    private Button btnSubmit;
    private EditText etRoadWidth;
    private EditText etLocation;
    private EditText etVillage;
    private EditText etRemarks;
    private EditText etPoleNumber;
    private EditText etPoleLocation;


    private EditText etSwitchPoint;
    private EditText etCityOther;
    /**
     * lnrPhotoView starts disabled and is enabled only once a record has been chosen.
     */
    private LinearLayout llCityOther,lnrPhotoView;

    private EditText etListListLocationWithNumber;
    private EditText etClaimpOther;




    /**
     * Cached spinner selections used as query parameters for the ward and record requests. They
     * are overwritten only when a real item is picked, so choosing the placeholder leaves the
     * previous value.
     */
    private String state;
    private String district;
    private String wardNumber;
    private String city;
    private EditText etDistrictOther;
    private LinearLayout llDistrictOther;
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private final int REQUEST_SELECT_PICTURE = 1011;
    /**
     * The file the camera writes to. startCamera sets it and onActivityResult reads it, so only
     * one capture can be pending at a time.
     */
    private File tempFile;
    private Context context;
    /**
     * Id of the view tapped to start the camera; its ImageButton receives the thumbnail.
     */
    private int viewId;
    /**
     * Null until a record is chosen; onActivityResult creates it then, which is also when submit
     * becomes enabled.
     */
    Residence residence;
    Gson gson;
    /**
     * Photos captured in this session, in order. Each one's 1-based position becomes its photo id.
     */
    List<Photo> listPhoto;
    String currentTime = "";
    /**
     * Becomes true only after saveData completes without an exception, and gates the upload
     * button.
     */
    private boolean saveData = false;

    /**
     * Camera result intents in capture order. The size of this list is the photo count that submit
     * checks, and the data URIs are deleted through the content resolver after saving.
     */
    private List<Intent> listOfIntent = new ArrayList<>();
    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solar_installation_form);
        context = this;
        gson = new Gson();
        lnrPhotoView = (LinearLayout) findViewById(R.id.lnrPhotoView);
        // Photo capture stays unavailable until a record is selected and onActivityResult enables
        // this layout.
        lnrPhotoView.setEnabled(false);

        this.manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
        // Find the views
        spinnerWardNumber = (Spinner) findViewById(R.id.spinnerWardNumber);
        etSwitchPoint= (EditText)findViewById(R.id.etSwitchPoint);
        etRoadWidth= (EditText)findViewById(R.id.etRoadWidth);
        etPoleNumber= (EditText)findViewById(R.id.etPoleNumber);

        etLocation= (EditText)findViewById(R.id.etLocation);
        etRemarks= (EditText)findViewById(R.id.etRemarks);
        etClaimpOther= (EditText)findViewById(R.id.etClaimpOther);

        etVillage= (EditText)findViewById(R.id.etVillage);
        etPoleLocation= (EditText)findViewById(R.id.etPoleLocation);
        etListListLocationWithNumber= (EditText)findViewById(R.id.etListListLocationWithNumber);

        spinnerUPID = (Spinner)findViewById(R.id.spinnerUPID);
        lntBottomView = (LinearLayout) findViewById(R.id.lntBottomView);
        lntBottomView.setVisibility(View.GONE);

        tvGeoLocation = (TextView) findViewById(R.id.tvGeoLocation);
        // Shows the last known address first, then registers the view with FetchLocation and
        // initialises it with this activity.
        tvGeoLocation.setText(Utility.getInstance(this).getAddress());
        FetchLocation.getInstance().setText(tvGeoLocation);
        FetchLocation.getInstance().init(this);

        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerPoleHeight = (Spinner) findViewById(R.id.spinnerPoleHeight);
        spinnerPoleType = (Spinner) findViewById(R.id.spinnerPoleType);
        spinnerConstituency = (EditText) findViewById(R.id.spinnerConstituency);
        spinnerDistrict = (Spinner) findViewById(R.id.spinnerDistrict);
        spinnerCity = (Spinner) findViewById(R.id.spinnerCity);
        spinnerPoleType = (Spinner) findViewById(R.id.spinnerPoleType);

        etCityOther = (EditText) findViewById(R.id.etCityOther);
        llCityOther = (LinearLayout) findViewById(R.id.llCityOther);
        etDistrictOther = (EditText) findViewById(R.id.etDistrictOther);
        llDistrictOther = (LinearLayout) findViewById(R.id.llDistrictOther);

        spinnerPaintingRequired = (Spinner) findViewById(R.id.spinnerPaintingRequired);
        spinnerTypeOfStLight=(Spinner)findViewById(R.id.spinnerTypeOfStLight);
        spinnerArmToBeRepc=(Spinner)findViewById(R.id.spinnerArmToBeRepc);
        spinnerClaimpReplce=(Spinner)findViewById(R.id.spinnerClaimpReplce);
        lnrClaimp= (LinearLayout) findViewById(R.id.lnrClaimp);

        spinnerStatusOfStreetLight=(Spinner)findViewById(R.id.spinnerStatusOfStreetLight);
        spinnerEarting=(Spinner)findViewById(R.id.spinnerEarting);

        spinnerSpanInMeter=(Spinner)findViewById(R.id.spinnerSpanInMeter);
        spinnerLugs=(Spinner)findViewById(R.id.spinnerLugs);
        spinnerMcb=(Spinner)findViewById(R.id.spinnerMcb);
        spinnerJunctionBox=(Spinner)findViewById(R.id.spinnerJunctionBox);
        btnUploadPhoto = (Button) findViewById(R.id.btnUploadPhoto);
        // Uploading is allowed only after a successful saveData; saveDataLocaly then stores the
        // photos and always finishes the activity.
        btnUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(saveData==false) {
                    Toast.makeText(SolarInstallationActivity.this, "Save data first!!", Toast.LENGTH_LONG).show();
                }else {

                    saveDataLocaly();
                }
            }
        });
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // Enabled in onActivityResult once a record has been chosen.
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one camera result must be recorded. saveData runs first and
                // saveDataLocaly second, only once the residence is saved, and saveDataLocaly
                // always finishes the screen.
                if (listOfIntent.size() <1) {
                    Toast.makeText(SolarInstallationActivity.this, "Take photo first!!", Toast.LENGTH_LONG).show();
                } else {
                    saveData();
                    if (saveData) {
                        saveDataLocaly();
                    }
                }
            }
        });


        listPhoto = new ArrayList<>();

        etPoleNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged (CharSequence charSequence, int i, int i1, int i2) {
                // Once the pole number is down to zero or one character, for example after
                // clearing it, the geo location text is reset to Utility's stored address.
                if(charSequence.toString().length()<2) {
                    tvGeoLocation.setText(Utility.getInstance(SolarInstallationActivity.this).getAddress());
                }
            }

            @Override
            public void afterTextChanged (Editable editable) {

            }
        });
        // Each child spinner in the chain stays disabled until its parent holds a real
        // (non-placeholder) selection.
        spinnerCity.setEnabled(false);
        spinnerDistrict.setEnabled(false);
        spinnerWardNumber.setEnabled(false);
        // A real state stores the value and fills the city spinner from DataUtils. The placeholder
        // only disables the city spinner and keeps its old items and the cached state.
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
                // Any item whose text contains "--Select--" counts as the placeholder.
                if (spinnerState.getSelectedItem() != null && !spinnerState.getSelectedItem().toString
                        ().contains("--Select--")) {
                    state = spinnerState.getSelectedItem().toString();
                    spinnerCity.setEnabled(true);
                    loadSpinnerData(spinnerCity, Arrays.asList(DataUtils.getInstance(context).getCityByState(state)));
                } else {
                    spinnerCity.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same pattern one level down: a real city loads its districts from DataUtils.
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
                if (spinnerCity.getSelectedItem() != null && !spinnerCity.getSelectedItem().toString
                        ().contains("--Select--")) {
                    city = spinnerCity.getSelectedItem().toString();
                    spinnerDistrict.setEnabled(true);
                    loadSpinnerData(spinnerDistrict, Arrays.asList(DataUtils.getInstance(context).getDistrictByCity(city)));
                } else {
                    spinnerDistrict.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A real district triggers an asynchronous SOLAR_WARD GET with state, city and district.
        // The ward spinner is enabled at once, but its items arrive later in onSuccess.
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
                if (spinnerDistrict.getSelectedItem() != null && !spinnerDistrict.getSelectedItem()
                        .toString().contains("--Select--")) {
                    district = spinnerDistrict.getSelectedItem().toString();
                    Map<String, Object> params = new HashMap<>();
                    params.put("State", state);
                    params.put("City", city);
                    params.put("District", district);
                    new ApiClient(SolarInstallationActivity.this, SolarInstallationActivity.this, EnumTypes.WebServiceType.SOLAR_WARD.getValue(),
                            "GET", params, true, "").getResponse();
                    spinnerWardNumber.setEnabled(true);
                    tvGeoLocation.setText(Utility.getInstance(SolarInstallationActivity.this).getAddress());
                } else {
                    spinnerWardNumber.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A real ward sends a GetSolarAll GET with all four location values. Its reply opens the
        // search list. There is no else branch, so the placeholder changes nothing here.
        spinnerWardNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
                if (spinnerWardNumber.getSelectedItem() != null && !spinnerWardNumber.getSelectedItem()
                        .toString().contains("--Select--")) {
                    wardNumber = spinnerWardNumber.getSelectedItem().toString();
                    Map<String, Object> params = new HashMap<>();
                    params.put("State", state);
                    params.put("City", city);
                    params.put("District", district);
                    params.put("Ward", wardNumber);
                    new ApiClient(SolarInstallationActivity.this, SolarInstallationActivity.this, EnumTypes.WebServiceType.GetSolarAll.getValue(),
                            "GET", params, true, "").getResponse();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Puts the "--Select--" placeholder at position 0 ahead of the given items, so ["A","B"]
     * becomes ["--Select--","A","B"]. Setting a new adapter replaces the spinner's previous items.
     */
    private void loadSpinnerData (Spinner spinner, List dataArray) {
        ArrayList<String> alTemp = new ArrayList<>();
        alTemp.add("--Select--");
        alTemp.addAll(dataArray);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R
                .layout.simple_spinner_item, alTemp);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        spinner.setAdapter(adapter);
    }

    /**
     * Builds a one-entry parameter map with a fixed State value.
     */
    private Map<String, Object> getStateParams () {
        Map<String, Object> params = new HashMap<>();
        params.put("State", "BR");
        return params;
    }

    /**
     * Builds the same fixed one-entry State map as getStateParams.
     */
    private Map<String, Object> getDistrictParams () {
        Map<String, Object> params = new HashMap<>();
        params.put("State", "BR");
        return params;
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Runs on every resume, including after returning from the camera or the search list. It
        // asks for location to be enabled whenever the GPS provider is off.
        if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
            displayLocationSettingsRequest();
        }

    }

    /**
     * Builds a high-accuracy location request (10 s interval, 5 s fastest) and asks Play services
     * whether the device settings satisfy it. Only RESOLUTION_REQUIRED acts, by showing the system
     * dialog. Other statuses and a failed dialog launch are ignored. The client is disconnected
     * once the answer is in.
     */
    public void displayLocationSettingsRequest() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi( LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult (LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(SolarInstallationActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;
                    default:
                        break;
                }
                googleApiClient.disconnect();
            }
        });
    }
    /**
     * Closes the screen without saving.
     */
    public void onBackButton (View v) {
        finish();
    }


    /**
     * Copies every form value into residence and persists it. Placeholder selections and blank
     * text are stored as empty strings. Any exception is caught: a null residence, or a latitude
     * or longitude string that does not parse as a double, shows the error toast, leaves saveData
     * false and skips residence.save().
     */
    private void saveData () {
        try {
            residence.setCode(GetApplication.getCode());
            // Uses the same fixed case id that saveDataLocaly gives the photo record.
            residence.setCaseId("2");
            // One timestamp serves as both the current time and the upload date, so they always
            // match.
            currentTime = Utility.getCurrentTime();
            residence.setCurrentTime(currentTime);
            residence.setDateuploaded(currentTime);
            // Coordinates are kept as strings in Utility and parsed here; an empty or malformed
            // value throws into the catch below.
            residence.setLattitude(Double.parseDouble(Utility.getInstance(context).getLattitude()));
            residence.setLongitude(Double.parseDouble(Utility.getInstance(context).getLongitude()));


            if (spinnerState.getSelectedItem() != null && !spinnerState.getSelectedItem()
                    .toString().contains("--Select--")) {
                residence.setState(spinnerState.getSelectedItem().toString());
            } else {
                residence.setState("");
            }
            String constituency = spinnerConstituency.getText().toString().trim();
            if (constituency != null && !constituency.trim().isEmpty()) {
                residence.setConstituency(constituency);
            } else {
                residence.setConstituency("");
            }

            if (spinnerDistrict.getSelectedItem() != null && !spinnerDistrict.getSelectedItem().toString().contains("--Select--")) {
                residence.setDistrict(spinnerDistrict.getSelectedItem().toString());
            } else {
                residence.setDistrict("");
            }

            if (spinnerCity.getSelectedItem() != null && !spinnerCity.getSelectedItem().toString().contains("--Select--")) {
                residence.setCity(spinnerCity.getSelectedItem().toString());
            } else {
                residence.setCity("");
            }

            if (spinnerUPID.getSelectedItem() != null && !spinnerUPID.getSelectedItem().toString().contains("--Select--")) {
                residence.setUPID(spinnerUPID.getSelectedItem().toString());
            } else {
                residence.setUPID("");
            }


            if (spinnerPoleType.getSelectedItem() != null && !spinnerPoleType.getSelectedItem().toString().contains("--Select--")) {
                residence.setType_Pole(spinnerPoleType.getSelectedItem().toString());
            } else {
                residence.setType_Pole("");
            }
            if (spinnerPaintingRequired.getSelectedItem() != null && !spinnerPaintingRequired.getSelectedItem().toString().contains("--Select--")) {
                residence.setPainting(spinnerPaintingRequired.getSelectedItem().toString());
            } else {
                residence.setPainting("");
            }
            if (spinnerTypeOfStLight.getSelectedItem() != null && !spinnerTypeOfStLight.getSelectedItem().toString().contains("--Select--")) {
                residence.setStreet_Light(spinnerTypeOfStLight.getSelectedItem().toString());
            } else {
                residence.setStreet_Light("");
            }
            if (spinnerArmToBeRepc.getSelectedItem() != null && !spinnerArmToBeRepc.getSelectedItem().toString().contains("--Select--")) {
                residence.setArm(spinnerArmToBeRepc.getSelectedItem().toString());
            } else {
                residence.setArm("");
            }
            if (spinnerClaimpReplce.getSelectedItem() != null && !spinnerClaimpReplce.getSelectedItem().toString().contains("--Select--")) {
                residence.setClamp_Pair(spinnerClaimpReplce.getSelectedItem().toString());
            } else {
                residence.setClamp_Pair("");
            }
            // Shows the other-clamp section when the selected item equals "Yes" in any letter
            // case, and hides it otherwise. Each call of saveData replaces the previous listener.
            spinnerClaimpReplce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected (AdapterView<?> adapterView, View view, int position, long id) {
                    String strSelectedItem = (String) spinnerClaimpReplce.getItemAtPosition(position);

                    if (strSelectedItem.equalsIgnoreCase("Yes")) {
                        lnrClaimp.setVisibility(View.VISIBLE);

                    } else {
                        lnrClaimp.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected (AdapterView<?> adapterView) {
                }
            });
            if (spinnerStatusOfStreetLight.getSelectedItem() != null && !spinnerStatusOfStreetLight.getSelectedItem().toString().contains("--Select--")) {
                residence.setStatus_Street(spinnerStatusOfStreetLight.getSelectedItem().toString());
            } else {
                residence.setStatus_Street("");
            }
            if (spinnerLugs.getSelectedItem() != null && !spinnerLugs.getSelectedItem().toString().contains("--Select--")) {
                residence.setLugs(spinnerLugs.getSelectedItem().toString());
            } else {
                residence.setLugs("");
            }
            if (spinnerPoleHeight.getSelectedItem() != null && !spinnerPoleHeight.getSelectedItem().toString().contains("--Select--")) {
                residence.setPole_Height(spinnerPoleHeight.getSelectedItem().toString());
            } else {
                residence.setPole_Height("");
            }
            if (spinnerMcb.getSelectedItem() != null && !spinnerMcb.getSelectedItem().toString().contains("--Select--")) {
                residence.setMcb(spinnerMcb.getSelectedItem().toString());
            } else {
                residence.setMcb("");
            }
            if (spinnerEarting.getSelectedItem() != null && !spinnerEarting.getSelectedItem().toString().contains("--Select--")) {
                residence.setEarthing(spinnerEarting.getSelectedItem().toString());
            } else {
                residence.setEarthing("");
            }
            if (spinnerSpanInMeter.getSelectedItem() != null && !spinnerSpanInMeter.getSelectedItem().toString().contains("--Select--")) {
                residence.setSpan_Meters(spinnerSpanInMeter.getSelectedItem().toString());
            } else {
                residence.setSpan_Meters("");
            }
            if (spinnerJunctionBox.getSelectedItem() != null && !spinnerJunctionBox.getSelectedItem().toString().contains("--Select--")) {
                residence.setJunction(spinnerJunctionBox.getSelectedItem().toString());
            } else {
                residence.setJunction("");
            }

            if (spinnerWardNumber.getSelectedItem() != null && !spinnerWardNumber.getSelectedItem().toString().contains("--Select--")) {
                residence.setWard_No(spinnerWardNumber.getSelectedItem().toString());
            } else {
                residence.setWard_No("");
            }
            String roadWidth = etRoadWidth.getText().toString().trim();
            if (roadWidth != null && !roadWidth.trim().isEmpty()) {
                residence.setRaod_width(roadWidth);
            } else {
                residence.setRaod_width("");
            }
            String village = etVillage.getText().toString().trim();
            if (village != null && !village.trim().isEmpty()) {
                residence.setVillage(village);
            } else {
                residence.setVillage("");
            }
            String poleLocation = etPoleLocation.getText().toString().trim();
            if (poleLocation != null && !poleLocation.trim().isEmpty()) {
                residence.setPole_Location(poleLocation);
            } else {
                residence.setPole_Location("");
            }
            String listNumber = etListListLocationWithNumber.getText().toString().trim();
            if (listNumber != null && !listNumber.trim().isEmpty()) {
                residence.setList_Location(listNumber);
            } else {
                residence.setList_Location("");
            }

            String geoLocation = tvGeoLocation.getText().toString().trim();
            if (geoLocation != null && !geoLocation.trim().isEmpty()) {
                residence.setGeoLocation(geoLocation);
            } else {
                residence.setGeoLocation("");
            }
            String loacation = etLocation.getText().toString().trim();
            if (loacation != null && !loacation.trim().isEmpty()) {
                residence.setLocation(loacation);
            } else {
                residence.setLocation("");
            }

            String claimpPair = etClaimpOther.getText().toString().trim();
            if (claimpPair != null && !claimpPair.trim().isEmpty()) {
                residence.setClamp_Pair_Other(claimpPair);
            } else {
                residence.setClamp_Pair_Other("");
            }

            String remark= etRemarks.getText().toString().trim();
            if (remark != null && !remark.trim().isEmpty()) {
                residence.setReMarks(remark);
            } else {
                residence.setReMarks("");
            }

            // Marks the record as saved locally and awaiting upload before it is persisted.
            residence.setUploadStaus("uploadedLocalpending");
            residence.save();
            Toast.makeText(this, "Data saved successfully!!", Toast.LENGTH_LONG).show();
            // Set only after residence.save() returns, which lets the upload button proceed.
            saveData = true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Some error occured", Toast.LENGTH_LONG).show();
            saveData = false;
        }
    }

    /**
     * Public View handler: it records which view was tapped so the thumbnail lands on that button,
     * then opens the camera.
     */
    public void onClick (View v) {
        viewId = v.getId();
        startCamera();
    }

    /**
     * Names the file after the current time in milliseconds, so a clock reading of 12345 gives
     * "12345.jpg" in the "Captured" folder. EXTRA_OUTPUT makes the camera write the full image to
     * that URI rather than return a small preview.
     */
    private void startCamera () {
        String filename = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".jpg");
        tempFile = FileUtils.getFile("Captured", filename);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(tempFile, this));
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * Wraps compressed image bytes in a Photo tagged with the current code and the device
     * coordinates, and appends it to listPhoto. Any failure, such as coordinates that do not
     * parse, is logged and passed on to the caller, and the photo is then not added.
     */
    private void addPhotoObjectIntoList (byte[] img) {

        try {

            Photo photo = new Photo();
            photo.setCode(GetApplication.getCode());
            photo.setVtypeId("1");
            photo.setPhotoId("1");
            photo.setPhotoImage(img);
            // The id ends up as the 1-based position: with two photos already in the list, the new
            // one gets "3".
            photo.setPhotoId(String.valueOf((listPhoto.size() + 1)));
            photo.setLattitude(Double.parseDouble(Utility.getInstance(this).getLattitude()));
            photo.setLongitude(Double.parseDouble(Utility.getInstance(this).getLongitude()));
            photo.setUploadStaus("uploadedServer");
            listPhoto.add(photo);

            GetApplication.showMessage(this, "Photo save successfully");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * Removes the stored Photo rows for the current code, the residence and the UserCases entry
     * for the singleton's uploadingCaseCode. It then finishes the two activities held by
     * NameSpaceCpvSingleton and flags background data as uploaded. Exceptions are swallowed.
     */
    private void deleteUploadedData () {
        try {
            List<Photo> listphotoDataBase = new ArrayList<Photo>(0);
            listphotoDataBase = Photo.getPhotoByCode(GetApplication.getCode());
            if (listphotoDataBase != null && listphotoDataBase.size() > 0) {
                for (int i = 0; i < listphotoDataBase.size(); i++) {
                    Photo photo = listphotoDataBase.get(i);
                    if (photo != null) {
                        Log.e("TAG", "Photo delete");
                        photo.delete();
                        if (listOfIntent != null && listOfIntent.size() > 0) {
                            if (listOfIntent.get(i) != null && listOfIntent.get(i).getData() != null) {
                                getContentResolver().delete(listOfIntent.get(i).getData(), null, null);
                            }
                            listOfIntent.clear();
                        }
                    }
                }
            }
            if (residence != null) {
                Log.e("TAG", "resiance Deleted");
                residence.delete();
            }
            UserCases usercase = UserCases.getCaseByCodeId(NameSpaceCpvSingleton.getInstance().uploadingCaseCode);
            if (usercase != null) {
                Log.e("TAG", "Case Deleted");
                usercase.delete();
            }
            // If either activity reference is null, the exception lands in the catch and the
            // uploaded flag below is not set.
            NameSpaceCpvSingleton.getInstance().residenceDetailActivity.finish();
            NameSpaceCpvSingleton.getInstance().uploadPhotoActivity.finish();
            NameSpaceCpvSingleton.getInstance().hasBackGroundDataUploaded = true;


        } catch (Exception ex) {
            ex.getMessage();
        }
    }
    /**
     * Saves each captured photo as a PhotoListInner named code_n.jpg with n counted from 1, so for
     * code C the second photo is C_2.jpg. It then saves the first Photo with case id "2" and
     * pending status and deletes the case and the gallery images. Exceptions are swallowed, and
     * RESULT_OK and finish always follow. With no photos, objPhoto stays null, the save step
     * throws inside the try and the activity still finishes.
     */
    private void saveDataLocaly () {
        try {

            Photo objPhoto=null;
            PhotoListInner objPhotoInnerList = null;
            int id = 1;
            for (int p = 0; p < listPhoto.size(); p++) {
                Photo photo = listPhoto.get(p);
                objPhoto=listPhoto.get(0);
                if (photo != null) {
                    objPhotoInnerList = new PhotoListInner();
                    objPhotoInnerList.setCode(GetApplication.getCode());
                    objPhotoInnerList.setImageName(GetApplication.getCode() + "_" + id + ".jpg");
                    objPhotoInnerList.setPhotoImage(photo.getPhotoImage());
                    objPhotoInnerList.save();
                }
                // The counter advances even for null entries, so each image name matches the
                // photo's list position.
                id = id + 1;
            }
            objPhoto.setCaseId("2");
            objPhoto.setUploadStaus("uploadedLocalpending");
            objPhoto.save();
            deletPhotoFromGallery();
        } catch (Exception ex) {
            ex.getMessage();
        }
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Deletes the UserCases entry for the current code, then deletes each captured image through
     * the content resolver using the data URI of its result intent. Null intents and intents
     * without data are skipped, and the list is cleared afterwards. Failures in the image
     * deletion are ignored.
     */
    private void deletPhotoFromGallery () {
        UserCases usercase = UserCases.getCaseByCodeId(GetApplication.getCode());
        if (usercase != null) {
            Log.e("TAG", "Case Deleted");
            usercase.delete();
        }
        try {
            if (listOfIntent != null && listOfIntent.size() > 0) {
                for (int i = 0; i < listOfIntent.size(); i++) {
                    if (listOfIntent.get(i) != null && listOfIntent.get(i).getData() != null) {
                        getContentResolver().delete(listOfIntent.get(i).getData(), null, null);
                    }
                }
                listOfIntent.clear();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case 1: {
                        Data dataModel = (Data) data.getSerializableExtra("DATA");
                        // Sets the global code that later names the residence, the photos and the
                        // stored image files.
                        GetApplication.setCode(dataModel.getCODE());
                        // A new Residence is created for each chosen record, replacing any earlier
                        // one.
                        residence = new Residence();
                        residence.setSurveyType("S_INSTALLATION");
                        residence.setProduct(dataModel.getPRODUCT());
                        spinnerConstituency.setText(dataModel.getConstituency());

                        lnrPhotoView.setEnabled(true);
                        btnSubmit.setEnabled(true);
                        etVillage.setText(dataModel.getVillage());
                        etPoleLocation.setText(dataModel.getPole_Location());
                        etListListLocationWithNumber.setText(dataModel.getList_Location());
                        etRemarks.setText(dataModel.getRemarks());



                        lntBottomView.setVisibility(View.VISIBLE);
                        // The other-city and other-district fields are shown and copied into the
                        // residence only when the record has a non-empty value.
                        if (dataModel.getOther_City() != null && !TextUtils.isEmpty(dataModel.getOther_City())) {
                            etCityOther.setText(dataModel.getOther_City());
                            llCityOther.setVisibility(View.VISIBLE);
                            residence.setCity_Other(dataModel.getOther_City());
                        }
                        if (dataModel.getOther_District() != null && !TextUtils.isEmpty(dataModel.getOther_District())) {
                            etDistrictOther.setText(dataModel.getOther_District());
                            llDistrictOther.setVisibility(View.VISIBLE);
                            residence.setDistrict_Other(dataModel.getOther_District());
                        }
                        break;
                    }
                    case REQUEST_SELECT_PICTURE: {

                        // Resizes the captured file in place through FileUtils, using tempFile as
                        // both source and target.
                        ImageButton button = (ImageButton) findViewById(viewId);
                        File file = FileUtils.getResizedImage(this, tempFile, tempFile);

                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            // A sample size of 2 decodes at half width and height, for example a
                            // 4000x3000 capture becomes 2000x1500, which reduces memory use.
                            options.inSampleSize = 2;
                            Bitmap bitmap = BitmapFactory.decodeFile(file.toString(), options);

                            // The thumbnail is forced to 160x160 whatever the photo's aspect
                            // ratio.
                            Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
                            button.setImageBitmap(bitmapThumb);

                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // The half-size bitmap is re-encoded as JPEG at quality 100, and those
                            // bytes become the stored photo.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                            byte[] image = bos.toByteArray();
                            new FileInputStream(file).close();
                            addPhotoObjectIntoList(image);
                            // Recorded only once the photo is added, so its data URI can be deleted
                            // later and it counts toward the submit check.
                            listOfIntent.add(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                }

                break;
            }
            default: {
                break;
            }
        }
    }
    @Override
    public void onSuccess (String jsonString, int taskCode) {
        if (taskCode == EnumTypes.WebServiceType.SOLAR_WARD.getValue()) {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayList.add(jsonArray.getJSONObject(i).optString("Ward_No"));
                }
                // Loading a new adapter replaces any wards from an earlier district.
                loadSpinnerData(spinnerWardNumber, arrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (taskCode == EnumTypes.WebServiceType.GetSolarAll.getValue()) {
            ArrayList<Data> arrayList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each record is copied field by field into a Data object that
                    // onActivityResult later reads to prefill the form.
                    Data data = new Data();
                    data.setWard(jsonObject.optString("Ward"));
                    data.setConstituency(jsonObject.optString("Constituency"));
                    data.setVillage(jsonObject.optString("Village"));
                    data.setPole_Location(jsonObject.optString("Pole_Location"));
                    data.setList_Location(jsonObject.optString("List_Location"));
                    data.setRemarks(jsonObject.optString("Remarks"));
                    data.setLocation_Address(jsonObject.optString("Location_Address"));
                    data.setVisitDate(jsonObject.optString("VisitDate"));

                    data.setLATITUDE(jsonObject.optString("LATITUDE"));
                    data.setLANGTIUTE(jsonObject.optString("LANGTIUTE"));
                    data.setAGENT_NAME(jsonObject.optString("AGENT_NAME"));
                    data.setPRODUCT(jsonObject.optString("PRODUCT"));
                    data.setCODE(jsonObject.optString("CODE"));
                    data.setOther_City(jsonObject.optString("Other_City"));
                    data.setOther_District(jsonObject.optString("Other_District"));
                    arrayList.add(data);
                }
                // The records travel to SearchListActivity inside a SearchModel under "DATA", and
                // the chosen one returns through request code 1.
                SearchModel searchModel = new SearchModel();
                searchModel.setArray(arrayList);
                Intent intent = new Intent(this, SearchListActivity.class);
                intent.putExtra("DATA", searchModel);
                startActivityForResult(intent, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure (int responseCode) {

    }
}

/*
 * Drives a single-screen field form for a survey record: the user picks state, city and district
 * from linked spinners, fills text fields and other spinners, takes at least one photo with the
 * camera app, and submits. onCreate wires the views and listeners, and onResume asks for device
 * location to be turned on. The camera result path (onClick, startCamera, onActivityResult) adds a
 * Photo to listPhoto and the returned Intent to listOfIntent. saveData checks the form, builds and
 * saves a Residence, then calls saveDataLocaly, which stores the photo bytes as PhotoListInner
 * rows, deletes the captured images and finishes with RESULT_OK.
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
import com.privera.orientsurvey.R;
import com.privera.orientsurvey.modal.GetApplication;
import com.privera.orientsurvey.modal.Photo;
import com.privera.orientsurvey.modal.PhotoListInner;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.service.FetchLocation;
import com.privera.orientsurvey.utils.DataUtils;
import com.privera.orientsurvey.utils.FileUtils;
import com.privera.orientsurvey.utils.NameSpaceCpvSingleton;
import com.privera.orientsurvey.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SolarSurveyActivity extends AppCompatActivity {
    /**
     * Request code for the location-settings dialog; onActivityResult matches it and returns
     * without doing anything.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;
    private Context context;
    private EditText etWardNumber;
    private EditText etSwitchPoint;
    private EditText etRoadWidth;
    private EditText etPoleNumber;
    private EditText etLocation;
    private EditText etRemarks;
    private Button btnUploadPhoto;
    private Button btnSubmit;
    /**
     * state, city and district are written by the spinner listeners, not by saveData, which later
     * reads city and district to decide whether the "OTHER" text fields are required.
     */
    private String state;
    private String city;
    private String district;

    private Spinner spinnerUPID;
    private Spinner spinnerConstituency;
    private Spinner spinnerPoleType;
    private Spinner spinnerPaintingRequired;
    private Spinner spinnerTypeOfStLight;
    private Spinner spinnerArmToBeRepc;
    private Spinner spinnerClaimpReplce;
    private Spinner spinnerStatusOfStreetLight;
    private Spinner spinnerPoleHeight;
    private Spinner spinnerEarting;
    private Spinner spinnerSpanInMeter;
    private Spinner spinnerLugs;
    private Spinner spinnerMcb;
    private Spinner spinnerJunctionBox;
    private LinearLayout lnrClaimp;
    /**
     * Holds the time from Utility.getCurrentTime() taken at the last submit; it is used as both
     * the current time and the upload date.
     */
    String currentTime = "";
    /**
     * Set to true only after residence.save() succeeds in saveData, and back to false when
     * saveData catches an exception; the upload-photo button checks it.
     */
    private boolean saveData = false;
    private EditText etVillage,etPoleLocation,etListListLocationWithNumber;
    private LinearLayout llCityOther, llDistrictOther;
    private EditText etCityOther,etDistrictOther;
    private TextView tvGeoLocation;
    private EditText etClaimpOther;

    /**
     * Id of the view passed to onClick; onActivityResult looks this id up as an ImageButton to
     * show the thumbnail, so the clicked view must be an ImageButton.
     */
    private int viewId;
    /**
     * Request code for the camera capture; it differs from REQUEST_CHECK_SETTINGS (1), so
     * onActivityResult can tell the two results apart.
     */
    private final int REQUEST_SELECT_PICTURE = 1011;
    /**
     * File the camera app is told to write to; startCamera replaces it on each capture, so only
     * the latest capture is resized and decoded.
     */
    private File tempFile;
    /**
     * One entry is added for each capture that decodes successfully, so its size serves as the
     * count of photos taken, which saveData requires to be at least 1; the content URIs of these
     * intents are deleted after saving.
     */
    private List<Intent> listOfIntent = new ArrayList<Intent>();
    /**
     * Photos built from captured images, in capture order; saveDataLocaly turns each into a
     * PhotoListInner row and uses the first as the case's Photo record.
     */
    List<Photo> listPhoto;
    private Spinner spinnerState, spinnerCity,spinnerDistrict;

    /**
     * Built anew on each submit; it stays null until the first submit reaches saveData.
     */
    Residence residence;

    private LocationManager manager;
    /**
     * Binds every view, sets the geo-location text, connects the upload and submit buttons, and
     * adds the chained state → city → district spinner listeners.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.solar_survey_form);
        this.context = this;


        // Kept so that onResume can check whether the GPS provider is enabled.
        manager = (LocationManager)getSystemService( Context.LOCATION_SERVICE );

        etWardNumber = findViewById(R.id.etWardNumber);
        etSwitchPoint = findViewById(R.id.etSwitchPoint);
        etRoadWidth = findViewById(R.id.etRoadWidth);
        etPoleNumber = findViewById(R.id.etPoleNumber);
        etLocation = findViewById(R.id.etLocation);
        etRemarks = findViewById(R.id.etRemarks);

        etClaimpOther = findViewById(R.id.etClaimpOther);
        etVillage = findViewById(R.id.etVillage);
        etPoleLocation = findViewById(R.id.etPoleLocation);
        etListListLocationWithNumber = findViewById(R.id.etListListLocationWithNumber);
        spinnerUPID = findViewById(R.id.spinnerUPID);

        etCityOther = findViewById(R.id.etCityOther);;
        llCityOther = findViewById(R.id.llCityOther);
        etDistrictOther = findViewById(R.id.etDistrictOther);;
        llDistrictOther = findViewById(R.id.llDistrictOther);

        tvGeoLocation = findViewById(R.id.tvGeoLocation);
        // The geo-location label starts with Utility's stored address and is set again from the
        // same source when the pole number is shortened or a city or district is picked.
        tvGeoLocation.setText(Utility.getInstance(this).getAddress());
        // FetchLocation gets the TextView before init is called with this activity.
        FetchLocation.getInstance().setText(tvGeoLocation);
        FetchLocation.getInstance().init(this);

        // spinnerPoleType is looked up twice below; the second lookup assigns the same view again.
        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerPoleHeight = (Spinner) findViewById(R.id.spinnerPoleHeight);
        spinnerPoleType = (Spinner) findViewById(R.id.spinnerPoleType);
        spinnerConstituency = (Spinner) findViewById(R.id.spinnerConstituency);
        spinnerDistrict =  findViewById(R.id.spinnerDistrict);
        spinnerCity = (Spinner) findViewById(R.id.spinnerCity);
        spinnerPoleType = (Spinner) findViewById(R.id.spinnerPoleType);
        spinnerPaintingRequired = (Spinner) findViewById(R.id.spinnerPaintingRequired);
        spinnerTypeOfStLight = (Spinner) findViewById(R.id.spinnerTypeOfStLight);
        spinnerArmToBeRepc = (Spinner) findViewById(R.id.spinnerArmToBeRepc);
        spinnerClaimpReplce = (Spinner) findViewById(R.id.spinnerClaimpReplce);
        lnrClaimp = (LinearLayout) findViewById(R.id.lnrClaimp);
        spinnerStatusOfStreetLight = (Spinner) findViewById(R.id.spinnerStatusOfStreetLight);
        spinnerEarting = (Spinner) findViewById(R.id.spinnerEarting);
        spinnerSpanInMeter =  findViewById(R.id.spinnerSpanInMeter);
        spinnerLugs = (Spinner) findViewById(R.id.spinnerLugs);
        spinnerMcb = (Spinner) findViewById(R.id.spinnerMcb);
        spinnerJunctionBox = (Spinner) findViewById(R.id.spinnerJunctionBox);

        btnUploadPhoto = findViewById(R.id.btnUploadPhoto);
        // Upload is allowed only after a successful save; it then re-runs saveDataLocaly, which
        // stores the photos and finishes the activity.
        btnUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!saveData)
                    Toast.makeText(SolarSurveyActivity.this,"Save data first!!",Toast.LENGTH_LONG).show();
                else
                    saveDataLocaly();
            }
        });

        // Submit runs the whole check-and-save path; nothing is stored if a check fails.
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        listPhoto = new ArrayList<Photo>();

        // Watches the pole number only to refresh the geo-location label.
        etPoleNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires when the text is shorter than 2 characters, e.g. after it is cleared or is
                // down to one digit, and resets the label to Utility's address.
                if(charSequence.toString().length() < 2){
                    tvGeoLocation.setText(Utility.getInstance(SolarSurveyActivity.this).getAddress());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Setting data in spinner
        spinnerCity.setEnabled(false);
        // City and district start disabled; each level is enabled by the listener of the level
        // above it once a real item is picked.
        spinnerDistrict.setEnabled(false);

        // Picking a state fills the city spinner from DataUtils; picking the placeholder disables
        // the city spinner again but leaves its old items.
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The placeholder is matched with contains("--Select--"), so any item that
                // contains that text counts as unselected.
                if (spinnerState.getSelectedItem() != null && !spinnerState.getSelectedItem().toString().contains("--Select--")) {
                    state = spinnerState.getSelectedItem().toString();
                    spinnerCity.setEnabled(true);
                    // getCityByState returns an array; loadSpinnerData puts "--Select--" first,
                    // e.g. ["A","B"] becomes ["--Select--","A","B"].
                    loadSpinnerData(spinnerCity, Arrays.asList(DataUtils.getInstance(context).getCityByState(state)));
                }else{
                    spinnerCity.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Picking a city fills the district spinner, shows the free-text "other city" row for
        // OTHER, and refreshes the geo-location label whatever was picked.
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (spinnerCity.getSelectedItem() != null && !spinnerCity.getSelectedItem().toString().contains("--Select--")) {
                    city = spinnerCity.getSelectedItem().toString();
                    spinnerDistrict.setEnabled(true);
                    loadSpinnerData(spinnerDistrict, Arrays.asList(DataUtils.getInstance(context).getDistrictByCity(city)));

                    // The match ignores case, so "Other" also shows the row; any other city hides
                    // it and clears its text, so no stale value is saved.
                    if (city.equalsIgnoreCase("OTHER")) {
                        llCityOther.setVisibility(View.VISIBLE);

                    } else {
                        llCityOther.setVisibility(View.GONE);
                        etCityOther.setText("");
                    }

                }else{
                    spinnerDistrict.setEnabled(false);
                }

                tvGeoLocation.setText(Utility.getInstance(SolarSurveyActivity.this).getAddress());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Stores the district and toggles the "other district" row, but only once a state has been
        // chosen, because the district field is set only while state is non-null.
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (spinnerDistrict.getSelectedItem() != null && !spinnerDistrict.getSelectedItem().toString().contains("--Select--")) {
                    if (state != null) {
                        district = spinnerDistrict.getSelectedItem().toString();

                        tvGeoLocation.setText(Utility.getInstance(SolarSurveyActivity.this).getAddress());

                        if (district.equalsIgnoreCase("OTHER")) {
                            llDistrictOther.setVisibility(View.VISIBLE);
                        } else {
                            llDistrictOther.setVisibility(View.GONE);
                            etDistrictOther.setText("");
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



    }


    /**
     * Runs on every return to the foreground, including after the location-settings dialog closes,
     * so the request is shown again while GPS stays off.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if(!manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
           displayLocationSettingsRequest();
        }
    }

    /**
     * Asks Google Play services whether the device settings meet a high-accuracy location request
     * and, if the user can change them, shows the system dialog to do so.
     */
    public void displayLocationSettingsRequest() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        // Intervals are in milliseconds: updates every 10 s, and no faster than every 5 s.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks for the dialog to be shown without a "never" choice.
        builder.setAlwaysShow(true);

        // The result arrives in the callback below; on success nothing else is done. The client is
        // disconnected once the result is in.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // The settings cannot be changed from a dialog on this device, so the form
                    // goes on without asking.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog; its outcome returns to onActivityResult
                            // with REQUEST_CHECK_SETTINGS, where it is ignored, and a failure to
                            // launch is swallowed.
                            status.startResolutionForResult(SolarSurveyActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;
                }
                googleApiClient.disconnect();
            }
        });
    }

    /**
     * Closes the screen and saves nothing.
     */
    public void onBackButton(View v) {
        finish();
    }


    /**
     * Validates the form top-down and builds a Residence, stopping at the first missing required
     * value with a toast; the order of checks is state, city, other-city, district,
     * other-district, village, ward, pole location, list location, then the photo count. Optional
     * spinners and text fields are stored as "" when blank or on the placeholder. Any exception,
     * for example a latitude string that is not a number, is caught, shows "Some error occured"
     * and resets saveData to false.
     */
    private void saveData() {

        try {

            // A new Residence is made on every attempt, so a failed attempt leaves nothing
            // half-filled to reuse.
            residence = new Residence();
            residence.setCode(GetApplication.getCode());
            residence.setCaseId("2");

            // The same timestamp goes into both the current-time and upload-date fields.
            currentTime = Utility.getCurrentTime();

            residence.setCurrentTime(currentTime);
            residence.setDateuploaded(currentTime);

            // Double.parseDouble throws on a non-numeric latitude or longitude string, which sends
            // control to the catch block before any field is checked.
            residence.setLattitude(Double.parseDouble(Utility.getInstance(context).getLattitude()));
            residence.setLongitude(Double.parseDouble(Utility.getInstance(context).getLongitude()));

            // The unique timestamp is set to the same code value used by setCode.
            residence.setUniqueTimeStamp(GetApplication.getCode());
            residence.setSurveyType("S_SURVEY");

            // Each level is checked only when the level above it is filled, so the first missing
            // level is the one reported.
            if (spinnerState.getSelectedItem() != null && !spinnerState.getSelectedItem().toString().contains("--Select--")) {
                residence.setState(spinnerState.getSelectedItem().toString());

                if (spinnerCity.getSelectedItem() != null && !spinnerCity.getSelectedItem().toString().contains("--Select--")) {
                    residence.setCity(spinnerCity.getSelectedItem().toString());

                    // The text is trimmed before the empty check, so a value of only spaces counts
                    // as missing.
                    String cityOther = etCityOther.getText().toString().trim();

                    // Reads the field set by the city listener rather than the spinner, so the
                    // listener must have run for this selection.
                    if (city.equalsIgnoreCase("OTHER")) {

                        if (cityOther == null || cityOther.trim().isEmpty()) {
                            Toast.makeText(SolarSurveyActivity.this, "Please fill other city", Toast.LENGTH_LONG).show();
                            return;
                        }else{
                            residence.setCity_Other(cityOther);
                        }
                    }

                    // The same "OTHER" rule as for city applies to the district, using the
                    // district field set by its listener.
                    if (spinnerDistrict.getSelectedItem() != null && !spinnerDistrict.getSelectedItem().toString().contains("--Select--")) {
                        residence.setDistrict(spinnerDistrict.getSelectedItem().toString());

                        String districtOther = etDistrictOther.getText().toString().trim();

                        if (district.equalsIgnoreCase("OTHER")) {

                            if (districtOther == null || districtOther.trim().isEmpty()) {
                                Toast.makeText(SolarSurveyActivity.this, "Please fill other district", Toast.LENGTH_LONG).show();
                                return;
                            }else{
                                residence.setDistrict_Other(districtOther);
                            }
                        }



                        // Constituency is optional and is stored as "" when unselected.
                        if (spinnerConstituency.getSelectedItem() != null && !spinnerConstituency.getSelectedItem().toString().contains("--Select--")) {
                            residence.setConstituency(spinnerConstituency.getSelectedItem().toString());
                        }else{
                            residence.setConstituency("");
                        }
                        // Village, ward number, pole location and list location are required; each
                        // check returns with its own toast before anything is saved.
                        String village = etVillage.getText().toString().trim();

                        if (village == null || village.trim().isEmpty()) {
                            Toast.makeText(SolarSurveyActivity.this, "Please fill village", Toast.LENGTH_LONG).show();
                            return;
                        }
                        residence.setVillage(village);

                        String WardNumber = etWardNumber.getText().toString().trim();

                        if (WardNumber == null || WardNumber.trim().isEmpty()) {
                            Toast.makeText(SolarSurveyActivity.this, "Please fill ward number", Toast.LENGTH_LONG).show();
                            return;
                        }
                        residence.setWard_No(WardNumber);

                       String poleLocation=   etPoleLocation.getText().toString().trim();

                        if (poleLocation == null || poleLocation.trim().isEmpty()) {
                            Toast.makeText(SolarSurveyActivity.this, "Please fill pole location", Toast.LENGTH_LONG).show();
                            return;
                        }
                        residence.setPole_Location(poleLocation);

                        String listNumber= etListListLocationWithNumber.getText().toString().trim();
                        ;
                        if (listNumber == null || listNumber.trim().isEmpty()) {
                            Toast.makeText(SolarSurveyActivity.this, "Please fill list location with number", Toast.LENGTH_LONG).show();
                            return;
                        }
                        residence.setList_Location(listNumber);



                          // From here each spinner is optional: its text is stored, or "" when it
                          // is on the placeholder or empty.
                          if (spinnerUPID.getSelectedItem() != null && !spinnerUPID.getSelectedItem().toString().contains("--Select--")) {
                                residence.setUPID(spinnerUPID.getSelectedItem().toString());
                            }else{
                                residence.setUPID("");
                            }


                            if (spinnerPoleType.getSelectedItem() != null && !spinnerPoleType.getSelectedItem().toString().contains("--Select--")) {
                                residence.setType_Pole(spinnerPoleType.getSelectedItem().toString());
                            }else{
                                residence.setType_Pole("");
                            }

                            if (spinnerPaintingRequired.getSelectedItem() != null && !spinnerPaintingRequired.getSelectedItem().toString().contains("--Select--")) {
                                residence.setPainting(spinnerPaintingRequired.getSelectedItem().toString());
                            }else{
                                residence.setPainting("");
                            }

                            if (spinnerTypeOfStLight.getSelectedItem() != null && !spinnerTypeOfStLight.getSelectedItem().toString().contains("--Select--")) {
                                residence.setStreet_Light(spinnerTypeOfStLight.getSelectedItem().toString());
                            }else{
                                residence.setStreet_Light("");
                            }

                            if (spinnerArmToBeRepc.getSelectedItem() != null && !spinnerArmToBeRepc.getSelectedItem().toString().contains("--Select--")) {
                                residence.setArm(spinnerArmToBeRepc.getSelectedItem().toString());
                            }else{
                                residence.setArm("");
                            }


                            if (spinnerClaimpReplce.getSelectedItem() != null && !spinnerClaimpReplce.getSelectedItem().toString().contains("--Select--")) {
                                residence.setClamp_Pair(spinnerClaimpReplce.getSelectedItem().toString());
                            }else{
                                residence.setClamp_Pair("");
                            }

                            // The listener is attached only once a submit gets this far; from then
                            // on, picking "Yes" shows lnrClaimp and any other value hides it.
                            spinnerClaimpReplce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                    // The cast requires the spinner's adapter to hold Strings.
                                    String selectedItemText = (String) spinnerClaimpReplce.getItemAtPosition(position);
                                    if (selectedItemText.equalsIgnoreCase("Yes")) {
                                        lnrClaimp.setVisibility(View.VISIBLE);
                                    } else {
                                        lnrClaimp.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                            if (spinnerStatusOfStreetLight.getSelectedItem() != null && !spinnerStatusOfStreetLight.getSelectedItem().toString().contains("--Select--")) {
                                residence.setStatus_Street(spinnerStatusOfStreetLight.getSelectedItem().toString());
                            }else{
                                residence.setStatus_Street("");
                            }


                            if (spinnerLugs.getSelectedItem() != null && !spinnerLugs.getSelectedItem().toString().contains("--Select--")) {
                                residence.setLugs(spinnerLugs.getSelectedItem().toString());
                            }else{
                                residence.setLugs("");
                            }

                            if (spinnerPoleHeight.getSelectedItem() != null && !spinnerPoleHeight.getSelectedItem().toString().contains("--Select--")) {
                                residence.setPole_Height(spinnerPoleHeight.getSelectedItem().toString());
                            }else{
                                residence.setPole_Height("");
                            }

                            if (spinnerMcb.getSelectedItem() != null && !spinnerMcb.getSelectedItem().toString().contains("--Select--")) {
                                residence.setMcb(spinnerMcb.getSelectedItem().toString());
                            }else{
                                residence.setMcb("");
                            }
                            if (spinnerEarting.getSelectedItem() != null && !spinnerEarting.getSelectedItem().toString().contains("--Select--")) {
                                residence.setEarthing(spinnerEarting.getSelectedItem().toString());
                            }else{
                                residence.setEarthing("");
                            }
                            if (spinnerSpanInMeter.getSelectedItem() != null && !spinnerSpanInMeter.getSelectedItem().toString().contains("--Select--")) {
                                residence.setSpan_Meters(spinnerSpanInMeter.getSelectedItem().toString());
                            }else{
                                residence.setSpan_Meters("");
                            }

                            if (spinnerJunctionBox.getSelectedItem() != null && !spinnerJunctionBox.getSelectedItem().toString().contains("--Select--")) {
                                residence.setJunction(spinnerJunctionBox.getSelectedItem().toString());
                            }else{
                                residence.setJunction("");
                            }

                            // Road width, geo-location, location, clamp-other and remarks are
                            // optional free text stored as "" when blank.
                            String roadWidth = etRoadWidth.getText().toString().trim();

                            if (roadWidth == null || roadWidth.trim().isEmpty()) {
                                residence.setRaod_width("");
                            }else{
                                residence.setRaod_width(roadWidth);
                            }

                            // Saves whatever text the label shows now, which may come from Utility
                            // or from FetchLocation.
                            String geoLocation =  tvGeoLocation.getText().toString().trim();

                            if (geoLocation == null || geoLocation.trim().isEmpty()) {
                                residence.setGeoLocation("");

                            }else{
                                residence.setGeoLocation(geoLocation);
                            }

                                // Utility's stored address is saved as well, apart from the label
                                // text above.
                                residence.setLOCATION_ADDRESS(Utility.getInstance(this).getAddress());

                              String loacation =   etLocation.getText().toString().trim();

                            if (loacation == null || loacation.trim().isEmpty()) {
                                residence.setLocation("");
                            }else{
                                residence.setLocation(loacation);
                            }


                                   String claimpPair = etClaimpOther.getText().toString().trim();

                                    if (claimpPair == null || claimpPair.trim().isEmpty()) {

                                        residence.setClamp_Pair_Other("");

                                    }else{
                                        residence.setClamp_Pair_Other(claimpPair);
                                    }


                            String remark = etRemarks.getText().toString().trim();
                            if (remark == null || remark.trim().isEmpty()) {

                                residence.setReMarks("");

                            }else{
                                residence.setReMarks(remark);
                            }

                            // The status marks the record as stored on the device and waiting for
                            // upload.
                            residence.setUploadStaus("uploadedLocalpending");

                            // A record is saved only when at least one capture succeeded;
                            // otherwise the toast asks for a photo and nothing is stored.
                            if (listOfIntent.size() < 1) {
                                Toast.makeText(SolarSurveyActivity.this, "Please take a photo.", Toast.LENGTH_LONG).show();
                            } else {
                                // After saving, saveData becomes true and saveDataLocaly runs
                                // right away, which stores the photos and finishes the activity.
                                residence.save();
                                Toast.makeText(SolarSurveyActivity.this, "Data saved successfully!!", Toast.LENGTH_LONG).show();
                                saveData = true;
                                saveDataLocaly();
                            }


                    } else {
                        Toast.makeText(SolarSurveyActivity.this, "Please select district", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(SolarSurveyActivity.this, "Please select city", Toast.LENGTH_LONG).show();
                }

            } else {
                // Reached when no state is picked; residence already exists here, so setState does
                // not fail.
                residence.setState("");
                Toast.makeText(SolarSurveyActivity.this, "Please select state", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SolarSurveyActivity.this, "Some error occured", Toast.LENGTH_LONG).show();
            saveData = false;
        }
    }

    /**
     * Saves the clicked view's id for the thumbnail and opens the camera.
     */
    public void onClick(View v) {

        viewId = v.getId();

        startCamera();
    }

    private void startCamera() {
        // The name is the current time in milliseconds plus ".jpg", e.g. "<millis>.jpg", so each
        // capture writes to a new file.
        String filename = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".jpg");
        tempFile = FileUtils.getFile("Captured", filename);

        // EXTRA_OUTPUT makes the camera app write the full image to tempFile's URI instead of
        // returning only a small bitmap.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(tempFile, this));

        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * Wraps the JPEG bytes in a Photo tied to the current code and the current latitude and
     * longitude, and adds it to listPhoto; a parse failure is logged and passed on to the caller,
     * and the photo is left out.
     */
    private void addPhotoObjectIntoList(byte[] img) {

        try {
            Photo photo = new Photo();
            photo.setCode(GetApplication.getCode());
            photo.setVtypeId("1");
            photo.setPhotoId("1");
            photo.setPhotoImage(img);
            // Replaces the "1" set above with the 1-based position: the first photo gets "1", the
            // second "2".
            photo.setPhotoId(String.valueOf(listPhoto.size() + 1));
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
     * Deletes the Photo rows stored for the current code, the saved residence and the case found
     * by the singleton's uploadingCaseCode, then finishes the two activities held by the singleton
     * and sets its upload flag; any exception stops the rest of the steps.
     */
    private void deleteUploadedData() {
        try {
            // delete photo
            List<Photo> listphotoDataBase = new ArrayList<Photo>(0);
            listphotoDataBase = Photo.getPhotoByCode(GetApplication.getCode());
            if (listphotoDataBase != null && listphotoDataBase.size() > 0) {
                for (int i = 0; i < listphotoDataBase.size(); i++) {

                    Photo photo = listphotoDataBase.get(i);
                    if (photo != null) {
                        Log.e("TAG", "Photo delete");
                        photo.delete();
                        // Uses index i into listOfIntent for the i-th stored photo, then clears
                        // the list.
                        if (listOfIntent != null && listOfIntent.size() > 0) {
                            if (listOfIntent.get(i) != null && listOfIntent.get(i).getData() != null) {
                                getContentResolver().delete(listOfIntent.get(i).getData(), null, null);
                            }
                            listOfIntent.clear();
                        }
                    }
                }
            }

            // delete residence
            if (residence != null) {
                Log.e("TAG", "resiance Deleted");
                residence.delete();
            }

            //delete complete case
            UserCases usercase = UserCases.getCaseByCodeId(NameSpaceCpvSingleton.getInstance().uploadingCaseCode);
            // Both activity references in the singleton must be set, or the finish calls throw and
            // end up in the catch block.
            if (usercase != null) {
                Log.e("TAG", "Case Deleted");
                usercase.delete();
            }
            NameSpaceCpvSingleton.getInstance().residenceDetailActivity.finish();
            NameSpaceCpvSingleton.getInstance().uploadPhotoActivity.finish();
            NameSpaceCpvSingleton.getInstance().hasBackGroundDataUploaded = true;
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Saves one PhotoListInner per captured photo, saves the first Photo as the case's record,
     * deletes the captured images, then always returns RESULT_OK and finishes, even if a step
     * threw.
     */
    private void saveDataLocaly() {
        // save photo In database
        try {

            //saving photo in photolist
            int id = 1;
            Photo objPhoto = null;
            // id starts at 1 and goes up on every pass, even for a null entry, so names follow
            // list position: with code "X", two photos become "X_1.jpg" and "X_2.jpg".
            for (int p = 0; p < listPhoto.size(); p++) {
                Photo photo = listPhoto.get(p);
                // Only the first photo is kept as the Photo record; the rest are stored only
                // through PhotoListInner.
                objPhoto = listPhoto.get(0);
                if (photo != null) {
                    PhotoListInner objPhotoInnerList = new PhotoListInner();
                    objPhotoInnerList.setCode(GetApplication.getCode());
                    objPhotoInnerList.setImageName(GetApplication.getCode() + "_" + id + ".jpg");
                    objPhotoInnerList.setPhotoImage(photo.getPhotoImage());
                    objPhotoInnerList.save();
                }

                id++;
            }

            // Gives that record the same case id as the Residence ("2") and the same local-pending
            // status, replacing the "uploadedServer" set in addPhotoObjectIntoList.
            objPhoto.setCaseId("2");
            objPhoto.setUploadStaus("uploadedLocalpending");
            objPhoto.save();

            // Runs only if the saves above did not throw.
            deletPhotoFromGallery();

        } catch (Exception ex) {
            ex.getMessage();
        }
        // Runs after the try/catch, so the caller always gets RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Deletes the case stored under the current code, then removes each captured image through the
     * content resolver and empties listOfIntent.
     */
    private void deletPhotoFromGallery() {
        //delete complete case
        UserCases usercase = UserCases.getCaseByCodeId(GetApplication.getCode());
        // The case lookup and delete sit outside the try, so an exception here goes up to
        // saveDataLocaly's catch.
        if (usercase != null) {
            Log.e("TAG", "Case Deleted");
            usercase.delete();
        }

        // Only non-null intents whose data URI is non-null are deleted; the list is cleared
        // afterwards whatever the outcome.
        try {
            if (listOfIntent != null && listOfIntent.size() > 0) {
                for (int i = 0; i < listOfIntent.size(); i++) {
                    if (listOfIntent.get(i) != null && listOfIntent.get(i).getData() != null) {
                        getContentResolver().delete(listOfIntent.get(i).getData(), null, null);
                    }
                }
                listOfIntent.clear();
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Acts only on a successful camera capture: it resizes the file, shows a 160×160 thumbnail on
     * the tapped button, and records the photo bytes and the returned Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture or a declined settings dialog is ignored, so nothing is added for
        // it.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CHECK_SETTINGS) return;
        if (requestCode != REQUEST_SELECT_PICTURE) return;
        // viewId must name an ImageButton, or the cast fails before the try and the exception is
        // not caught here.
        ImageButton button = (ImageButton) this.findViewById(viewId);

        // tempFile is passed as both arguments, and the returned file is what gets decoded.
        File f = FileUtils.getResizedImage(this, tempFile, tempFile);
        try {

            // inSampleSize 2 halves each side, e.g. a 4000×3000 image decodes to 2000×1500, a
            // quarter of the pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(f.toString(), options);

            // Scales to exactly 160×160 with filtering, so the aspect ratio is not kept.
            Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, 160,
                    160, true);
            button.setImageBitmap(bitmapThumb);

            // Stores the re-encoded half-size bitmap at JPEG quality 100, not the bytes of the
            // file on disk.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] image = bos.toByteArray();
            FileInputStream fis = new FileInputStream(f);
            fis.close();
            // The photo is added before the Intent, and both come after every step that can throw,
            // so a failed decode or photo adds neither and the photo count stays in step.
            addPhotoObjectIntoList(image);
            listOfIntent.add(data);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Replaces the spinner's adapter with the given items, placing the "--Select--" placeholder at
     * position 0, which every listener and saveData treat as "nothing chosen".
     */
    private void loadSpinnerData(Spinner spinner, List dataArray) {

        ArrayList<String> alTemp = new ArrayList<String>();
        alTemp.add("--Select--");
        alTemp.addAll(dataArray);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, alTemp);
        // The closed spinner uses simple_spinner_item, while the open list uses the one-line
        // dropdown layout.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        spinner.setAdapter(dataAdapter);
    }

}

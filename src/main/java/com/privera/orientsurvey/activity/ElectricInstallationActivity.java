/*
 * Drives a street-light installation survey form. The user picks a state, city and district from
 * local lists; the district choice asks a web service for ward numbers, and the ward choice
 * fetches matching survey records, which are shown in SearchListActivity. The record picked there
 * comes back through onActivityResult, creates the Residence being edited and fills the form.
 * Camera photos are decoded into listPhoto and listOfIntent. Submit first writes the Residence
 * with saveData; once it is saved, saveDataLocaly stores each photo as a PhotoListInner, removes
 * the captured images and closes the activity. saveData needs residence, which only exists once a record has
 * been chosen.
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
 * Implements OnApiCallCompletionListener so that both ApiClient requests made here report back to
 * onSuccess or onFailure, told apart by the task code passed when each request was built.
 */
public class ElectricInstallationActivity extends AppCompatActivity implements OnApiCallCompletionListener {

    private Spinner spinnerState, spinnerCity, spinnerDistrict, spinnerWardNumber, spinnerPhaseWire, spinnerPaintingRequired, spinnerTypeOfStLight, spinnerArmToBeRepc;
    private Spinner spinnerClaimpReplce, spinnerStatusOfStreetLight, spinnerEarting, spinnerSpanInMeter, spinnerLugs, spinnerMcb, spinnerJunctionBox;
    private EditText etSwitchPoint, etRoadWidth, etPoleNumber, etLocation, etRemarks, etClaimpOther, etPoleLocation, etSwitchLocation;
    private EditText etRequiredLed, etNumberOfLight, spinnerExistingDismentalWattage;
    private TextView tvGeoLocation;
    private EditText spinnerPoleHeight, spinnerPoleType;
    /**
     * Read only in onResume, to test whether the GPS provider is switched on.
     */
    private LocationManager manager;

    private Button btnUploadPhoto, btnSubmit;

    String currentTime = "";
    /**
     * Id of the view tapped in onClick, kept across the camera round trip so onActivityResult can
     * put the thumbnail on that same view.
     */
    private int viewId;
    /**
     * Set to false when saveData starts and to true only when it reaches residence.save(); the
     * upload-photo button refuses to act until it is true.
     */
    private boolean saveData = false;

    /**
     * File the camera app is told to write into; onActivityResult reads and resizes it after the
     * capture returns.
     */
    private File tempFile;
    /**
     * Request code for the camera capture, checked in onActivityResult to route the result to the
     * photo branch.
     */
    private final int REQUEST_SELECT_PICTURE = 1011;
    /**
     * Result intents of successful captures; its size is the photo count Submit checks, and
     * deletPhotoFromGallery deletes each intent's content URI.
     */
    private List<Intent> listOfIntent = new ArrayList<>();
    EditText etNewBracketClaimp;
    private LinearLayout lnrPhotoView, lnrClaimp, lntBottomView, llCityOther, llDistrictOther;
    /**
     * Created only when a record comes back from SearchListActivity; until then it is null and
     * saveData ends in its catch block.
     */
    Residence residence;
    /**
     * Photos held in memory until saveDataLocaly persists them; the list size also numbers the
     * next photo.
     */
    List<Photo> listPhoto;
    private Context context;
    private EditText etDistrictOther, etCityOther;
    /**
     * Request code for the location-settings dialog; it differs from the 1 used when starting
     * SearchListActivity, so the dialog's result never reaches the record branch.
     */
    public static final int REQUEST_CHECK_SETTINGS = 2;
    /**
     * Filled by the spinner listeners as the user moves down state, city, district and ward, and
     * sent as query parameters; each stays null until its spinner gets a real choice.
     */
    private String district, city, wardNumber, state;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_installation_form);
        // Kept so the anonymous spinner listeners can pass a Context to DataUtils.
        context = this;
        manager = (LocationManager) getSystemService(getApplicationContext().LOCATION_SERVICE);
        lnrPhotoView = (LinearLayout) findViewById(R.id.lnrPhotoView);
        // Stays disabled until a record is loaded in onActivityResult.
        lnrPhotoView.setEnabled(false);
        spinnerWardNumber = (Spinner) findViewById(R.id.etWardNumber);
        etSwitchPoint = (EditText) findViewById(R.id.etSwitchPoint);
        etRoadWidth = (EditText) findViewById(R.id.etRoadWidth);
        etPoleNumber = (EditText) findViewById(R.id.etPoleNumber);
        etLocation = (EditText) findViewById(R.id.etLocation);
        etRemarks = (EditText) findViewById(R.id.etRemarks);
        etClaimpOther = (EditText) findViewById(R.id.etClaimpOther);
        etPoleLocation = (EditText) findViewById(R.id.etPoleLocation);
        etSwitchLocation = (EditText) findViewById(R.id.etSwitchLocation);
        etPoleLocation = (EditText) findViewById(R.id.etPoleLocation);
        etRequiredLed = (EditText) findViewById(R.id.etRequiredLed);
        etNumberOfLight = (EditText) findViewById(R.id.etNumberOfLight);
        etRequiredLed = (EditText) findViewById(R.id.etRequiredLed);
        lntBottomView = (LinearLayout) findViewById(R.id.lntBottomView);
        // The lower part of the form stays hidden until a record is loaded, so its fields start
        // empty.
        lntBottomView.setVisibility(View.GONE);
        etCityOther = (EditText) findViewById(R.id.etCityOther);
        llCityOther = (LinearLayout) findViewById(R.id.llCityOther);
        etDistrictOther = (EditText) findViewById(R.id.etDistrictOther);
        llDistrictOther = (LinearLayout) findViewById(R.id.llDistrictOther);
        tvGeoLocation = (TextView) findViewById(R.id.tvGeoLocation);
        // The label first shows the address Utility already holds; FetchLocation is then handed
        // the label and started with this activity.
        tvGeoLocation.setText(Utility.getInstance(this).getAddress());
        FetchLocation.getInstance().setText(tvGeoLocation);
        FetchLocation.getInstance().init(this);
        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerPoleHeight = (EditText) findViewById(R.id.spinnerPoleHeight);
        spinnerPoleType = (EditText) findViewById(R.id.spinnerPoleType);
        spinnerDistrict = (Spinner) findViewById(R.id.spinnerDistrict);
        spinnerCity = (Spinner) findViewById(R.id.spinnerCity);
        spinnerExistingDismentalWattage = (EditText) findViewById(R.id.spinnerExistingDismentalWattage);
        etNewBracketClaimp = (EditText) findViewById(R.id.etNewBracketClaimp);
        spinnerPhaseWire = (Spinner) findViewById(R.id.spinnerPhaseWire);
        spinnerPaintingRequired = (Spinner) findViewById(R.id.spinnerPaintingRequired);
        spinnerTypeOfStLight = (Spinner) findViewById(R.id.spinnerTypeOfStLight);
        spinnerArmToBeRepc = (Spinner) findViewById(R.id.spinnerArmToBeRepc);
        spinnerClaimpReplce = (Spinner) findViewById(R.id.spinnerClaimpReplce);
        lnrClaimp = (LinearLayout) findViewById(R.id.lnrClaimp);
        spinnerStatusOfStreetLight = (Spinner) findViewById(R.id.spinnerStatusOfStreetLight);
        spinnerEarting = (Spinner) findViewById(R.id.spinnerEarting);
        spinnerSpanInMeter = (Spinner) findViewById(R.id.spinnerSpanInMeter);
        spinnerLugs = (Spinner) findViewById(R.id.spinnerLugs);
        spinnerMcb = (Spinner) findViewById(R.id.spinnerMcb);
        spinnerJunctionBox = (Spinner) findViewById(R.id.spinnerJunctionBox);
        btnUploadPhoto = (Button) findViewById(R.id.btnUploadPhoto);

        btnUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Photos can only be stored after a successful save, because saveDataLocaly ties
                // them to the code used for the saved Residence.
                if (!saveData) {
                    Toast.makeText(ElectricInstallationActivity.this, "Save data first!!", Toast.LENGTH_LONG).show();
                } else {
                    // saveDataLocaly persists the photos and, once they are saved, finishes the
                    // activity.
                    saveDataLocaly();
                }
            }
        });
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one captured photo is needed; an intent is added to listOfIntent only
                // after its image was decoded and added to listPhoto.
                if (listOfIntent.size() < 1) {
                    Toast.makeText(ElectricInstallationActivity.this, "Take photo first!!", Toast.LENGTH_LONG).show();
                } else {
                    // saveDataLocaly closes the activity with RESULT_OK, so it runs only when
                    // this saveData call set its flag.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Once the pole number is cleared or down to one character, the geo label is
                // refreshed from Utility's current address, so a fresh entry starts with an
                // up-to-date location.
                if (charSequence.toString().length() < 2) {
                    tvGeoLocation.setText(Utility.getInstance(ElectricInstallationActivity.this).getAddress());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // City, district and ward are enabled one level at a time by the listeners below, each
        // only after its parent has a real choice.
        spinnerCity.setEnabled(false);
        spinnerDistrict.setEnabled(false);
        spinnerWardNumber.setEnabled(false);

        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The "--Select--" placeholder that loadSpinnerData puts first is treated as no
                // choice; the test uses contains, so any item containing that text is rejected
                // too.
                if (spinnerState.getSelectedItem() != null && !spinnerState.getSelectedItem().toString().contains("--Select--")) {
                    state = spinnerState.getSelectedItem().toString();
                    spinnerCity.setEnabled(true);
                    // City names come from the local DataUtils lists for the chosen state, with
                    // the placeholder added first by loadSpinnerData.
                    loadSpinnerData(spinnerCity, Arrays.asList(DataUtils.getInstance(context).getCityByState(state)));
                } else {
                    spinnerCity.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spinnerCity.getSelectedItem() != null && !spinnerCity.getSelectedItem().toString().contains("--Select--")) {
                    city = spinnerCity.getSelectedItem().toString();
                    spinnerDistrict.setEnabled(true);
                    // District names for the chosen city come from DataUtils the same way.
                    loadSpinnerData(spinnerDistrict, Arrays.asList(DataUtils.getInstance(context).getDistrictByCity(city)));
                } else {
                    spinnerDistrict.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spinnerDistrict.getSelectedItem() != null && !spinnerDistrict.getSelectedItem().toString().contains("--Select--")) {
                    district = spinnerDistrict.getSelectedItem().toString();
                    spinnerWardNumber.setEnabled(true);
                    // The ward list is not held locally: a GET with State, City and District is
                    // sent, and onSuccess fills spinnerWardNumber when the ELECTRIC_WARD task code
                    // comes back.
                    Map<String, Object> params = new HashMap<>();
                    params.put("State", state);
                    params.put("City", city);
                    params.put("District", district);
                    new ApiClient(ElectricInstallationActivity.this, ElectricInstallationActivity.this, EnumTypes.WebServiceType.ELECTRIC_WARD.getValue(), "GET", params, true, "").getResponse();
                    // The geo label is refreshed here too, so it is current when a record is later
                    // loaded.
                    tvGeoLocation.setText(Utility.getInstance(ElectricInstallationActivity.this).getAddress());
                } else {
                    // Without a district the ward spinner is disabled and no ward request is made.
                    spinnerWardNumber.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerWardNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spinnerWardNumber.getSelectedItem() != null && !spinnerWardNumber.getSelectedItem().toString().contains("--Select--")) {
                    wardNumber = spinnerWardNumber.getSelectedItem().toString();
                    // A real ward choice fetches every matching record; onSuccess turns the
                    // GetElecAll reply into a list and opens SearchListActivity on it.
                    Map<String, Object> params = new HashMap<>();
                    params.put("State", state);
                    params.put("City", city);
                    params.put("District", district);
                    params.put("Ward", wardNumber);
                    new ApiClient(ElectricInstallationActivity.this, ElectricInstallationActivity.this, EnumTypes.WebServiceType.GetElecAll.getValue(), "GET", params, true, "").getResponse();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Checked on every resume, so returning from the settings screen with GPS still off asks
        // again.
        super.onResume();
        if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER)) {
            displayLocationSettingsRequest();
        }
    }
    /**
     * Asks Play services whether the location settings meet a high-accuracy request and, if the
     * user can fix them, shows the system dialog; the outcome comes back to onActivityResult with
     * REQUEST_CHECK_SETTINGS.
     */
    public void displayLocationSettingsRequest() {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are requested every 10000 ms and at most every 5000 ms; these values only
        // describe the request being checked against the settings.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) makes the settings dialog appear without the user's earlier "never"
        // choice blocking it.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // The client served only this check, so it is let go once the answer is in.
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED does anything; SUCCESS and SETTINGS_CHANGE_UNAVAILABLE
                // leave the screen as it is.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Opens the resolution dialog; a SendIntentException is swallowed, so
                            // the user just sees no dialog.
                            status.startResolutionForResult(ElectricInstallationActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    /**
     * Closes the form without saving anything.
     */
    public void onBackButton(View v) {
        finish();
    }

    /**
     * Copies every form field into residence and saves it. Spinner fields become "" when null or
     * still on the placeholder, and text fields become "" when blank after trimming. Pole height,
     * switch point and pole number stop the save when blank, leaving saveData false. Any
     * exception, such as residence being null or a coordinate that is not a number, is caught,
     * shows a toast and sets saveData to false.
     */
    private void saveData() {
        saveData = false;
        try {
            // The code was stored in GetApplication when the record was chosen, so the saved
            // Residence keeps the chosen record's code.
            residence.setCode(GetApplication.getCode());
            residence.setCaseId("1");
            currentTime = Utility.getCurrentTime();
            residence.setCurrentTime(currentTime);
            residence.setDateuploaded(currentTime);
            // Double.parseDouble throws on text that is not a number and on null, so a missing
            // location fix sends the save to the catch block.
            residence.setLattitude(Double.parseDouble(Utility.getInstance(context).getLattitude()));
            residence.setLongitude(Double.parseDouble(Utility.getInstance(context).getLongitude()));

            // Pattern used for every spinner field below: a real choice is stored as its text, and
            // null or the placeholder is stored as "".
            if (spinnerState.getSelectedItem() != null && !spinnerState.getSelectedItem().toString().contains("--Select--")) {
                residence.setState(spinnerState.getSelectedItem().toString());
            } else {
                residence.setState("");
            }

            // Pattern used for every text field below: the trimmed text is stored, and an empty
            // value is stored as "".
            String poleType = spinnerPoleType.getText().toString().trim();
            if (poleType != null && !poleType.trim().isEmpty()) {
                residence.setType_Pole(poleType);
            } else {
                residence.setType_Pole("");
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
            String poleLocation = etPoleLocation.getText().toString().trim();
            if (poleLocation != null && !poleLocation.trim().isEmpty()) {
                residence.setPole_Location(poleLocation);
            } else {
                residence.setPole_Location("");
            }
            String spLocation = etSwitchLocation.getText().toString().trim();
            if (spLocation != null && !spLocation.trim().isEmpty()) {
                residence.setSwitch_Point_Location(spLocation);
            } else {
                residence.setSwitch_Point_Location("");
            }
            String ledRequired = etRequiredLed.getText().toString().trim();
            if (ledRequired != null && !ledRequired.trim().isEmpty()) {
                residence.setRequired_Led(ledRequired);
            } else {
                residence.setRequired_Led("");
            }

            String numberofLight = etNumberOfLight.getText().toString().trim();
            if (numberofLight != null && !numberofLight.trim().isEmpty()) {
                residence.setNo_Light(numberofLight);
            } else {
                residence.setNo_Light("");
            }
            String newBracket = etNewBracketClaimp.getText().toString().trim();
            if (newBracket != null && !newBracket.trim().isEmpty()) {
                residence.setNew_Bracket(newBracket);
            } else {
                residence.setNew_Bracket("");
            }
            String existingDs = spinnerExistingDismentalWattage.getText().toString().trim();
            if (existingDs != null && !existingDs.trim().isEmpty()) {
                residence.setExisting_Dismental(existingDs);
            } else {
                residence.setExisting_Dismental("");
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
            // This listener is attached only when saveData runs, so the clamp panel follows the
            // spinner only after a save has reached this point; an item equal to "Yes", ignoring
            // case, shows lnrClaimp and anything else hides it.
            spinnerClaimpReplce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The cast assumes the spinner's adapter holds String items.
                    String selectedItem = (String) spinnerClaimpReplce.getItemAtPosition(i);
                    if (selectedItem.equalsIgnoreCase("Yes")) {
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
            } else {
                residence.setStatus_Street("");
            }
            if (spinnerLugs.getSelectedItem() != null && !spinnerLugs.getSelectedItem().toString().contains("--Select--")) {
                residence.setLugs(spinnerLugs.getSelectedItem().toString());
            } else {
                residence.setLugs("");
            }

            String poleHeight = spinnerPoleHeight.getText().toString().trim();
            if (poleHeight != null && !poleHeight.trim().isEmpty()) {
                residence.setPole_Height(poleHeight);
            } else {
                residence.setPole_Height("");
                // A blank pole height stops the save with no message: mcb, earthing and the fields
                // after it are not copied, and residence is not saved.
                return;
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
            String switchPoint = etSwitchPoint.getText().toString().trim();
            if (switchPoint != null && !switchPoint.trim().isEmpty()) {
                residence.setSwitch_Point(switchPoint);
            } else {
                // Switch point is required: the user is told, and the method returns before
                // saving.
                Toast.makeText(ElectricInstallationActivity.this, "Please fill switch number", Toast.LENGTH_LONG).show();
                return;
            }
            String roadWidth = etRoadWidth.getText().toString().trim();
            if (roadWidth != null && !roadWidth.trim().isEmpty()) {
                residence.setRaod_width(roadWidth);
            } else {
                residence.setRaod_width("");
            }
            String poleNum = etPoleNumber.getText().toString().trim();
            if (poleNum != null && !poleNum.trim().isEmpty()) {
                residence.setPole_No(poleNum);
            } else {
                // Pole number is required as well; fields after it are not copied when it is
                // blank.
                Toast.makeText(ElectricInstallationActivity.this, "Please fill pole number", Toast.LENGTH_LONG).show();
                return;
            }
            // Whatever the geo label shows at save time, whether an address from Utility or text
            // set by FetchLocation, is stored as the record's geo location.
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
            String remark = etRemarks.getText().toString().trim();
            if (remark != null && !remark.trim().isEmpty()) {
                residence.setReMarks(remark);
            } else {
                residence.setReMarks("");
            }
            // Marks the record as saved on the device but not yet uploaded before persisting it.
            residence.setUploadStaus("uploadedLocalpending");
            residence.save();
            Toast.makeText(ElectricInstallationActivity.this, "Data saved successfully!!", Toast.LENGTH_LONG).show();
            // Only reached after a full save, which unlocks the upload-photo button.
            saveData = true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Some error occured", Toast.LENGTH_LONG).show();
            saveData = false;
        }
    }

    /**
     * The tapped view's id is stored before the camera starts, because onActivityResult casts the
     * view with that id to ImageButton; the view must therefore be an ImageButton.
     */
    public void onClick(View v) {
        viewId = v.getId();
        startCamera();
    }

    private void startCamera() {
        // The file name is the current time in milliseconds followed by ".jpg", so each capture
        // gets its own file in the "Captured" folder.
        String filename = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".jpg");
        tempFile = FileUtils.getFile("Captured", filename);
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to tempFile, and
        // onActivityResult reads it from there rather than from the result intent.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(tempFile, this));
        startActivityForResult(captureIntent, REQUEST_SELECT_PICTURE);
    }

    /**
     * Wraps a compressed image in a Photo with the current code and location and appends it to
     * listPhoto. If a coordinate cannot be parsed, the photo is not added and the exception goes
     * on to the caller, so the capture is not counted.
     */
    private void addPhotoObjectIntoList(byte[] img) {
        try {
            Photo photo = new Photo();
            photo.setCode(GetApplication.getCode());
            photo.setVtypeId("1");
            photo.setPhotoId("1");
            photo.setPhotoImage(img);
            // Replaces the "1" set above with a position-based id: the first photo gets "1", the
            // second "2", and so on.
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

    private void deleteUploadedData() {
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
                            if (listOfIntent.get(i).getData() != null) {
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

            NameSpaceCpvSingleton.getInstance().residenceDetailActivity.finish();
            NameSpaceCpvSingleton.getInstance().uploadPhotoActivity.finish();
            NameSpaceCpvSingleton.getInstance().hasBackGroundDataUploaded = true;
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Saves each listPhoto entry as a PhotoListInner, then saves the first photo itself as pending
     * upload and removes the captured images. Any exception, including an empty listPhoto that
     * leaves objPhoto null, shows an error and keeps the screen open; only a full save finishes
     * it with RESULT_OK.
     */
    private void saveDataLocaly() {
        Photo objPhoto = null;
        try {
            int p = 0, id = 1;
            while (p < listPhoto.size()) {
                Photo photo = listPhoto.get(p);
                // objPhoto is always the first photo, whatever p is; it is the only Photo saved
                // below.
                objPhoto = listPhoto.get(0);
                if (photo != null) {
                    PhotoListInner objPhotoInnerList = new PhotoListInner();
                    objPhotoInnerList.setCode(GetApplication.getCode());
                    // Image names number photos from 1 in list order: with code C and three photos
                    // they are C_1.jpg, C_2.jpg and C_3.jpg.
                    objPhotoInnerList.setImageName(GetApplication.getCode() + "_" + id + ".jpg");
                    objPhotoInnerList.setPhotoImage(photo.getPhotoImage());
                    objPhotoInnerList.save();
                }
                p++;
                id++;
            }
            // Only the first photo gets case id "1" and the "uploadedLocalpending" status before
            // saving.
            objPhoto.setCaseId("1");
            objPhoto.setUploadStaus("uploadedLocalpending");
            objPhoto.save();
            // Runs only when every photo was saved without an exception, since a throw jumps
            // straight to the catch block.
            deletPhotoFromGallery();
        } catch (Exception ex) {
            ex.getMessage();
            Toast.makeText(this, "Some error occured", Toast.LENGTH_LONG).show();
            return;
        }
        // RESULT_OK is set only when every step in the try block succeeded.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Deletes the UserCases row for the current code, then deletes the content URI of every
     * capture result that carries one, and clears the list. A failure partway through the deletes
     * is swallowed and leaves the list uncleared.
     */
    private void deletPhotoFromGallery() {
        UserCases usercase = UserCases.getCaseByCodeId(GetApplication.getCode());
        if (usercase != null) {
            Log.e("TAG", "Case Deleted");
            usercase.delete();
        }
        try {
            if (listOfIntent != null && listOfIntent.size() > 0) {
                for (int i = 0; i < listOfIntent.size(); i++) {
                    if (listOfIntent.get(i).getData() != null) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of any request are ignored.
        if (resultCode == RESULT_OK) {
            // Request code 1 is the one used to start SearchListActivity from onSuccess.
            if (requestCode == 1) {
                // SearchListActivity returns the picked record as the serializable "DATA" extra;
                // its code becomes the app-wide code used by saveData and the photo methods.
                Data dataModel = (Data) data.getSerializableExtra("DATA");
                GetApplication.setCode(dataModel.getCODE());
                // A new Residence is created for each picked record, so choosing again starts a
                // fresh record rather than editing the previous one.
                residence = new Residence();
                residence.setSurveyType("E_INSTALLATION");
                lnrPhotoView.setEnabled(true);
                etRemarks.setText(dataModel.getRemarks());
                btnSubmit.setEnabled(true);
                residence.setProduct(dataModel.getPRODUCT());
                etPoleNumber.setText(dataModel.getPole_No());
                residence.setPole_No(dataModel.getPole_No());
                etSwitchPoint.setText(dataModel.getConnected_Switch());
                residence.setSwitch_Point(dataModel.getConnected_Switch());
                etSwitchLocation.setText(dataModel.getSwitch_Point());
                residence.setSwitch_Point_Location(dataModel.getSwitch_Point());
                residence.setPole_Height(dataModel.getPole_Height());
                spinnerPoleHeight.setText(dataModel.getPole_Height());
                residence.setPole_Type(dataModel.getPole_Type());
                spinnerPoleType.setText(dataModel.getPole_Type());
                residence.setExisting_Dismental(dataModel.getExisting_Dismental());
                spinnerExistingDismentalWattage.setText(dataModel.getExisting_Dismental());
                residence.setRequired_Led(dataModel.getRequired_Led());
                etRequiredLed.setText(dataModel.getRequired_Led());
                residence.setNo_Light(dataModel.getNo_Light());
                etNumberOfLight.setText(dataModel.getNo_Light());
                residence.setNew_Bracket(dataModel.getNew_Bracket());
                etNewBracketClaimp.setText(dataModel.getNew_Bracket());
                etPoleLocation.setText(dataModel.getPole_Location());
                etRemarks.setText(dataModel.getRemarks());
                lntBottomView.setVisibility(View.VISIBLE);
                residence.setPhase_Wire(dataModel.getPhase_Wire());
                // Phase wire is shown by position: "Yes", ignoring case, selects 1, any other
                // non-empty value selects 2, and an empty value selects 0.
                if (!TextUtils.isEmpty(residence.getPhase_Wire())) {
                    if (residence.getPhase_Wire().equalsIgnoreCase("Yes")) {
                        spinnerPhaseWire.setSelection(1);
                    } else {
                        spinnerPhaseWire.setSelection(2);
                    }
                } else {
                    spinnerPhaseWire.setSelection(0);
                }
                // The "other" city and district rows are shown only when the record has a value
                // for them; otherwise they keep their current visibility.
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
            } else if (requestCode == REQUEST_SELECT_PICTURE) {
                // Finds the ImageButton that started the capture through viewId.
                ImageButton button = (ImageButton) findViewById(viewId);
                // FileUtils resizes the captured file, writing the result back to tempFile.
                File file = FileUtils.getResizedImage(this, tempFile, tempFile);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each side when decoding; a 4000x3000 photo becomes
                    // 2000x1500, a quarter of the pixels.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.toString(), options);
                    // The button shows a fixed 160x160 thumbnail, stretched to a square whatever
                    // the photo's aspect ratio.
                    Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
                    button.setImageBitmap(bitmapThumb);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The half-size bitmap is re-encoded as JPEG at quality 100, and those bytes
                    // are what the Photo stores.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] image = bos.toByteArray();
                    new FileInputStream(file).close();
                    addPhotoObjectIntoList(image);
                    // The intent is recorded only after the photo was added, so Submit's photo
                    // count matches decoded captures.
                    listOfIntent.add(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(String jsonString, int taskCode) {
        if (taskCode == EnumTypes.WebServiceType.ELECTRIC_WARD.getValue()) {

            ArrayList<String> arrayList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString returns "" for a missing key, so an object without Ward_No becomes
                    // an empty entry in the spinner.
                    arrayList.add(jsonArray.getJSONObject(i).optString("Ward_No"));
                }
                loadSpinnerData(spinnerWardNumber, arrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (taskCode == EnumTypes.WebServiceType.GetElecAll.getValue()) {
            // Each reply object becomes one Data record; missing keys become "" through optString.
            ArrayList<Data> arrayList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Data data = new Data();
                    data.setWard(jsonObject.optString("Ward"));
                    data.setRemarks(jsonObject.optString("Remarks"));
                    data.setLocation_Address(jsonObject.optString("Location_Address"));
                    data.setVisitDate(jsonObject.optString("VisitDate"));
                    data.setLATITUDE(jsonObject.optString("LATITUDE"));
                    data.setLANGTIUTE(jsonObject.optString("LANGTIUTE"));
                    data.setAGENT_NAME(jsonObject.optString("AGENT_NAME"));
                    data.setPole_Location(jsonObject.optString("Pole_Location"));
                    data.setPRODUCT(jsonObject.optString("PRODUCT"));
                    data.setCODE(jsonObject.optString("CODE"));

                    data.setPole_No(jsonObject.optString("Pole_No"));
                    data.setConnected_Switch(jsonObject.optString("Connected_Switch"));
                    data.setSwitch_Point(jsonObject.optString("Switch_Point"));
                    data.setPole_Height(jsonObject.optString("Pole_Height"));
                    data.setPole_Type(jsonObject.optString("Pole_Type"));
                    data.setExisting_Dismental(jsonObject.optString("Existing_Dismental"));
                    data.setRequired_Led(jsonObject.optString("Required_Led"));
                    data.setNo_Light(jsonObject.optString("No_Light"));
                    data.setNew_Bracket(jsonObject.optString("New_Bracket"));
                    data.setPhase_Wire(jsonObject.optString("Phase_Wire"));
                    data.setOther_City(jsonObject.optString("Other_City"));
                    data.setOther_District(jsonObject.optString("Other_District"));
                    arrayList.add(data);
                }

                // The records travel to SearchListActivity wrapped in a SearchModel under "DATA";
                // request code 1 makes the picked record come back to the branch in
                // onActivityResult that loads the form.
                SearchModel searchModel = new SearchModel();
                searchModel.setArray(arrayList);
                Intent intent = new Intent(this, SearchListActivity.class);
                intent.putExtra("DATA", searchModel);
                startActivityForResult(intent, 1);
            } catch (JSONException e) {
                // A malformed reply is only logged, and no list screen opens.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int responseCode) {

    }

    /**
     * Puts the "--Select--" placeholder first and then the given items into a fresh adapter, so
     * position 0 is always the no-choice entry the listeners reject. For example, items 12 and 13
     * become "--Select--", 12, 13.
     */
    private void loadSpinnerData(Spinner spinner, List dataArray) {
        ArrayList alTemp = new ArrayList();
        alTemp.add("--Select--");
        alTemp.addAll(dataArray);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, alTemp);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adapter);
    }
}

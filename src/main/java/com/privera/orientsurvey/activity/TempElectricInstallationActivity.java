/*
 * Collects a street-light electrical installation survey made of cascading state, city and
 * district spinners, text and spinner fields, a geo address label and camera photos. Picking a
 * state fills the city spinner and picking a city fills the district spinner; each list starts
 * with a "--Select--" entry that every check treats as no choice. Submitting runs saveData, which
 * checks fields one at a time, stores a Residence record and then calls saveDataLocaly.
 * saveDataLocaly writes each captured photo as a PhotoListInner row, clears gallery entries and
 * closes the screen. Photos go from startCamera to tempFile, and onActivityResult turns that file
 * into a thumbnail on the tapped ImageButton plus JPEG bytes kept in listPhoto.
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

public class TempElectricInstallationActivity extends AppCompatActivity {
private EditText etWardNumber, etPoleNumber, etLocation,
        etRemarks, etSerialNumber, etCityOther, etDistrictOther, etSwitchPoint,
        etRoadWidth, etClaimpOther, etPoleLocation, etSwitchLocation, etNumberOfLight;
    private Button btnSubmit;

    private Spinner spinnerCity, spinnerDistrict;
    private TextView tvGeoLocation;
    private LocationManager manager;
    /**
     * Filled by saveData from Utility.getCurrentTime and used for both the record's current time
     * and its upload date, so the two always match.
     */
    String currentTime = "";
    private LinearLayout lnrClaimp, llCityOther, llDistrictOther;
    private Context context;

    /**
     * Request code for the location-settings dialog. It differs from REQUEST_SELECT_PICTURE
     * (1011), so onActivityResult can tell the two results apart.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;


    /**
     * Becomes true only after residence.save() returns without an exception, and goes back to
     * false when saveData fails.
     */
    private boolean saveData = false;

    private String state, city, district;
    /**
     * The record built by the latest saveData call. It is replaced on every submit, so a failed
     * validation leaves an unsaved, half-filled object here.
     */
    Residence residence;
    private final int REQUEST_SELECT_PICTURE = 1011;
    /**
     * Id of the view last passed to onClick. onActivityResult looks it up to find the ImageButton
     * that shows the new thumbnail.
     */
    private int viewId;

    /**
     * Output file handed to the camera in startCamera and read back in onActivityResult. The two
     * steps share it, so only the latest capture's file is known.
     */
    private File tempFile;
    /**
     * Photos taken in this session, in capture order. A list position plus one gives both the
     * photo id and the image name suffix.
     */
    List<Photo> listPhoto;
    /**
     * Result intents from camera captures, kept so deletPhotoFromGallery can delete each one's
     * data URI through the content resolver.
     */
    private List<Intent> listOfIntent = new ArrayList<>();
    private Button btnUploadPhoto;
    private Spinner spinnerState;
    private Spinner spinnerPoleHeight;
    private Spinner spinnerPoleType;
    private Spinner spinnerExistingDismentalWattage;
    private Spinner spinnerRequiredLedWattage;
    private Spinner spinnerNewBracketClaimp;
    private Spinner spinnerPaintingRequired;
    private Spinner spinnerTypeOfStLight;
    private Spinner spinnerArmToBeRepc;
    private Spinner spinnerClaimpReplce;
    private Spinner spinnerStatusOfStreetLight;
    private Spinner spinnerEarting;
    private Spinner spinnerSpanInMeter;
    private Spinner spinnerPhaseWire;
    private Spinner spinnerMcb;
    private Spinner spinnerJunctionBox;
    private Spinner spinnerLugs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_electric_installation_form);
        // Kept so the spinner listeners can pass an activity Context to DataUtils.getInstance.
        context = this;

        manager = (LocationManager) getSystemService(LOCATION_SERVICE);


        etWardNumber = (EditText) findViewById(R.id.etWardNumber);
        etSwitchPoint = (EditText) findViewById(R.id.etSwitchPoint);
        etRoadWidth = (EditText) findViewById(R.id.etRoadWidth);
        etPoleNumber = (EditText) findViewById(R.id.etPoleNumber);
        etLocation = (EditText) findViewById(R.id.etLocation);
        etRemarks = (EditText) findViewById(R.id.etRemarks);
        etClaimpOther = (EditText) findViewById(R.id.etClaimpOther);
        etPoleLocation = (EditText) findViewById(R.id.etPoleLocation);
        etSwitchLocation = (EditText) findViewById(R.id.etSwitchLocation);
        etPoleLocation = (EditText) findViewById(R.id.etPoleLocation);
        spinnerRequiredLedWattage = (Spinner) findViewById(R.id.spinnerRequiredLedWattage);
        etNumberOfLight = (EditText) findViewById(R.id.etNumberOfLight);
        etCityOther = (EditText) findViewById(R.id.etCityOther);
        llCityOther = (LinearLayout) findViewById(R.id.llCityOther);
        etDistrictOther = (EditText) findViewById(R.id.etDistrictOther);
        llDistrictOther = (LinearLayout) findViewById(R.id.llDistrictOther);
        tvGeoLocation = (TextView) findViewById(R.id.tvGeoLocation);
        // Fills the label right away with the address Utility already holds, before any spinner or
        // text change refreshes it.
        tvGeoLocation.setText(Utility.getInstance(this).getAddress());
        // Hands the label to the FetchLocation singleton, then initialises that singleton with
        // this activity.
        FetchLocation.getInstance().setText(tvGeoLocation);
        FetchLocation.getInstance().init(this);
        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerPoleHeight = (Spinner) findViewById(R.id.spinnerPoleHeight);
        spinnerPoleType = (Spinner) findViewById(R.id.spinnerProductType);
        spinnerDistrict = (Spinner) findViewById(R.id.spinnerDistrict);
        spinnerCity = (Spinner) findViewById(R.id.spinnerCity);
        spinnerExistingDismentalWattage = (Spinner) findViewById(R.id.spinnerExistingDismentalWattage);
        spinnerNewBracketClaimp = (Spinner) findViewById(R.id.spinnerNewBracketClaimp);
        spinnerPaintingRequired = (Spinner) findViewById(R.id.spinnerPaintingRequired);
        spinnerTypeOfStLight = (Spinner) findViewById(R.id.spinnerTypeOfStLight);
        spinnerArmToBeRepc = (Spinner) findViewById(R.id.spinnerArmToBeRepc);
        spinnerClaimpReplce = (Spinner) findViewById(R.id.spinnerClaimpReplce);
        lnrClaimp = (LinearLayout) findViewById(R.id.lnrClaimp);
        spinnerStatusOfStreetLight = (Spinner) findViewById(R.id.spinnerStatusOfStreetLight);
        spinnerEarting = (Spinner) findViewById(R.id.spinnerEarting);
        spinnerSpanInMeter = (Spinner) findViewById(R.id.spinnerSpanInMeter);
        spinnerPhaseWire = (Spinner) findViewById(R.id.spinnerPhaseWire);
        spinnerLugs = (Spinner) findViewById(R.id.spinnerLugs);
        spinnerMcb = (Spinner) findViewById(R.id.spinnerMcb);
        spinnerJunctionBox = (Spinner) findViewById(R.id.spinnerJunctionBox);



        btnUploadPhoto = (Button) findViewById(R.id.btnUploadPhoto);
        btnUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast is shown when no record has been saved yet, and nothing is written.
                // Otherwise saveDataLocaly is called, and it ends by finishing the activity.
                if (!saveData) {
                    Toast.makeText(TempElectricInstallationActivity.this, "Save data first!!", Toast.LENGTH_LONG).show();
                    return;
                }
                saveDataLocaly();
            }
        });

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and storage happen in saveData. A successful save goes straight
                // on to saveDataLocaly, which closes this screen.
                saveData();
            }
        });

        listPhoto = new ArrayList<>();


        etPoleNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the pole number is cleared or shortened to one character, the label goes
                // back to Utility's current address. Longer input leaves the label as it is.
                if (s.toString().length() < 2)
                    tvGeoLocation.setText(Utility.getInstance(TempElectricInstallationActivity.this).getAddress());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // City and district stay locked until a real choice has been made in the spinner above
        // each one.
        spinnerCity.setEnabled(false);
        spinnerDistrict.setEnabled(false);


        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 of every loaded list is "--Select--". Selecting it, or having no adapter
                // yet, locks the city spinner but keeps the values already loaded in it.
                if (spinnerState.getSelectedItem() == null || spinnerState.getSelectedItem().toString().contains("--Select--")) {
                    spinnerCity.setEnabled(false);

                } else {
                    state = spinnerState.getSelectedItem().toString();
                    spinnerCity.setEnabled(true);
                    // Replacing the city adapter resets its selection, which fires the city
                    // listener again and refreshes the district list in turn.
                    loadSpinnerData(spinnerCity, Arrays.asList(DataUtils.getInstance(context).getCityByState(state)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same sentinel rule as the state spinner: without a real city, the district
                // spinner is locked.
                if (spinnerCity.getSelectedItem() == null || spinnerCity.getSelectedItem().toString().contains("--Select--")) {
                    spinnerDistrict.setEnabled(false);

                } else {
                    city = spinnerCity.getSelectedItem().toString();
                    spinnerDistrict.setEnabled(true);
                    // The chosen city is stored in the city field because saveData reads that
                    // field, not the spinner, for its "OTHER" check.
                    loadSpinnerData(spinnerDistrict, Arrays.asList(DataUtils.getInstance(context).getDistrictByCity(city)));

                    // An "OTHER" city (any letter case) shows a free-text box. Choosing any other
                    // city hides the box and empties it, so an old entry is not saved.
                    if (city.equalsIgnoreCase("OTHER")) {
                        llCityOther.setVisibility(View.VISIBLE);
                    } else {
                        llCityOther.setVisibility(View.GONE);
                        etCityOther.setText("");
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Nothing happens while the district is the sentinel or no state has ever been
                // chosen.
                if (spinnerDistrict.getSelectedItem() == null || spinnerDistrict.getSelectedItem().toString().contains("--Select--") || state == null) {
                } else {
                    district = spinnerDistrict.getSelectedItem().toString();
                    // A district choice refreshes the geo label with Utility's current address.
                    tvGeoLocation.setText(Utility.getInstance(TempElectricInstallationActivity.this).getAddress());

                    // Same rule as the city: "OTHER" shows the extra box, and any other district
                    // hides and empties it.
                    if (district.equalsIgnoreCase("OTHER")) {
                        llDistrictOther.setVisibility(View.VISIBLE);
                    } else {
                        llDistrictOther.setVisibility(View.GONE);
                        etDistrictOther.setText("");

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    protected void onResume() {
        // onResume also runs after the settings dialog closes, so GPS is checked again each time
        // the screen comes back.
        super.onResume();
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            displayLocationSettingsRequest();
    }

    /**
     * Asks Play services whether high-accuracy location settings are met. If the user can fix
     * them, a system dialog is shown with result code REQUEST_CHECK_SETTINGS.
     */
    public void displayLocationSettingsRequest() {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for an update every 10 000 ms and accepts updates as often as every 5 000 ms; these
        // values only shape the settings check.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // The client served only this check, so it is let go once the answer is in.
                googleApiClient.disconnect();
                final Status status = result.getStatus();

                // Only RESOLUTION_REQUIRED leads to an action. Any other status, success included,
                // does nothing here.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Needs the activity, because the dialog's result arrives in its
                            // onActivityResult. If sending fails, the exception is dropped and no
                            // dialog appears.
                            status.startResolutionForResult(TempElectricInstallationActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }

    public void onBackButton(View view) {
        TempElectricInstallationActivity.this.finish();
    }

    /**
     * Builds one Residence from the form. Each required field stops the method with a toast on its
     * first failure, so the user sees one problem at a time. Optional fields are stored as "" when
     * blank. Any exception, such as a latitude string that Double.parseDouble cannot read, is
     * caught below and shows "Some error occured".
     */
    private void saveData() {
        try {
            residence = new Residence();
            residence.setCode(GetApplication.getCode());
            // Case id is always "1", the same key saveDataLocaly and deletPhotoFromGallery use for
            // the photo and the case.
            residence.setCaseId("1");

            currentTime = Utility.getCurrentTime();

            residence.setCurrentTime(currentTime);

            // Visit date comes from the same system time, passed through Utility.getFormattedDate.
            residence.setVISIT_DATE(Utility.getFormattedDate(System.currentTimeMillis()));
            residence.setDateuploaded(currentTime);
            // Latitude and longitude are kept by Utility as strings and parsed here. A non-numeric
            // value throws NumberFormatException, which goes to the catch block.
            residence.setLattitude(Double.parseDouble(Utility.getInstance(context).getLattitude()));
            residence.setLongitude(Double.parseDouble(Utility.getInstance(context).getLongitude()));
            residence.setSurveyType("E_INSTALLATION");
            residence.setUniqueTimeStamp(GetApplication.getCode());

            if (spinnerState.getSelectedItem() == null || spinnerState.getSelectedItem().toString().contains("--Select--")) {
                Toast.makeText(this, "Please select state", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setState(spinnerState.getSelectedItem().toString());
            }


            if (spinnerCity.getSelectedItem() == null || spinnerCity.getSelectedItem().toString().contains("--Select--")) {
                Toast.makeText(this, "Please select city", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setCity(spinnerCity.getSelectedItem().toString());
                String strCityOther = etCityOther.getText().toString().trim();
                // Compares the city field set by the city listener. For "OTHER" the text box must
                // be filled; a blank box stops the save.
                if (city.equalsIgnoreCase("OTHER")) {
                    if (strCityOther == null || strCityOther.trim().isEmpty()) {
                        Toast.makeText(this, "Please fill other city", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        residence.setCity_Other(strCityOther);
                    }
                }
            }

            if (spinnerDistrict.getSelectedItem() == null || spinnerDistrict.getSelectedItem().toString().contains("--Select--")) {
                Toast.makeText(this, "Please select district", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setDistrict(spinnerDistrict.getSelectedItem().toString());

                String strDistrictOther = etDistrictOther.getText().toString().trim();
                // Same as the city: an "OTHER" district needs the extra box filled. A blank box
                // first stores "" and then stops the save.
                if (district.equalsIgnoreCase("OTHER")) {
                    if (strDistrictOther == null || strDistrictOther.trim().isEmpty()) {
                        residence.setDistrict_Other("");
                        Toast.makeText(this, "Please fill other district", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        residence.setDistrict_Other(strDistrictOther);
                    }
                }
            }

            String WardNumber = etWardNumber.getText().toString().trim();

            if (WardNumber == null || WardNumber.trim().isEmpty()) {
                Toast.makeText(this, "Please fill ward number", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setWard_No(WardNumber);
            }

            String switchPoint = etSwitchPoint.getText().toString().trim();

            if (switchPoint == null || switchPoint.trim().isEmpty()) {
                Toast.makeText(this, "Please enter Switch Point Number", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setSwitch_Point(switchPoint);
            }

            // The product type spinner is stored as the pole type. It was bound to that spinner in
            // onCreate.
            if (spinnerPoleType.getSelectedItem() == null || spinnerPoleType.getSelectedItem().toString().contains("--Select--")) {
                Toast.makeText(this, "Please select product type", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setType_Pole(spinnerPoleType.getSelectedItem().toString());
            }
            String spLocation = etSwitchLocation.getText().toString().trim();

            if (spLocation == null || spLocation.trim().isEmpty()) {
                Toast.makeText(this, "Please fill switch point location.", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setSwitch_Point_Location(spLocation);
            }

            // Pole number is optional; a blank field is stored as "".
            String poleNum = etPoleNumber.getText().toString().trim();

            if (poleNum == null || poleNum.trim().isEmpty()) {
                residence.setPole_No("");
            } else {
                residence.setPole_No(poleNum);
            }

            String poleLocation = etPoleLocation.getText().toString().trim();

            if (poleLocation == null || poleLocation.trim().isEmpty()) {
                Toast.makeText(this, "Please fill pole  location", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setPole_Location(poleLocation);
            }
            String numberofLight = etNumberOfLight.getText().toString().trim();

            if (numberofLight == null || numberofLight.trim().isEmpty()) {
                Toast.makeText(this, "Please fill serial number of light.", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setNo_Light(numberofLight);
            }

            // The wattage to dismantle is optional; the sentinel or no selection is stored as "".
            if (spinnerExistingDismentalWattage.getSelectedItem() == null || spinnerExistingDismentalWattage.getSelectedItem().toString().contains("--Select--")) {
                residence.setExisting_Dismental("");
            } else {
                residence.setExisting_Dismental(spinnerExistingDismentalWattage.getSelectedItem().toString());
            }
            if (spinnerRequiredLedWattage.getSelectedItem() == null || spinnerRequiredLedWattage.getSelectedItem().toString().contains("--Select--")) {
                Toast.makeText(this, "Please select LED Light", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setRequired_Led(spinnerRequiredLedWattage.getSelectedItem().toString());
            }

            // The pole height spinner is required, and its toast asks for a Reducer.
            if (spinnerPoleHeight.getSelectedItem() == null || spinnerPoleHeight.getSelectedItem().toString().contains("--Select--")) {
                Toast.makeText(this, "Please select Reducer", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setPole_Height(spinnerPoleHeight.getSelectedItem().toString());
            }

            if (spinnerNewBracketClaimp.getSelectedItem() == null || spinnerNewBracketClaimp.getSelectedItem().toString().contains("--Select--")) {
                Toast.makeText(this, "Please select bracket.", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setNew_Bracket(spinnerNewBracketClaimp.getSelectedItem().toString());
            }
            // The phase wire spinner is required, and its toast asks for a clamp.
            if (spinnerPhaseWire.getSelectedItem() == null || spinnerPhaseWire.getSelectedItem().toString().contains("--Select--")) {
                Toast.makeText(this, "Please select claimp", Toast.LENGTH_LONG).show();
                return;
            } else {
                residence.setPhase_Wire(spinnerPhaseWire.getSelectedItem().toString());
            }

            String loacation = etLocation.getText().toString().trim();
            if (loacation == null || loacation.trim().isEmpty()) {
                residence.setLocation("");
            } else {
                residence.setLocation(loacation);
            }
            // LOCATION_ADDRESS always takes Utility's current address, while geoLocation below
            // takes whatever text the label shows now.
            residence.setLOCATION_ADDRESS(Utility.getInstance(this).getAddress());


            String roadWidth = etRoadWidth.getText().toString().trim();
            if (roadWidth == null || roadWidth.trim().isEmpty()) {
                residence.setRaod_width("");
            } else {
                residence.setRaod_width(roadWidth);
            }

            String geoLocation = tvGeoLocation.getText().toString().trim();

            if (geoLocation == null || geoLocation.trim().isEmpty()) {
                residence.setGeoLocation("");
            } else {
                residence.setGeoLocation(geoLocation);
            }

            String claimpPair = etClaimpOther.getText().toString().trim();

            if (claimpPair == null || claimpPair.trim().isEmpty()) {
                residence.setClamp_Pair_Other("");
            } else {
                residence.setClamp_Pair_Other(claimpPair);
            }

            String remark = etRemarks.getText().toString().trim();

            if (remark == null || remark.trim().isEmpty()) {
                residence.setReMarks("");
            } else {
                residence.setReMarks(remark);
            }


            // Saved with status "uploadedLocalpending". The flag is set only after save() returns,
            // so a failing save leaves it false.
            residence.setUploadStaus("uploadedLocalpending");
            residence.save();
            Toast.makeText(this, "Data saved successfully!!", Toast.LENGTH_LONG).show();
            saveData = true;
            // Moves on to writing photos. This always ends in finish(), so a successful submit
            // closes the screen.
            saveDataLocaly();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Some error occured", Toast.LENGTH_LONG).show();
            saveData = false;
        }
    }


    /**
     * Records the tapped view before the camera opens, so the result can later be tied to that
     * button.
     */
    public void onClick(View v) {
        viewId = v.getId();
        startCamera();
    }

    private void startCamera() {
        // The file name is the current time in milliseconds plus ".jpg", for example
        // 1700000000000.jpg, so each capture gets its own name.
        String timeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".jpg");
        tempFile = FileUtils.getFile("Captured", timeStamp);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to tempFile's URI. onActivityResult reads the file, not
        // the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(tempFile, this));
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * Wraps one JPEG byte array in a Photo and adds it to listPhoto. Any exception, such as a
     * coordinate that cannot be parsed, is printed and the photo is left out.
     */
    private void addPhotoObjectIntoList(byte[] img) {
        try {
            Photo photo = new Photo();
            photo.setCode(GetApplication.getCode());
            photo.setVtypeId("1");
            photo.setPhotoId("1");
            photo.setPhotoImage(img);
            // Replaces the "1" set just above with a position-based id: an empty list gives "1",
            // one stored photo gives "2", and so on.
            photo.setPhotoId(String.valueOf(listPhoto.size() + 1));

            photo.setLattitude(Double.parseDouble(Utility.getInstance(this).getLattitude()));
            photo.setLongitude(Double.parseDouble(Utility.getInstance(this).getLongitude()));
            // Photos in the list carry "uploadedServer". Only the photo that saveDataLocaly saves
            // again gets "uploadedLocalpending".
            photo.setUploadStaus("uploadedServer");

            listPhoto.add(photo);

            GetApplication.showMessage(this, "Photo save successfully");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteUploadedData() {
        try {
            Photo objPhoto;

            List<Photo> listphotoDataBase = Photo.getPhotoByCode("1");

            if (listphotoDataBase != null && listphotoDataBase.size() > 0) {

                for (int i = 0; i < listphotoDataBase.size(); i++) {


                    objPhoto = listphotoDataBase.get(i);
                    if (objPhoto != null) {
                        Log.e("TAG", "Photo delete");
                        objPhoto.delete();
                        if (listOfIntent != null && listOfIntent.size() > 0) {
                            if (listOfIntent.get(i).getData() != null)
                                getContentResolver().delete(listOfIntent.get(i).getData(), null, null);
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
            String errMsg = ex.getMessage();
        }
    }

    /**
     * Writes each listed photo as a PhotoListInner row, then saves the first Photo again, if there
     * is one, and clears gallery entries. The activity is finished even when a step throws.
     */
    private void saveDataLocaly() {
        try {
            Photo objPhoto = null;
            PhotoListInner objAllData;
            // Starts at 1 and grows on every pass, null entries included. The suffix therefore
            // always equals the list position plus one, for example code_1.jpg and code_2.jpg.
            int photoPostInc = 1;

            for (int i = 0; i < listPhoto.size(); i++) {
                Photo photo = listPhoto.get(i);
                // Always takes the first photo, whatever i is. Only that one photo gets the case
                // id and the pending status below.
                objPhoto = listPhoto.get(0);
                if (photo != null) {
                    objAllData = new PhotoListInner();
                    objAllData.setCode(GetApplication.getCode());
                    objAllData.setImageName(GetApplication.getCode() + "_" + (photoPostInc) + ".jpg");
                    objAllData.setPhotoImage(photo.getPhotoImage());
                    objAllData.save();
                }
                photoPostInc++;
            }


            // With an empty photo list objPhoto is still null here, and there is no photo record
            // to save; gallery cleanup still runs.
            if (objPhoto != null) {
                objPhoto.setCaseId("1");
                objPhoto.setUploadStaus("uploadedLocalpending");
                objPhoto.save();
            }

            deletPhotoFromGallery();

        } catch (Exception ex) {
            String errMsg = ex.getMessage();
        }
       // Runs after the try block, so the caller gets RESULT_OK whether or not the photo writes
       // succeeded.
       setResult(RESULT_OK);
        finish();
    }

    /**
     * Deletes the case stored under code "1", then deletes the content URI of each kept camera
     * intent that has one, and empties the list.
     */
    private void deletPhotoFromGallery() {
        UserCases usercase = UserCases.getCaseByCodeId("1");
        if (usercase != null) {
            Log.e("TAG", "Case Deleted");
            usercase.delete();
        }
        try {
            if (listOfIntent != null && listOfIntent.size() > 0) {
                for (int i = 0; i < listOfIntent.size(); i++) {
                    if (listOfIntent.get(i).getData() != null)
                        getContentResolver().delete(listOfIntent.get(i).getData(), null, null);
                }
                // Cleared after the loop, so calling this again with no new captures deletes no
                // URIs.
                listOfIntent.clear();
            }
        } catch (Exception ex) {
            String errMsg = ex.getMessage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed results are ignored, so tempFile and the button stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Nothing more is needed when location settings are resolved; the next onResume
                // checks GPS again.
                case REQUEST_CHECK_SETTINGS:
                    break;
                case REQUEST_SELECT_PICTURE:
                    // Uses the id saved in onClick. A camera started without onClick would look up
                    // the default id.
                    ImageButton imageButton = (ImageButton) findViewById(viewId);

                    Bitmap bitmap;
                    File compressedFile = null;
                    // The resized image is written back over tempFile, since it is passed as both
                    // source and target.
                    compressedFile = FileUtils.getResizedImage(this, tempFile, tempFile);

                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 halves each side when decoding: for example a
                        // 4000×3000 file becomes a 2000×1500 bitmap.
                        options.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeFile(compressedFile.toString(), options);
                        // The thumbnail is always 160×160, so a non-square photo is stretched to
                        // fit.
                        Bitmap thumbImage = Bitmap.createScaledBitmap(bitmap, 160, 160, true);

                        imageButton.setImageBitmap(thumbImage);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Quality 100 keeps the most detail but gives the largest bytes stored in
                        // each Photo.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                        byte[] img = bos.toByteArray();

                        FileInputStream in = new FileInputStream(compressedFile);
                        in.close();
                        addPhotoObjectIntoList(img);

                        // The intent is kept only after a successful decode, so
                        // deletPhotoFromGallery can later delete its data URI.
                        listOfIntent.add(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }


        }
    }

    /**
     * Any list passed in is shown after a leading "--Select--" entry. Every sentinel check in this
     * class relies on that entry, and setting the adapter resets the selection to it.
     */
    private void loadSpinnerData(Spinner spinner, List dataArray) {

        ArrayList al = new ArrayList();
        al.add("--Select--");
        al.addAll(dataArray);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, al);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(dataAdapter);
    }


}

/*
 * Runs a street-light pole survey form: state, city and district spinners cascade so each choice
 * loads the next list, and the pole, wiring and lamp fields are filled in below. On submit,
 * saveData checks the required fields in a fixed order, builds a Residence record and saves it,
 * then hands off to saveDataLocaly, which writes the captured photos and finishes the screen with
 * RESULT_OK. Photos come from the camera: onClick records which ImageButton was tapped,
 * startCamera fires the capture, and onActivityResult turns the file into JPEG bytes held in
 * listPhoto. FetchLocation keeps tvGeoLocation updated, and onResume asks for GPS whenever it is
 * off.
 */
package com.privera.orientsurvey.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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

public class ElectricSurveyActivity extends AppCompatActivity {
    /**
     * Request code for the location-settings dialog; it must stay different from
     * REQUEST_SELECT_PICTURE because onActivityResult branches on these two values.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;
    private LinearLayout llCityOther, llDistrictOther,lnrClaimp;
    private TextView tvGeoLocation;

    private EditText etCityOther,etWardNumber,etSwitchPoint,etRoadWidth,
            etPoleNumber,etLocation,etRemarks,etClaimpOther,etPoleLocation,etSwitchLocation,etDistrictOther,etNumberOfLight;
    /**
     * Kept as a field, not a local, so deleteUploadedData can delete the same record that saveData
     * stored.
     */
    Residence residence;
    private Spinner spinnerState, spinnerCity, spinnerDistrict,spinnerPoleHeight,spinnerPoleType,
            spinnerRequiredLedWattage,spinnerExistingDismentalWattage,spinnerNewBracketClaimp,spinnerPaintingRequired,
            spinnerTypeOfStLight,spinnerArmToBeRepc,spinnerClaimpReplce,spinnerStatusOfStreetLight,spinnerEarting,
            spinnerSpanInMeter,spinnerPhaseWire,spinnerLugs,spinnerMcb,spinnerJunctionBox;

    /**
     * Holds the timestamp taken in saveData, which is used for both the current-time and
     * date-uploaded fields so the two always match.
     */
    String currentTime = "";
    /**
     * Last real selections from the cascading spinners; saveData reads city and district from
     * these fields to decide whether the matching "Other" text box is required.
     */
    private String state, city, district;
    private Context context;
    private Button btnUploadPhoto, btnSubmit;
    /**
     * Target file of the capture now in progress; onActivityResult reads it back, so only one
     * capture can be pending at a time.
     */
    private File tempFile;
    /**
     * Set to true only after a Residence has been saved without error; the upload-photo button
     * refuses to act until then, and a failed save resets it to false.
     */
    private boolean saveData = false;
    private LocationManager manager;
    /**
     * Request code that onActivityResult uses to recognise a finished camera capture.
     */
    private final int REQUEST_SELECT_PICTURE = 1011;
    /**
     * Photos captured on this screen, in capture order; a photo's position in this list sets its
     * photo id and its image name when saved.
     */
    List<Photo> listPhoto;
    /**
     * Id of the ImageButton that started the current capture, so the thumbnail goes back onto that
     * same button.
     */
    private int viewId;
    /**
     * Result intents from camera captures, kept so the content URIs they carry can be deleted
     * after the data is saved.
     */
    private List<Intent> listOfIntent = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_survey_form);
        // Stored once so the spinner listeners can pass it to DataUtils without naming the outer
        // activity.
        context = ElectricSurveyActivity.this;
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        etWardNumber=(EditText)findViewById(R.id.etWardNumber);
        etSwitchPoint =(EditText)findViewById(R.id.etSwitchPoint);
        etRoadWidth=(EditText)findViewById(R.id.etRoadWidth);
        etPoleNumber=(EditText)findViewById(R.id.etPoleNumber);
        etLocation=(EditText)findViewById(R.id.etLocation);
        etRemarks=(EditText)findViewById(R.id.etRemarks);
        etClaimpOther=(EditText)findViewById(R.id.etClaimpOther);
        etPoleLocation=(EditText)findViewById(R.id.etPoleLocation);
        etSwitchLocation=(EditText)findViewById(R.id.etSwitchLocation);
        etPoleLocation=(EditText)findViewById(R.id.etPoleLocation);
        spinnerRequiredLedWattage=(Spinner)findViewById(R.id.spinnerRequiredLedWattage);
        etNumberOfLight=(EditText)findViewById(R.id.etNumberOfLight);

        etCityOther = (EditText) findViewById(R.id.etCityOther);
        llCityOther = (LinearLayout) findViewById(R.id.llCityOther);
        etDistrictOther = (EditText) findViewById(R.id.etDistrictOther);
        llDistrictOther = (LinearLayout) findViewById(R.id.llDistrictOther);

        tvGeoLocation = (TextView) findViewById(R.id.tvGeoLocation);
        // Shows the cached address at once, before FetchLocation has produced a fresh fix.
        tvGeoLocation.setText(Utility.getInstance(this).getAddress());
        // The label must be registered before init so location updates have a view to write into.
        FetchLocation.getInstance().setText(tvGeoLocation);
        FetchLocation.getInstance().init(this);


        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerPoleHeight = (Spinner) findViewById(R.id.spinnerPoleHeight);
        spinnerPoleType = (Spinner) findViewById(R.id.spinnerPoleType);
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
                // Photos are written only after the survey record exists; until then the user is
                // told to save first.
                if(!saveData)
                    Toast.makeText(ElectricSurveyActivity.this, "Save data first!!", Toast.LENGTH_LONG).show();
                else
                    saveDataLocaly();
            }
        });
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        listPhoto = new ArrayList<>();

        // Refreshes the geo-location label whenever the pole number is shorter than two
        // characters. For example, typing "7" triggers a refresh but "72" does not, so the address
        // is picked up when a new pole entry begins or the field is cleared.
        etPoleNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() < 2)
                    tvGeoLocation.setText(Utility.getInstance(ElectricSurveyActivity.this).getAddress());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // City and district stay disabled until a real parent item is picked, so the user cannot
        // choose a city before a state list has been loaded.
        spinnerCity.setEnabled(false);
        spinnerDistrict.setEnabled(false);
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every spinner list starts with the "--Select--" placeholder from
                // loadSpinnerData, so containing that text means nothing has been chosen yet.
                if (spinnerState.getSelectedItem() != null && !spinnerState.getSelectedItem().toString().contains("--Select--")) {
                    state = spinnerState.getSelectedItem().toString();
                    spinnerCity.setEnabled(true);
                    // Replacing the adapter resets the city spinner to its placeholder, which in
                    // turn disables the district spinner through the city listener.
                    loadSpinnerData(spinnerCity, Arrays.asList(DataUtils.getInstance(context).getCityByState(state)));
                } else {
                    spinnerCity.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinnerCity.getSelectedItem() != null && !spinnerCity.getSelectedItem().toString().contains("--Select--")) {
                    city = spinnerCity.getSelectedItem().toString();
                    spinnerDistrict.setEnabled(true);
                    loadSpinnerData(spinnerDistrict, Arrays.asList(DataUtils.getInstance(context).getDistrictByCity(city)));
                    // Choosing "OTHER" in any case shows the free-text city box; any other choice
                    // hides it and clears it, so no stale text is saved.
                    if (city.equalsIgnoreCase("OTHER"))
                        llCityOther.setVisibility(View.VISIBLE);
                    else {
                        llCityOther.setVisibility(View.GONE);
                        etCityOther.setText("");
                    }
                } else {
                    spinnerDistrict.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The district is taken only if a state has been chosen too; when it is, the geo
                // label is refreshed from the cached address.
                if (spinnerDistrict.getSelectedItem() != null && !spinnerDistrict.getSelectedItem().toString().contains("--Select--") && state != null) {
                    district = spinnerDistrict.getSelectedItem().toString();

                    tvGeoLocation.setText(Utility.getInstance(ElectricSurveyActivity.this).getAddress());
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
        super.onResume();
        // Runs on every resume, including the return from the settings dialog, so the GPS prompt
        // comes back for as long as GPS stays off.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            displayLocationSettingsRequest();
        }
    }

    /**
     * Asks Play Services whether the device location settings meet a high-accuracy request, and
     * shows the system dialog to turn location on if they do not.
     */
    public void displayLocationSettingsRequest() {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: updates every 10 s are wanted, and none come faster than
        // every 5 s.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Shows the dialog without a "never" choice, so the user is asked each time the check
        // fails.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                // The client served only this check, so it is let go once the answer is in.
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // Only RESOLUTION_REQUIRED is handled; success and settings that cannot be
                    // changed get no response. The dialog result comes back to onActivityResult
                    // under REQUEST_CHECK_SETTINGS.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {

                            status.startResolutionForResult(ElectricSurveyActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;
                }
            }
        });
    }

    /**
     * Finishes the screen without saving; any photos captured so far stay only in memory and are
     * dropped.
     */
    public void onBackButton(View view) {
        finish();
    }

    /**
     * Builds a Residence from the form and saves it, checking required fields in the order they
     * appear on screen. The first missing field shows a Toast and returns without saving, leaving
     * the saveData flag unchanged. Any exception, such as a latitude string that is not a number,
     * is caught, shown as a generic error and clears the flag.
     */
    private void saveData() {
        try {
            residence = new Residence();
            residence.setCode(GetApplication.getCode());
            residence.setCaseId("1");
            currentTime = Utility.getCurrentTime();
            residence.setCurrentTime(currentTime);
            residence.setDateuploaded(currentTime);
            // Coordinates come as strings from Utility and are parsed here; a string that is not a
            // number throws, which sends the whole save into the catch block.
            residence.setLattitude(Double.parseDouble(Utility.getInstance(context).getLattitude()));
            residence.setLongitude(Double.parseDouble(Utility.getInstance(context).getLongitude()));
            residence.setSurveyType("E_SURVEY");
            residence.setUniqueTimeStamp(GetApplication.getCode());

            if (spinnerState.getSelectedItem() != null && !spinnerState.getSelectedItem().toString().contains("--Select--")) {
                residence.setState(spinnerState.getSelectedItem().toString());
            } else {
                Toast.makeText(this, "Please select state", Toast.LENGTH_LONG).show();
                return;
            }
            if (spinnerCity.getSelectedItem() != null && !spinnerCity.getSelectedItem().toString().contains("--Select--")) {
                residence.setCity(spinnerCity.getSelectedItem().toString());
            } else {
                Toast.makeText(this, "Please select city", Toast.LENGTH_LONG).show();
                return;
            }
            // The free-text city is required only when the spinner value is "OTHER" in any letter
            // case; otherwise it is ignored even if filled in.
            String cityOther = etCityOther.getText().toString().trim();
            if (city.equalsIgnoreCase("OTHER")) {
                if (cityOther != null && !cityOther.trim().isEmpty()) {
                    residence.setCity_Other(cityOther);
                } else {
                    Toast.makeText(this, "Please fill other city", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if (spinnerDistrict.getSelectedItem() != null && !spinnerDistrict.getSelectedItem().toString().contains("--Select--")) {
                residence.setDistrict(spinnerDistrict.getSelectedItem().toString());
            } else {
                Toast.makeText(this, "Please select district", Toast.LENGTH_LONG).show();
                return;
            }
            String districtOther = etDistrictOther.getText().toString().trim();
            if (district.equalsIgnoreCase("OTHER")) {
                if (districtOther != null && !districtOther.trim().isEmpty()) {
                    residence.setDistrict_Other(districtOther);
                } else {
                    Toast.makeText(this, "Please fill other district", Toast.LENGTH_LONG).show();
                    return;
                }
            }


            // Ward, pole number and pole location are required; the values are already trimmed, so
            // text made only of spaces counts as empty.
            String WardNumber = etWardNumber.getText().toString().trim();
            if (WardNumber != null && !WardNumber.trim().isEmpty()) {
                residence.setWard_No(WardNumber);
            } else {
                Toast.makeText(this, "Please fill ward number", Toast.LENGTH_LONG).show();
                return;
            }
            String poleNum = etPoleNumber.getText().toString().trim();
            if (poleNum != null && !poleNum.trim().isEmpty()) {
                residence.setPole_No(poleNum);
            } else {
                Toast.makeText(this, "Please fill pole number", Toast.LENGTH_LONG).show();
                return;
            }
            String poleLocation=etPoleLocation.getText().toString().trim();
            if (poleLocation != null && !poleLocation.trim().isEmpty()) {
                residence.setPole_Location(poleLocation);
            } else {
                Toast.makeText(this, "Please fill pole  location", Toast.LENGTH_LONG).show();
                return;
            }
            if (spinnerPoleHeight.getSelectedItem() != null && !spinnerPoleHeight.getSelectedItem().toString().contains("--Select--")) {
                residence.setPole_Height(spinnerPoleHeight.getSelectedItem().toString());
            } else {
                Toast.makeText(this, "Please select pole height", Toast.LENGTH_LONG).show();
                return;
            }

            if (spinnerPoleType.getSelectedItem() != null && !spinnerPoleType.getSelectedItem().toString().contains("--Select--")) {
                residence.setType_Pole(spinnerPoleType.getSelectedItem().toString());
            } else {
                Toast.makeText(this, "Please select pole type", Toast.LENGTH_LONG).show();
                return;
            }
            if (spinnerExistingDismentalWattage.getSelectedItem() != null && !spinnerExistingDismentalWattage.getSelectedItem().toString().contains("--Select--")) {
                residence.setExisting_Dismental(spinnerExistingDismentalWattage.getSelectedItem().toString());
            } else {
                Toast.makeText(this, "Please Select existing dismental wattage", Toast.LENGTH_LONG).show();
                return;
            }
            if (spinnerRequiredLedWattage.getSelectedItem() != null && !spinnerRequiredLedWattage.getSelectedItem().toString().contains("--Select--")) {
                residence.setRequired_Led(spinnerRequiredLedWattage.getSelectedItem().toString());
            } else {
                Toast.makeText(this, "Please select required LED wattage", Toast.LENGTH_LONG).show();
                return;
            }
            String numberofLight=etNumberOfLight.getText().toString().trim();
            if (numberofLight != null && !numberofLight.trim().isEmpty()) {
                residence.setNo_Light(numberofLight);
            } else {
                Toast.makeText(this, "Please fill number of light to be installed", Toast.LENGTH_LONG).show();
                return;
            }
            if (spinnerNewBracketClaimp.getSelectedItem() != null && !spinnerNewBracketClaimp.getSelectedItem().toString().contains("--Select--")) {
                residence.setNew_Bracket(spinnerNewBracketClaimp.getSelectedItem().toString());
            } else {
                Toast.makeText(this, "Please select new bracket claimp required", Toast.LENGTH_LONG).show();
                return;
            }
            if (spinnerPhaseWire.getSelectedItem() != null && !spinnerPhaseWire.getSelectedItem().toString().contains("--Select--")) {
                residence.setPhase_Wire(spinnerPhaseWire.getSelectedItem().toString());
            } else {
                Toast.makeText(this, "Please select phase wire", Toast.LENGTH_LONG).show();
                return;
            }
            // The fields from here on are optional; empty input is stored as an empty string so
            // the record never holds null for them.
            String spLocation=etSwitchLocation.getText().toString().trim();
            if (spLocation != null && !spLocation.trim().isEmpty()) {
                residence.setSwitch_Point_Location(spLocation);
            }else{
                residence.setSwitch_Point_Location("");
            }
            // The address is read again at save time rather than from the label, so it reflects
            // the latest cached location.
            residence.setLOCATION_ADDRESS(Utility.getInstance(this).getAddress());

            String switchPoint=etSwitchPoint.getText().toString().trim();
            if (switchPoint != null && !switchPoint.trim().isEmpty()) {
                residence.setSwitch_Point(switchPoint);
            }else{
                residence.setSwitch_Point("");
            }

            String roadWidth=etRoadWidth.getText().toString().trim();
            if (roadWidth != null && !roadWidth.trim().isEmpty()) {
                residence.setRaod_width(roadWidth);
            }else{
                residence.setRaod_width("");
            }


            // The geo-location text is copied from the label as shown, which may differ from the
            // address stored just above if FetchLocation has not updated the label yet.
            String geoLocation=tvGeoLocation.getText().toString().trim();
            if (geoLocation != null && !geoLocation.trim().isEmpty()) {
                residence.setGeoLocation(geoLocation);
            }else{
                residence.setGeoLocation("");
            }

            String loacation=etLocation.getText().toString().trim();
            if (loacation != null && !loacation.trim().isEmpty()) {
                residence.setLocation(loacation);
            }else{
                residence.setLocation("");
            }

            String claimpPair=etClaimpOther.getText().toString().trim();
            if (claimpPair != null && !claimpPair.trim().isEmpty()) {
                residence.setClamp_Pair_Other(claimpPair);
            }else{
                residence.setClamp_Pair_Other("");
            }

            String remark=etRemarks.getText().toString().trim();
            if (remark != null && !remark.trim().isEmpty()) {
                residence.setReMarks(remark);
            }else{
                residence.setReMarks("");
            }

            // Marks the record as saved on the device but not yet uploaded; the photo record saved
            // in saveDataLocaly gets the same status.
            residence.setUploadStaus("uploadedLocalpending");
            residence.save();
            Toast.makeText(this, "Data saved successfully!!", Toast.LENGTH_LONG).show();
            saveData = true;
            // Saving photos right away finishes the activity, so all captures must be taken before
            // pressing submit.
            saveDataLocaly();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Some error occured", Toast.LENGTH_LONG).show();
            saveData = false;
        }
    }
    /**
     * Click handler for the photo buttons; the clicked view must be an ImageButton, because
     * onActivityResult casts the view found by this id.
     */
    public void onClick(View view) {
        viewId = view.getId();
        startCamera();
    }

    private void startCamera() {
        // The file name is the current time in milliseconds plus ".jpg", which keeps separate
        // captures from overwriting each other.
        String filename = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".jpg");
        tempFile = FileUtils.getFile("Captured", filename);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to tempFile through this URI, and onActivityResult
        // reads that file back rather than the returned intent.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(tempFile, this));
        startActivityForResult(captureIntent, REQUEST_SELECT_PICTURE);
    }

    /**
     * Wraps a JPEG byte array in a Photo and appends it to listPhoto. The id is the list size plus
     * one, so the first capture gets "1" and the third gets "3", replacing the "1" set earlier. On
     * any failure, such as coordinates that cannot be parsed, the photo is skipped and only a
     * stack trace is logged.
     */
    private void addPhotoObjectIntoList(byte[] img) {
        Photo photo;
        try {

            photo = new Photo();
            photo.setCode(GetApplication.getCode());
            photo.setVtypeId("1");
            photo.setPhotoId("1");
            photo.setPhotoImage(img);
            photo.setPhotoId(String.valueOf(listPhoto.size() + 1));
            photo.setLattitude(Double.parseDouble(Utility.getInstance(this).getLattitude()));
            photo.setLongitude(Double.parseDouble(Utility.getInstance(this).getLongitude()));
            photo.setUploadStaus("uploadedServer");
            listPhoto.add(photo);
            GetApplication.showMessage(this, "Photo save successfully");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the stored photos for code "1", the saved Residence and the case named in the shared
     * singleton, then finishes the two activities the singleton holds and sets its
     * background-upload flag. The intent list is cleared inside the loop after the first photo
     * that finds it non-empty, so at most one gallery entry is removed per call. Any exception is
     * swallowed.
     */
    private void deleteUploadedData() {
        Photo photo = null;
        try {
            List<Photo> listphotoDataBase = new ArrayList<Photo>(0);
            listphotoDataBase = Photo.getPhotoByCode("1");
            if (listphotoDataBase != null && listphotoDataBase.size() > 0) {
                for (int i = 0; i < listphotoDataBase.size(); i++) {
                    photo = listphotoDataBase.get(i);
                    if (photo != null) {
                    Log.e("TAG", "Photo delete");
                    photo.delete();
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
            ex.getMessage();
        }
    }

    /**
     * Writes each captured photo as a PhotoListInner named after the application code plus a
     * running number, for example code_1.jpg and code_2.jpg. The counter moves on even for null
     * entries, so names keep their list positions. The first photo, if any, is also saved as a
     * Photo record with case "1" and pending status, then the gallery copies are removed. The
     * result and finish happen outside the try, so the screen always closes with RESULT_OK even if
     * a step failed.
     */
    private void saveDataLocaly() {

        try {
            PhotoListInner objPhotoInnerList;
            Photo objPhoto = null;
            int id = 1;
            for (int i = 0; i < listPhoto.size(); i++) {
                Photo photo;
                photo = listPhoto.get(i);
                // Only the first list element is kept for the single Photo record saved after the
                // loop; the others are stored only as PhotoListInner entries.
                objPhoto = listPhoto.get(0);

                if (photo != null) {
                    objPhotoInnerList = new PhotoListInner();
                    objPhotoInnerList.setCode(GetApplication.getCode());
                    objPhotoInnerList.setImageName(GetApplication.getCode() +"_"+ id + ".jpg");
                    objPhotoInnerList.setPhotoImage(photo.getPhotoImage());
                    objPhotoInnerList.save();
                }
                id++;
            }
            // With no photo taken there is no photo record to save; gallery cleanup still runs.
            if (objPhoto != null) {
                objPhoto.setCaseId("1");
                objPhoto.setUploadStaus("uploadedLocalpending");
                objPhoto.save();
            }
            deletPhotoFromGallery();

        } catch (Exception ex) {
            ex.getMessage();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Deletes the case stored under code "1", then removes every content URI returned by the
     * camera intents and empties the list, so a second call deletes nothing more. Exceptions while
     * deleting are swallowed.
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

                listOfIntent.clear();
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result does nothing, so a cancelled capture adds no photo and
        // leaves viewId and tempFile as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // nothing to do once the location settings dialog is resolved
        } else if (requestCode == REQUEST_SELECT_PICTURE) {
            ImageButton imageButton = (ImageButton) findViewById(viewId);
            // The image is resized in place, since the same file is both source and destination,
            // and the decode below reads that resized file.
            File resized = FileUtils.getResizedImage(this, tempFile, tempFile);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // A sample size of 2 decodes at half the width and height, a quarter of the
                // pixels, which keeps the bitmap and the stored bytes smaller.
                options.inSampleSize = 2;


                Bitmap bitmap = BitmapFactory.decodeFile(resized.toString(), options);

                // The thumbnail is forced to 160 by 160 pixels whatever the image's shape, so
                // images that are not square appear stretched on the button.
                Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
                imageButton.setImageBitmap(bitmapThumb);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The half-size bitmap, not the thumbnail, is turned back into JPEG at quality
                // 100, and those bytes are what gets stored.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] imageData = bos.toByteArray();

                new FileInputStream(resized).close();

                addPhotoObjectIntoList(imageData);
                // The result intent is kept so its data URI, if any, can later be deleted from the
                // media store; entries with no URI are skipped when deleting.
                listOfIntent.add(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fills a spinner with the "--Select--" placeholder followed by the given items, so position 0
     * always means no choice. Every selection check in this screen relies on that placeholder
     * text, and setting a new adapter drops any earlier selection.
     */
    private void loadSpinnerData(Spinner spinner, List dataArray) {
        ArrayList alTemp = new ArrayList();
        alTemp.add("--Select--");
        alTemp.addAll(dataArray);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, alTemp);
        adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adapter1);
    }
}

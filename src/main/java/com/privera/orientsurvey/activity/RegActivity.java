/*
 * Collects a street-light pole survey form, captures photos with the camera and stores both
 * locally. Submit needs at least one captured photo, then runs saveData, which validates the
 * required fields, copies spinner and text values into a Residence record, saves it and sets the
 * saveData flag. Only when that flag is set does saveDataLocaly write each photo as a
 * PhotoListInner row, save the first Photo, remove the captured images and the current UserCases
 * row, and finish with RESULT_OK. Photos arrive through onClick, startCamera and onActivityResult,
 * which fill listPhoto and listOfIntent together.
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
import com.privera.orientsurvey.utils.FileUtils;
import com.privera.orientsurvey.utils.NameSpaceCpvSingleton;
import com.privera.orientsurvey.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RegActivity extends AppCompatActivity {

    /**
     * Request code sent with the location-settings dialog; onActivityResult only acts on
     * REQUEST_SELECT_PICTURE, so this result goes no further than the superclass.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;
    private Button btnUploadPhoto, btnSubmit;
    private EditText etWardNumber, etSwitchPoint, etRoadWidth, etPoleNumber,
            etLocation, etRemarks, etClaimpOther;
    private Spinner spinnerState, spinnerPoleHeight, spinnerPoleType,
            spinnerPaintingRequired, spinnerTypeOfStLight, spinnerArmToBeRepc,
            spinnerClaimpReplce, spinnerStatusOfStreetLight, spinnerEarting,
            spinnerSpanInMeter, spinnerLugs, spinnerMcb, spinnerJunctionBox;
    private TextView tvGeoLocation;
    /**
     * Camera output target for the capture in progress; startCamera sets it and onActivityResult
     * reads it back, so a second capture started before the first returns would replace it.
     */
    private File tempFile;
    /**
     * Id of the view that started the capture; onActivityResult looks it up as an ImageButton and
     * shows the thumbnail there.
     */
    private int viewId;
    /**
     * Captured photos in capture order; each holds JPEG bytes and an id based on its position in
     * this list.
     */
    List<Photo> listPhoto;
    Residence residence;
    String currentTime = "";
    /**
     * Set true only after saveData saves the Residence, and cleared when saving throws; it gates
     * the upload button and the photo save on submit. An early validation return leaves it
     * unchanged.
     */
    private boolean saveData = false;
    /**
     * Request code for the camera capture, checked in onActivityResult.
     */
    private final int REQUEST_SELECT_PICTURE = 1011;
    private LocationManager manager;
    private LinearLayout lnrClaimp;
    /**
     * Result intents of successful captures, added alongside listPhoto; a non-empty list is what
     * lets Submit proceed, and their data URIs are deleted through the content resolver once the
     * photos are stored.
     */
    private List<Intent> listOfIntent = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_form);

        FetchLocation.getInstance().init(RegActivity.this);

        // Kept to check the GPS provider on every resume.
        manager = (LocationManager) RegActivity.this.getSystemService(Context.LOCATION_SERVICE);

        etWardNumber = (EditText) findViewById(R.id.etWardNumber);
        etSwitchPoint = (EditText) findViewById(R.id.etSwitchPoint);
        etRoadWidth = (EditText) findViewById(R.id.etRoadWidth);
        etPoleNumber = (EditText) findViewById(R.id.etPoleNumber);
        etLocation = (EditText) findViewById(R.id.etLocation);
        etRemarks = (EditText) findViewById(R.id.etRemarks);
        etClaimpOther = (EditText) findViewById(R.id.etClaimpOther);
        tvGeoLocation = (TextView) findViewById(R.id.tvGeoLocation);
        // Pre-fills the geo location label with the address Utility returns; saveData later copies
        // this label's text into the Residence.
        tvGeoLocation.setText(Utility.getInstance(RegActivity.this).getAddress());


        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerPoleHeight = (Spinner) findViewById(R.id.spinnerPoleHeight);
        spinnerPoleType = (Spinner) findViewById(R.id.spinnerPoleType);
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
                // Upload is allowed only after a successful saveData; it then stores the photos
                // and finishes the activity.
                if (!saveData) {
                    Toast.makeText(RegActivity.this, "Save data first!!", Toast.LENGTH_LONG).show();
                } else {
                    saveDataLocaly();
                }

            }
        });
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one captured photo is required before the form is even validated.
                if (listOfIntent.size() < 1) {
                    Toast.makeText(RegActivity.this, "Take photo first!!", Toast.LENGTH_LONG).show();
                } else {
                    // saveData returns nothing, so success is read from the saveData flag it sets.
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
                // Refreshes the geo location label whenever the pole number has fewer than two
                // characters, e.g. after typing '7' or clearing the field, but not on '72'; this
                // label text is what saveData stores.
                if (charSequence.toString().length() < 2) {
                    tvGeoLocation.setText(Utility.getInstance(RegActivity.this).getAddress());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the camera or the settings dialog, so
        // the prompt repeats while GPS stays off.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            displayLocationSettingsRequest();
        }
    }

    // location detect
    public void displayLocationSettingsRequest() {
        // A new client is built and connected on each call, and disconnected once its result is in.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        // High accuracy with a 10 s interval and a 5 s fastest interval; these values only shape
        // the settings check, and no location updates are requested here.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Makes the enable-location dialog show without a never option.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                // SUCCESS and RESOLUTION_REQUIRED both fall through to startResolutionForResult;
                // any other status code leaves the settings unchanged.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(RegActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    public void onBackButton(View view) {
        finish();
    }

    private void saveData() {
        try {

            // A fresh Residence is built on every call, so each submit that passes validation
            // saves a new record.
            residence = new Residence();
            residence.setCode(GetApplication.getCode());
            currentTime = Utility.getCurrentTime();
            residence.setCurrentTime(currentTime);
            residence.setDateuploaded(currentTime);
            // Each spinner maps to an empty string when nothing is selected or the selected text
            // contains the '--Select--' placeholder.
            if (spinnerState.getSelectedItem() != null &&
                    !spinnerState.getSelectedItem().toString().contains("--Select--")) {
                residence.setState(spinnerState.getSelectedItem().toString());
            } else {
                residence.setState("");
            }
            if (spinnerPoleType.getSelectedItem() != null &&
                    !spinnerPoleType.getSelectedItem().toString().contains("--Select--")) {
                residence.setType_Pole(spinnerPoleType.getSelectedItem().toString());
            } else {
                residence.setType_Pole("");
            }
            if (spinnerPaintingRequired.getSelectedItem() != null &&
                    !spinnerPaintingRequired.getSelectedItem().toString().contains("--Select--")) {
                residence.setPainting(spinnerPaintingRequired.getSelectedItem().toString());
            } else {
                residence.setPainting("");
            }
            if (spinnerTypeOfStLight.getSelectedItem() != null &&
                    !spinnerTypeOfStLight.getSelectedItem().toString().contains("--Select--")) {
                residence.setStreet_Light(spinnerTypeOfStLight.getSelectedItem().toString());
            } else {
                residence.setStreet_Light("");
            }
            if (spinnerArmToBeRepc.getSelectedItem() != null &&
                    !spinnerArmToBeRepc.getSelectedItem().toString().contains("--Select--")) {
                residence.setArm(spinnerArmToBeRepc.getSelectedItem().toString());
            } else {
                residence.setArm("");
            }
            if (spinnerClaimpReplce.getSelectedItem() != null &&
                    !spinnerClaimpReplce.getSelectedItem().toString().contains("--Select--")) {
                residence.setClamp_Pair(spinnerClaimpReplce.getSelectedItem().toString());
            } else {
                residence.setClamp_Pair("");
            }
            // Attached here, so the clamp-details panel toggles only after saveData has run once,
            // and each call replaces the previous listener. Selecting 'Yes' in any letter case
            // shows the panel; any other value hides it.
            spinnerClaimpReplce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, android.view.View view, int position, long id) {
                    String value = (String) spinnerClaimpReplce.getItemAtPosition(position);
                    if (value.equalsIgnoreCase("Yes")) {
                        lnrClaimp.setVisibility(View.VISIBLE);
                    } else {
                        lnrClaimp.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            if (spinnerStatusOfStreetLight.getSelectedItem() != null &&
                    !spinnerStatusOfStreetLight.getSelectedItem().toString().contains("--Select--")) {
                residence.setStatus_Street(spinnerStatusOfStreetLight.getSelectedItem().toString());
            } else {
                residence.setStatus_Street("");
            }
            if (spinnerLugs.getSelectedItem() != null &&
                    !spinnerLugs.getSelectedItem().toString().contains("--Select--")) {
                residence.setLugs(spinnerLugs.getSelectedItem().toString());
            } else {
                residence.setLugs("");
            }
            if (spinnerPoleHeight.getSelectedItem() != null &&
                    !spinnerPoleHeight.getSelectedItem().toString().contains("--Select--")) {
                residence.setPole_Height(spinnerPoleHeight.getSelectedItem().toString());
            } else {
                residence.setPole_Height("");
            }
            if (spinnerMcb.getSelectedItem() != null &&
                    !spinnerMcb.getSelectedItem().toString().contains("--Select--")) {
                residence.setMcb(spinnerMcb.getSelectedItem().toString());
            } else {
                residence.setMcb("");
            }
            if (spinnerEarting.getSelectedItem() != null &&
                    !spinnerEarting.getSelectedItem().toString().contains("--Select--")) {
                residence.setEarthing(spinnerEarting.getSelectedItem().toString());
            } else {
                residence.setEarthing("");
            }
            if (spinnerSpanInMeter.getSelectedItem() != null &&
                    !spinnerSpanInMeter.getSelectedItem().toString().contains("--Select--")) {
                residence.setSpan_Meters(spinnerSpanInMeter.getSelectedItem().toString());
            } else {
                residence.setSpan_Meters("");
            }
            if (spinnerJunctionBox.getSelectedItem() != null &&
                    !spinnerJunctionBox.getSelectedItem().toString().contains("--Select--")) {
                residence.setJunction(spinnerJunctionBox.getSelectedItem().toString());
            } else {
                residence.setJunction("");
            }

            // Ward number, switch point and pole number are required: an empty value shows a toast
            // and returns before anything is saved. The other text fields default to an empty
            // string.
            String WardNumber = etWardNumber.getText().toString().trim();
            if (WardNumber != null && !WardNumber.trim().isEmpty()) {
                residence.setWard_No(WardNumber);
            } else {
                Toast.makeText(RegActivity.this, "Please fill ward number", Toast.LENGTH_LONG).show();
                return;
            }
            String switchPoint = etSwitchPoint.getText().toString().trim();
            if (switchPoint != null && !switchPoint.trim().isEmpty()) {
                residence.setSwitch_Point(switchPoint);
            } else {
                Toast.makeText(RegActivity.this, "Please fill switch number", Toast.LENGTH_LONG).show();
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
                Toast.makeText(RegActivity.this, "Please fill pole number", Toast.LENGTH_LONG).show();
                return;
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

            String remark = etRemarks.getText().toString().trim();
            if (remark != null && !remark.trim().isEmpty()) {
                residence.setReMarks(remark);
            } else {
                residence.setReMarks("");
            }
            // The record is saved with status 'uploadedLocalpending'; saveDataLocaly gives the
            // first Photo the same status.
            residence.setUploadStaus("uploadedLocalpending");
            residence.save();

            Toast.makeText(this, "Data saved successfully!!", Toast.LENGTH_LONG).show();
            saveData = true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(RegActivity.this, "Some error occured", Toast.LENGTH_LONG).show();
            saveData = false;
        }
    }

    /**
     * Public click handler for the photo views; it remembers which view was pressed so the
     * captured image's thumbnail appears on that view.
     */
    public void onClick(View view) {
        viewId = view.getId();
        startCamera();
    }


    private void startCamera() {
        // File name is the current epoch milliseconds followed by '.jpg', placed in the 'Captured'
        // folder from FileUtils.
        String filename = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".jpg");
        tempFile = FileUtils.getFile("Captured", filename);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to tempFile through EXTRA_OUTPUT instead of returning
        // it in the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(tempFile, this));
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    private boolean addPhotoObjectIntoList(byte[] img) {
        try {
            Photo photo = new Photo();
            photo.setCode(GetApplication.getCode());
            photo.setVtypeId("1");
            photo.setPhotoId("1");
            photo.setPhotoImage(img);
            // Replaces the '1' set above: ids count from 1 in capture order, e.g. the third photo
            // gets '3'.
            photo.setPhotoId(String.valueOf(listPhoto.size() + 1));
            // Latitude and longitude are parsed from Utility's strings; a non-numeric value
            // throws, is caught below, and the photo is not added, so false is returned.
            photo.setLattitude(Double.parseDouble(Utility.getInstance(this).getLattitude()));
            photo.setLongitude(Double.parseDouble(Utility.getInstance(this).getLongitude()));
            photo.setUploadStaus("uploadedServer");
            listPhoto.add(photo);
            GetApplication.showMessage(this, "Photo save successfully");
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every stored Photo for the current code, the Residence built by saveData, and the
     * UserCases row for the singleton's uploadingCaseCode. It then finishes the two activities
     * held by the singleton and sets hasBackGroundDataUploaded. Any exception silently skips the
     * remaining steps.
     */
    private void deleteUploadedData() {
        try {
            List<Photo> listphotoDataBase = new ArrayList<>(0);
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
     * Writes one PhotoListInner per captured photo, named ward_switch_pole_n.jpg: ward 12, switch
     * 3 and pole 45 give '12_3_45_1.jpg', then '12_3_45_2.jpg'. Whatever happens in the try, the
     * activity ends, with RESULT_OK only when every step of the try succeeded.
     */
    private void saveDataLocaly() {
        Photo objPhoto = null;
        try {
            int id = 1;
            for (int p = 0; p < listPhoto.size(); p++) {
                Photo photo = listPhoto.get(p);
                objPhoto = listPhoto.get(0);
                if (photo != null) {
                    PhotoListInner objPhotoInnerList = new PhotoListInner();
                    objPhotoInnerList.setCode(GetApplication.getCode());
                    objPhotoInnerList.setImageName((etWardNumber.getText().toString()) + "_" + etSwitchPoint.getText().toString() + "_" + etPoleNumber.getText().toString() + "_" + id + ".jpg");
                    objPhotoInnerList.setPhotoImage(photo.getPhotoImage());
                    objPhotoInnerList.save();
                }
                // id advances even for a null entry, so each name stays tied to its list position.
                id++;
            }
            // Only the first captured Photo is saved to the database, carrying the pending status;
            // the other photos are stored only as PhotoListInner rows.
            objPhoto.setUploadStaus("uploadedLocalpending");
            objPhoto.save();
            // Runs only after all rows are saved; an exception earlier in the try skips the
            // deletion.
            deletPhotoFromGallery();
            setResult(RESULT_OK);
        } catch (Exception ex) {
            ex.getMessage();
        }
        finish();


    }

    /**
     * Deletes the UserCases row for the current code, then each image URI returned by the camera,
     * and empties listOfIntent. The case deletion sits outside the try, so an exception there
     * reaches saveDataLocaly's catch.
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
        // Cancelled captures are ignored.
        if (requestCode == REQUEST_SELECT_PICTURE && resultCode == RESULT_OK) {
            ImageButton img = (ImageButton) findViewById(viewId);
            // tempFile is passed as both source and target; the file FileUtils returns is the one
            // decoded below.
            File sourceFile = FileUtils.getResizedImage(this, tempFile, tempFile);
            try {
                Bitmap bitmap;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves each dimension, e.g. a 4000x3000 image decodes to
                // 2000x1500, a quarter of the pixels.
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeFile(sourceFile.toString(), options);
                // The thumbnail is forced to 160x160 whatever the aspect ratio; only the button
                // displays it.
                Bitmap bit = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
                img.setImageBitmap(bit);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The half-size bitmap, not the thumbnail, is re-encoded as JPEG at quality 100,
                // and those bytes go into the Photo.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] image = bos.toByteArray();
                FileInputStream fis = new FileInputStream(sourceFile);
                fis.close();
                // The result intent is kept, only for a photo that reached listPhoto, so
                // deletPhotoFromGallery can later delete its data URI.
                if (addPhotoObjectIntoList(image)) {
                    listOfIntent.add(data);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }


}

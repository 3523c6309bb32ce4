/*
 * Lets a surveyor attach photos to a case. Each photo is taken with the camera or picked from the
 * gallery, then downsampled, shown as a 100x100 thumbnail on the tapped button and kept in memory
 * as JPEG bytes in a Photo that also holds case, user, comment and location. Submitting stores the
 * photos locally, starts DataUploadService for the case and closes the screen. In
 * upLoadDataToServer, ApiClient sends the stored images; onSuccess then sends the residence
 * record, and a second onSuccess deletes the uploaded photos, residence and case and closes this
 * screen and the residence detail screen through NameSpaceCpvSingleton. viewId, fileUri and
 * tempFile carry state from a button tap to onActivityResult and are kept across recreation.
 */
package com.privera.orientsurvey.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privera.orientsurvey.R;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.enumeration.EnumTypes;
import com.privera.orientsurvey.modal.GetApplication;
import com.privera.orientsurvey.modal.Photo;
import com.privera.orientsurvey.modal.PhotoListInner;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.service.DataUploadService;
import com.privera.orientsurvey.utils.FileUtils;
import com.privera.orientsurvey.utils.NameSpaceCpvSingleton;
import com.privera.orientsurvey.utils.Utility;
import com.privera.orientsurvey.webservice.ApiClient;
import com.privera.orientsurvey.webservice.OnApiCallCompletionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.kobjects.base64.Base64;

public class UploadPhotoActivity extends Activity implements OnApiCallCompletionListener {
    /**
     * Set to this activity in inItComponent; the toasts and content-resolver deletes go through
     * it, so it must be set before any click is handled.
     */
    Context context = null;
    private String TAG = this.getClass().getSimpleName();
    double latitude = 0.00;
    double longitude = 0.00;
    private ProgressDialog mProgressDialog;
    private String IMAGE_DIRECTORY_NAME = "Picture";
    /**
     * Result intents of photo picks, whose data URIs are later deleted through the content
     * resolver; deleteUploadedData pairs entry i with the i-th stored photo.
     */
    private List<Intent> listOfIntent = new ArrayList<Intent>();
    RadioButton rdbtNew;
    RadioButton rdbtnExist;
    /**
     * Request code for a camera shot without EXTRA_OUTPUT, whose result carries a small bitmap in
     * the "data" extra.
     */
    protected static final int COMMENT_IMAGE_CAMERA = 0;
    /**
     * Request code for the gallery pick started from onClick.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    protected static final int REQUEST_CHECK_SETTINGS = 2;
    Bitmap bitMapphoto;
    /**
     * Photos captured on this screen, in capture order; its size gives the next photo id, and
     * submit needs at least one entry.
     */
    List<Photo> listPhoto;
    RadioGroup radioGroup;
    /**
     * Id of the last clicked view; onActivityResult puts the thumbnail on the ImageButton with
     * this id, which is why it is saved with the instance state.
     */
    private int viewId;
    // Activity request codes (used for onActivityResult)
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 1010;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Set by uploadResidenceObject and deleted in deleteUploadedData, so deletion only covers it
     * once the residence upload has run.
     */
    Residence residence = null;
    /**
     * Request code used by startCamera; its result is read back from tempFile.
     */
    private final int REQUEST_SELECT_PICTURE = 1011;
    // file url to store captured image
    private Uri fileUri;
    /**
     * Full-size output file handed to the camera by startCamera and decoded when the result
     * arrives.
     */
    private File tempFile;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Parameters of the image upload built in upLoadDataToServer.
     */
    Map<String, Object> propsimage;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);
        inItComponent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void inItComponent() {
        try {
            context = this;
            // Registers this instance so deleteUploadedData can finish it through the singleton
            // after the residence upload succeeds.
            NameSpaceCpvSingleton.getInstance().uploadPhotoActivity = this;
            // Creates the list on first use or empties it, so the screen starts with no photos.
            if (listPhoto == null) {
                listPhoto = new ArrayList<>();
            } else {
                listPhoto.clear();
            }
            radioGroup = (RadioGroup) findViewById(R.id.pic_photo);
            // New photo is the default choice, so a photo-button tap opens the camera unless the
            // user switches to an existing picture.
            radioGroup.check(R.id.rdbtn_new);
            rdbtNew = (RadioButton) findViewById(R.id.rdbtn_new);
            rdbtnExist = (RadioButton) findViewById(R.id.rdbtn_exist);
        } catch (Exception e) {
            e.getMessage();
        }

    }


    public void onClick(View v) {
        // Kept so onActivityResult knows which button gets the thumbnail.
        viewId = v.getId();
        if (viewId == R.id.button_submit) {
            saveDataLocaly();
        } else {
            // Any view other than submit is a photo slot: new opens the camera, existing opens the
            // gallery picker.
            if (rdbtNew.isChecked() || rdbtnExist.isChecked()) {
                if (rdbtNew.isChecked()) {
                    startCamera();
                } else if (rdbtnExist.isChecked()) {
                    Intent i = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    Utility.showToast(context, "First Select Photo Type New/Already Exists");
                }

            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The button tapped before the other app ran; viewId is restored from the saved state
            // if the activity was recreated meanwhile.
            ImageButton button = (ImageButton) findViewById(viewId);
            switch (requestCode) {
                case CAMERA_CAPTURE_IMAGE_REQUEST_CODE: {
                    // fileUri is set by captureImage; if it is null the exception ends in the
                    // outer catch and no photo is added.
                    String filePath = fileUri.getPath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each side, so a 4000x3000 picture decodes as
                    // 2000x1500, a quarter of the pixels; the stored JPEG bytes come from this
                    // reduced bitmap, not from the file.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                    // The 100x100 thumbnail is only for the button; scaling to a fixed square
                    // ignores the aspect ratio.
                    Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    button.setImageBitmap(bitmapThumb);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting; these bytes are what gets stored
                    // and uploaded.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] image = bos.toByteArray();
                    addPhotoObjectIntoList(image);
                    if (data != null) {
                        listOfIntent.add(data);
                    }
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case REQUEST_SELECT_PICTURE:
                    // The camera wrote into tempFile, which is passed to FileUtils.getResizedImage
                    // as both arguments; the returned file is what gets decoded.
                    File file = FileUtils.getResizedImage(this, tempFile, tempFile);
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.toString(), options);
                        Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        button.setImageBitmap(bitmapThumb);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        byte[] image = bos.toByteArray();
                        new FileInputStream(file).close();
                        addPhotoObjectIntoList(image);
                        if (data != null) {
                            listOfIntent.add(data);
                        }
                    } catch (Exception e) {
                        // Decode or file errors are only printed, and the photo is then not added.
                        e.printStackTrace();
                    }
                    break;

                case COMMENT_IMAGE_CAMERA:
                    // Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data"
                    // extra; it is scaled to 150x150 and that scaled image is what gets stored.
                    bitMapphoto = (Bitmap) data.getExtras().get("data");
                    bitMapphoto = Bitmap.createScaledBitmap(bitMapphoto, 150, 150, true);
                    button.setImageBitmap(bitMapphoto);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitMapphoto.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] img = bos.toByteArray();
                    addPhotoObjectIntoList(img);
                    if (data != null) {
                        listOfIntent.add(data);
                    }
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case RESULT_LOAD_IMAGE:
                    // Only a successful pick with data is handled; a cancelled pick leaves the
                    // list unchanged.
                    if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                            && data != null) {
                        Uri selectedImage = data.getData();
                        // Resolves the picked content URI to a file path through the MediaStore
                        // DATA column.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        String picturePath;
                        try {
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            // Closed in finally so the cursor is released even when reading the
                            // column throws.
                            cursor.close();
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Gallery images are sampled at 4, so a 4000x3000 image becomes 1000x750,
                        // one sixteenth of the pixels.
                        options.inSampleSize = 4;
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                        Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        button.setImageBitmap(bitmapThumb);
                        // bos is the variable declared in the COMMENT_IMAGE_CAMERA case; Java
                        // scopes it to the whole switch block, so it is assigned a new stream
                        // here.
                        bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        byte[] image = bos.toByteArray();
                        addPhotoObjectIntoList(image);
                        listOfIntent.add(data);
                        listOfIntent.add(data);
                    }
                    break;
                case REQUEST_CHECK_SETTINGS:
                    // Both outcomes are accepted without any action.
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            break;
                        case Activity.RESULT_CANCELED:
                            break;
                    }
                    break;
            }

        } catch (Exception e) {
            // Any failure, such as a missing button or intent, is swallowed and no photo is added.
            e.getMessage();
        }
    }

    /**
     * Builds a Photo from the JPEG bytes plus the current case, user, code, comment and location,
     * and appends it to listPhoto.
     */
    private void addPhotoObjectIntoList(byte[] img) {
        try {
            Photo photo = new Photo();
            photo.setCaseId(GetApplication.getCaseid());
            photo.setUserId(GetApplication.getUserid());
            photo.setCode(GetApplication.getCode());
            photo.setVtypeId("1");
            photo.setPhotoId("1");
            photo.setPhotoImage(img);
            // The id set above is replaced by the 1-based position: with two photos already in the
            // list, the new one gets "3".
            photo.setPhotoId(String.valueOf((listPhoto.size() + 1)));
            EditText txtobj = (EditText) findViewById(R.id.txt_p_comment);
            // The comment box is read at every capture, so each photo takes whatever text is there
            // at that moment; an empty box stores "blank comment".
            if (txtobj.getText().toString().isEmpty()) {
                photo.setComment("blank comment");
            } else {
                photo.setComment(txtobj.getText().toString());
            }
            // Coordinates come from Utility as strings; if parsing throws, the empty catch drops
            // the photo and no message is shown.
            photo.setLattitude(Double.parseDouble(Utility.getInstance(this).getLattitude()));
            photo.setLongitude(Double.parseDouble(Utility.getInstance(this).getLongitude()));
            // Only the first photo's status is later replaced, by saveDataLocaly.
            photo.setUploadStaus("uploadedServer");
            listPhoto.add(photo);
            GetApplication.showMessage(context, "Photo save successfully");
        } catch (Exception e) {
        }
    }


    /**
     * Sends the case's stored photos straight to the server; on success onSuccess chains the
     * residence upload and then the deletion.
     */
    private void upLoadDataToServer() {
        try {
            boolean isValidToUpload = IsValidData();
            if (isValidToUpload) {
                propsimage = new HashMap<>();
                propsimage = getPhotoListToBeUpload();
                // The result comes back through onSuccess or onFailure with the UPLOADIMAGE task
                // code.
                new ApiClient(this, this, EnumTypes.WebServiceType.UPLOADIMAGE.getValue(), "GET", propsimage, false, "").getResponse();
                // Cleared before the chain runs; deleteUploadedData sets it back to true once
                // everything is removed.
                NameSpaceCpvSingleton.getInstance().hasBackGroundDataUploaded = false;
                // Opens the client list at once, without waiting for the upload result.
                Utility.launchActivity(context, this, ClientListActivity.class, false);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * True only when listPhoto holds at least one photo; otherwise the user is told to save one.
     */
    private boolean IsValidData() {
        boolean isValid = true;
        if (listPhoto != null && listPhoto.size() > 0) {
            isValid = true;
        } else {
            isValid = false;
            Utility.showToast(context, "Please save at least one photo.");
        }
        return isValid;
    }

    /**
     * Builds the image-upload parameters from the photos stored under the current code, not from
     * listPhoto. The photo at position N, counted from 1, gives ImageN with its Base64 bytes and
     * ImageNameN as caCcode_N.jpg.
     */
    private Map<String, Object> getPhotoListToBeUpload() {
        Map<String, Object> props = new HashMap<>();
        try {
            ArrayList<Photo> photoArray = new ArrayList<>(0);
            List<Photo> listphotoDataBase = Photo.getPhotoByCode(GetApplication.getCode());
            if (listphotoDataBase != null && listphotoDataBase.size() > 0) {
                Photo photo = null;
                int id = 1;
                for (int p = 0; p < listphotoDataBase.size(); p++) {
                    photo = listphotoDataBase.get(p);
                    if (photo != null) {
                        props.put("Image" + (id), Base64.encode(photo.getPhotoImage()));
                        props.put("ImageName" + (id), GetApplication.getCaCcode() + "_" + (id) + ".jpg");
                    }
                    // id grows even for a null entry, so numbers follow list positions: a null
                    // second entry leaves a gap between Image1 and Image3.
                    id++;
                }
                // After the loop, photo is the last entry; location, comment, case and user are
                // taken from it alone.
                if (photo != null) {
                    props.put("Location_Address", Utility.getInstance(this).getAddress());
                    props.put("Latitude", photo.getLattitude());
                    props.put("Langtiute", photo.getLongitude());
                    props.put("Comments", photo.getComment());
                    props.put("CaseId", Integer.parseInt(photo.getCaseId()));
                    props.put("UserId", Integer.parseInt(photo.getUserId()));
                } else {
                    // When the last entry is null, these fields come from a new, empty Photo and
                    // the comment is fixed to "blank comment".
                    Photo photo1 = new Photo();
                    props.put("Location_Address", Utility.getInstance(this).getAddress());
                    props.put("Latitude", photo1.getLattitude());
                    props.put("Langtiute", photo1.getLongitude());
                    props.put("Comments", "blank comment");
                    props.put("CaseId", Integer.parseInt(photo1.getCaseId()));
                    props.put("UserId", Integer.parseInt(photo1.getUserId()));
                }
            }
        } catch (Exception ex) {
            // On a failure, such as a non-numeric case id, the map is returned as filled so far;
            // with no stored photos it is empty.
            ex.getMessage();
        }
        return props;
    }


    /**
     * Routes the callback by task code: a finished image upload starts the residence upload, and a
     * finished residence upload starts the deletion. Null or empty responses do nothing.
     */
    @Override
    public void onSuccess(String jsonString, int taskCode) {
        if (jsonString == null || jsonString.isEmpty()) {

        } else {
            try {
                if (jsonString != null && !jsonString.isEmpty()) {
                    if (taskCode == EnumTypes.WebServiceType.UPLOADIMAGE.getValue()) {
                        Log.e(TAG + "On success method", "Photo uploaded");
                        uploadResidenceObject();
                    } else if (taskCode == EnumTypes.WebServiceType.UPLOADRESIDANCE.getValue()) {
                        deleteUploadedData();
                    }
                } else {
                    Utility.showToast(context, context.getString(R.string.msg_upload_data_to_server));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed call only shows the server-busy message; nothing is deleted and no later step runs.
     */
    @Override
    public void onFailure(int responseCode) {
        Utility.showToast(context, context.getString(R.string.server_busy));
    }

    /**
     * Loads the residence saved under the current code and sends it; with no residence the chain
     * stops there and deleteUploadedData is never reached.
     */
    private void uploadResidenceObject() {
        residence = Residence.getResidenceByCode(GetApplication.getCode());
        // This local map hides the propsimage field, which keeps its value.
        Map<String, Object> propsimage = new HashMap<>();
        if (residence != null) {
            Log.e(TAG, "Background call for upload residence data");
            propsimage = getResidenceListToUpload(residence);
            new ApiClient(this, this, EnumTypes.WebServiceType.UPLOADRESIDANCE.getValue(), "GET", propsimage, false, "").getResponse();
        }
    }

    /**
     * Runs after the residence upload succeeds: deletes the stored photos and their gallery files,
     * then the residence and the case, then closes both screens.
     */
    private void deleteUploadedData() {
        try {
            ArrayList<Photo> photoArray = new ArrayList<Photo>(0);
            List<Photo> listphotoDataBase = Photo.getPhotoByCode(GetApplication.getCode());
            if (listphotoDataBase != null && listphotoDataBase.size() > 0) {
                for (int i = 0; i < listphotoDataBase.size(); i++) {
                    Photo photo = listphotoDataBase.get(i);
                    if (photo != null) {
                        Log.e(TAG, "Photo delete");
                        photo.delete();
                        // Gallery entry i is paired with stored photo i by position, and only
                        // while listOfIntent has that many entries.
                        if (listOfIntent != null && listOfIntent.size() > i) {
                            if (listOfIntent.get(i).getData() != null) {
                                context.getContentResolver().delete(
                                        listOfIntent.get(i).getData(), null,
                                        null);
                            }
                        }
                    }
                }
                listOfIntent.clear();
            }
            if (residence != null) {
                Log.e(TAG, "resiance Deleted");
                residence.delete();
            }
            // The case is looked up by the singleton's uploadingCaseCode rather than by the
            // current code.
            UserCases usercase = UserCases.getCaseByCodeId(NameSpaceCpvSingleton.getInstance().uploadingCaseCode);
            if (usercase != null) {
                Log.e(TAG, "Case Deleted");
                usercase.delete();
            }
            // Both screens are finished through the singleton references; an exception at any step
            // skips every step after it, including setting the flag.
            NameSpaceCpvSingleton.getInstance().residenceDetailActivity.finish();
            NameSpaceCpvSingleton.getInstance().uploadPhotoActivity.finish();
            NameSpaceCpvSingleton.getInstance().hasBackGroundDataUploaded = true;
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Maps residence fields to the request keys as spelled here; the four STATUS keys carry the
     * particulars and the three sub-remarks in that order. The upload date is taken now, and the
     * address comes from Utility rather than from the residence.
     */
    private Map<String, Object> getResidenceListToUpload(Residence residence) {
        Map<String, Object> props = new HashMap<>();
        try {
            props.put("code", residence.getCode());
            props.put("product", residence.getProduct());
            props.put("latitude", residence.getLattitude());
            props.put("langitute", residence.getLongitude());
            props.put("dateuploaded", Utility.getDate_created());
            props.put("currenttime", residence.getCurrentTime());
            props.put("caseid", residence.getCaseId());
            props.put("userid", residence.getUserId());
            props.put("CONTACT_PERSON", residence.getCONTACT_PERSON());
            props.put("CONTACT_NUMBER", residence.getCONTACT_NUMBER());
            props.put("STATUS_ONE", residence.getPARTICULARES());
            props.put("STATUS_TWO", residence.getSUB_REMARKS_ONE());
            props.put("STATUS_THREE", residence.getSUB_REMARKS_TWO());
            props.put("STATUS_FOUR", residence.getSUB_REMARKS_THREE());
            props.put("REMARKS", residence.getReMarks());
            props.put("NEW_METER_READING", residence.getMETER_READING());
            props.put("BILLING_STATUS", residence.getBILLING_STATUS());
            props.put("LOCATION_ADDRESS", Utility.getInstance(this).getAddress());
        } catch (Exception ex) {
            // If a getter throws, the map is returned with only the keys put before it.
            ex.getMessage();
        }
        return props;
    }


    /**
     * Leaving with back drops the in-memory photos and picks, so nothing is saved.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (listOfIntent != null) {
            listOfIntent.clear();
        }
        if (listPhoto != null) {
            listPhoto.clear();
        }
    }

    /**
     * Also cleared on destroy, so photos not yet submitted are lost.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listOfIntent != null) {
            listOfIntent.clear();
        }
        if (listPhoto != null) {
            listPhoto.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // fileUri, tempFile and the clicked button must survive recreation because the camera app
        // may run long enough for this activity to be destroyed.
        super.onSaveInstanceState(outState);
        // save file url in bundle
        outState.putParcelable("file_uri", fileUri);
        outState.putSerializable("temp_file", tempFile);
        outState.putInt("view_id", viewId);
    }


    /*
    * Restoring store file url once bundle is recreated
    */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
        tempFile = (File) savedInstanceState.getSerializable("temp_file");
        viewId = savedInstanceState.getInt("view_id");
    }

    /**
     * Starts the camera writing at full size into a new file under "Captured", named from the
     * current millisecond count plus ".jpg". The result is handled by the REQUEST_SELECT_PICTURE
     * case, which reads tempFile.
     */
    private void startCamera() {
        String filename = String.valueOf(Calendar.getInstance().getTimeInMillis() + ".jpg");
        tempFile = FileUtils.getFile("Captured", filename);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // FileUtils.getUri supplies the URI passed to the camera app as EXTRA_OUTPUT.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(tempFile, this));
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage() {
        // Writes into a file from getImagePath; fileUri is stored so the
        // CAMERA_CAPTURE_IMAGE_REQUEST_CODE case can decode the same path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = Uri.fromFile(getImagePath());
        // start the image capture Intent
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Deletes the case record for the current code and every picked content URI, then empties
     * listOfIntent; saveDataLocaly calls it after the photo bytes are already in local rows.
     */
    private void deletPhotoFromGallery() {
        UserCases usercase = UserCases.getCaseByCodeId(GetApplication.getCode());
        if (usercase != null) {
            Log.e(TAG, "Case Deleted");
            usercase.delete();
        }
        try {
            if (listOfIntent != null && listOfIntent.size() > 0) {
                for (int i = 0; i < listOfIntent.size(); i++) {
                    if (listOfIntent.get(i).getData() != null) {
                        context.getContentResolver().delete(listOfIntent.get(i).getData(), null, null);
                    }
                }
                listOfIntent.clear();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Returns a new file in external storage under Captured/Pic, named from milliseconds, and
     * creates the directories when missing; Locale.ENGLISH keeps the digits ASCII.
     */
    public File getImagePath() {

        String root = Environment.getExternalStorageDirectory().toString();
        String directoryPath = String.format(Locale.ENGLISH,"%s/%s/%s", root, "Captured", "Pic");
        File directory = new File(directoryPath);

        //Does the target location exist?
        if (!directory.exists()) {
            //No ~> Make it
            directory.mkdirs();
        }
        String fileName = String.format(Locale.ENGLISH,"%s.%s", System.currentTimeMillis(), "jpg");

        return new File(directory, fileName);
    }

    /**
     * Each photo is stored as a PhotoListInner row named caCcode_N.jpg, with N counted from 1 in
     * list order; the first photo is then saved as the header row with status
     * "uploadedLocalpending", and DataUploadService is started to send the case's photos and
     * residence.
     */
    private void saveDataLocaly() {
        // Numbers the image names from 1 in list order, so three photos give caCcode_1.jpg,
        // caCcode_2.jpg and caCcode_3.jpg.
        int id = 1;
        Photo objPhoto = null;
        try {
            // With no photo nothing is saved, and the screen stays open.
            if (!IsValidData()) {
                return;
            }
            for (int p = 0; p < listPhoto.size(); p++) {
                Photo photo = listPhoto.get(p);
                // objPhoto is always the first photo.
                objPhoto = listPhoto.get(0);
                if (photo != null) {
                    PhotoListInner objPhotoInnerList = new PhotoListInner();
                    objPhotoInnerList.setCaseId(photo.getCaseId());
                    objPhotoInnerList.setCode(photo.getCode());
                    objPhotoInnerList.setImageName(GetApplication.getCaCcode() + "_" + (id) + ".jpg");
                    objPhotoInnerList.setImageNameId(id);
                    objPhotoInnerList.setPhotoImage(photo.getPhotoImage());
                    objPhotoInnerList.save();
                }
                id++;
            }
            // The first photo, reused as the header row, gets the bare caCcode as its name and the
            // pending status before it is saved.
            objPhoto.setImageName(GetApplication.getCaCcode());
            objPhoto.setUploadStaus("uploadedLocalpending");
            objPhoto.save();
            // The service gets the upload type, the case code and the current address as extras.
            Intent upload = new Intent(this, DataUploadService.class);
            upload.putExtra("upload_image", EnumTypes.WebServiceCodeType.UPLOADIMAGE.getValue());
            upload.putExtra(Constants.TAG_CASE_CODE, GetApplication.getCode());
            upload.putExtra("currentAddress", Utility.getInstance(this).getAddress());
            startService(upload);
            // Gallery files and the case record are removed only after the service has been
            // started.
            deletPhotoFromGallery();
            // RESULT_OK tells the caller that the photos were saved.
            setResult(Activity.RESULT_OK);
            finish();
        } catch (Exception ex) {
            // Any failure is swallowed and the screen stays open.
            ex.getMessage();
        }
    }
    /**
     * checking validation for Gps Location permissions
     */
    private boolean isInnerLocationOnOrNot() {
        // Returns true below Android 6.0, where location permissions are granted at install; from
        // 6.0 it returns false unless both coarse and fine location are granted.
        boolean isInnerLocationOn = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheckCorseLocation = ContextCompat.checkSelfPermission
                        (this,
                                Manifest.permission.ACCESS_COARSE_LOCATION);
                int permissionCheckForFineLocation = ContextCompat.checkSelfPermission
                        (this,
                                Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionCheckCorseLocation != PackageManager.PERMISSION_GRANTED) {
                    isInnerLocationOn = false;
                } else if (permissionCheckForFineLocation != PackageManager.PERMISSION_GRANTED) {
                    isInnerLocationOn = false;
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        return isInnerLocationOn;
    }


    /**
     * create a file Uri for saving an image
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * create a file for saving an image
     */
    private File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        // Only MEDIA_TYPE_IMAGE yields a file, named IMG_ plus a timestamp down to the second
        // inside Pictures/Picture; any other type returns null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }
}

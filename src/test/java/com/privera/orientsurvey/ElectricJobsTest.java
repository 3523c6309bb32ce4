/*
 * Runs the electric street-light jobs end to end under Robolectric. Before each test, surveyor1
 * (user 101) is logged in and GPS has a fixed last known location. A test opens the survey or
 * installation form from the sync screen, fills it from a step table, takes photos and submits. It
 * then checks the local Residence, Photo and PhotoListInner rows and what StubWebService recorded.
 * Shared state is the local store and GetApplication's code, which is cleared before each test.
 * The sync tests pause and resume the sync screen before reading its button, so the label's count
 * covers records saved since the screen started.
 */
package com.privera.orientsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.privera.orientsurvey.activity.ElectricSurveyActivity;
import com.privera.orientsurvey.activity.ElectricSyncCaseActivity;
import com.privera.orientsurvey.activity.LoginActivity;
import com.privera.orientsurvey.activity.TempElectricInstallationActivity;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.modal.GetApplication;
import com.privera.orientsurvey.modal.Photo;
import com.privera.orientsurvey.modal.PhotoListInner;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubservice.StubWebService;

/** The electric street-light jobs of ElectricSyncCaseActivity, against the stub service. */
public class ElectricJobsTest extends AppTestBase {

    /** Survey form: the toast each required field gives when empty, in the order the code checks. */
    private static final Object[][] SURVEY = {
            {"Please select state", R.id.spinnerState, "UTTAR PRADESH"},
            {"Please select city", R.id.spinnerCity, "LUCKNOW"},
            {"Please select district", R.id.spinnerDistrict, "LUCKNOW"},
            {"Please fill ward number", R.id.etWardNumber, "12"},
            {"Please fill pole number", R.id.etPoleNumber, "P-7"},
            {"Please fill pole  location", R.id.etPoleLocation, "Near gate"},
            {"Please select pole height", R.id.spinnerPoleHeight, "9 M"},
            {"Please select pole type", R.id.spinnerPoleType, "RCC"},
            {"Please Select existing dismental wattage", R.id.spinnerExistingDismentalWattage, "70 W"},
            {"Please select required LED wattage", R.id.spinnerRequiredLedWattage, "35 W"},
            {"Please fill number of light to be installed", R.id.etNumberOfLight, "2"},
            {"Please select new bracket claimp required", R.id.spinnerNewBracketClaimp, "Yes"},
            {"Please select phase wire", R.id.spinnerPhaseWire, "No"}};

    /**
     * Installation values in entry order. The toast column is null because this table is only
     * filled with check off, so no toast is compared. fill asserts that each spinner value, such
     * as "Yes" for pole height here, is offered by that spinner on this form.
     */
    private static final Object[][] INSTALLATION = {
            {null, R.id.spinnerState, "UTTAR PRADESH"}, {null, R.id.spinnerCity, "AGRA"},
            {null, R.id.spinnerDistrict, "AGRA"}, {null, R.id.etWardNumber, "4"},
            {null, R.id.etSwitchPoint, "SP-3"}, {null, R.id.spinnerProductType, "LED street light"},
            {null, R.id.etSwitchLocation, "Market"}, {null, R.id.etPoleLocation, "Crossing"},
            {null, R.id.etNumberOfLight, "1"}, {null, R.id.spinnerRequiredLedWattage, "45 W"},
            {null, R.id.spinnerPoleHeight, "Yes"}, {null, R.id.spinnerNewBracketClaimp, "Yes"},
            {null, R.id.spinnerPhaseWire, "No"}};

    /**
     * Shadowed location service. atTheFix gives it a last known GPS fix, and the sync test turns
     * the GPS provider off and on again.
     */
    private LocationManager locations;

    /**
     * Runs before each test. The fix at 26.85, 80.95 is what saved records' latitude and longitude
     * are checked against. The code is reset to null so a test reads only the code its own form
     * sets.
     */
    @Before
    public void atTheFix() {
        locations = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.85);
        fix.setLongitude(80.95);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        GetApplication.setCode(null);
        logIn("101", "surveyor1", "pass101");
    }

    @Test
    public void getCasesStoresTheUsersCases() {
        // surveyor3 kept his login; surveyor1 then logs in without ticking the box
        logIn("103", "surveyor3", "pass103");
        // surveyor3 is kept in the login preferences while surveyor1 logs in last. The download
        // must store its cases under 101, the current user, not under the kept login.
        logInWith(launch(LoginActivity.class), "surveyor1", "pass101", false);
        ElectricSyncCaseActivity sync = launch(ElectricSyncCaseActivity.class);
        sync.findViewById(R.id.button_getcase).performClick();
        waitForToast(sync.getString(R.string.msg_suceess));
        List<String> codes = new ArrayList<>();
        for (UserCases c : UserCases.getCaseByUserId("101")) {
            codes.add(c.getCODE());
        }
        // Cases come back for 101 in this order, and getCaseByUserId keeps that order.
        assertEquals(Arrays.asList("LKO5001", "AGR5002", "LKO5003"), codes);

        // Same screen, now as user 103. The stub has no cases for 103, so the button ends on the
        // no-record toast and nothing is stored for 103.
        logIn("103", "surveyor3", "pass103");
        sync.findViewById(R.id.button_getcase).performClick();
        waitForToast(sync.getString(R.string.msg_no_record_found));
        assertTrue(UserCases.getCaseByUserId("103").isEmpty());
    }

    @Test
    public void surveySavesResidenceAndPhotos() throws Exception {
        ElectricSyncCaseActivity sync = launch(ElectricSyncCaseActivity.class);
        Activity form = open(sync, R.id.button_next, ElectricSurveyActivity.class);
        fill(form, SURVEY, false);
        shoot(form, R.id.imgPhoto1);
        shoot(form, R.id.imgPhoto2);
        form.findViewById(R.id.btnSubmit).performClick();

        // Submitting sets the record code on GetApplication. Electric survey codes begin with ES.
        String code = GetApplication.getCode();
        assertTrue(code.startsWith("ES"));
        // Records and photos are looked up under case id "1". single also asserts that exactly one
        // row exists.
        Residence saved = single(Residence.getResidencListByCaseId("1"));
        assertEquals("E_SURVEY", saved.getSurveyType());
        assertEquals(code, saved.getCode());
        // uploadedLocalpending marks a row saved locally and not yet sent. The sync tests show
        // such rows being deleted once they are uploaded.
        assertEquals("uploadedLocalpending", saved.getUploadStaus());
        assertEquals("LUCKNOW", saved.getCity());
        assertEquals("35 W", saved.getRequired_Led());
        // Latitude and longitude come from the last known fix set in atTheFix.
        assertEquals(26.85, saved.getLattitude(), 1e-9);
        assertEquals(80.95, saved.getLongitude(), 1e-9);
        // There is one inner row per shot, named code_N.jpg where N is the image button's number.
        // So imgPhoto1 then imgPhoto2 give code_1.jpg and code_2.jpg, while one Photo row stands
        // for the case.
        List<PhotoListInner> inner = PhotoListInner.getInnerPhotoByCode(code);
        assertEquals(2, inner.size());
        assertEquals(code + "_1.jpg", inner.get(0).getImageName());
        assertEquals(code + "_2.jpg", inner.get(1).getImageName());
        assertEquals("uploadedLocalpending", single(Photo.getPhotoListByCaseId("1")).getUploadStaus());
        // A successful submit finishes the form, and a blocked one leaves it open.
        assertTrue(form.isFinishing());
    }

    @Test
    public void installationSavesResidenceAndPhoto() throws Exception {
        ElectricSyncCaseActivity sync = launch(ElectricSyncCaseActivity.class);
        Activity form = open(sync, R.id.buttonInstallation, TempElectricInstallationActivity.class);
        fill(form, INSTALLATION, false);
        shoot(form, R.id.imgPhoto1);
        // The code already exists before the first submit, and the record saved later carries this
        // same value.
        String code = GetApplication.getCode();
        // nothing saved yet: the upload button writes no photo
        form.findViewById(R.id.btnUploadPhoto).performClick();
        assertEquals("Save data first!!", ShadowToast.getTextOfLatestToast());
        assertTrue(PhotoListInner.getInnerPhotoByCode(code).isEmpty());
        // the state taken back to --Select-- (city and district keep their lists) stops the save
        ((Spinner) form.findViewById(R.id.spinnerState)).setSelection(0);
        // Idling the main looper lets the spinner's selection callback run before the submit reads
        // the state.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select state", ShadowToast.getTextOfLatestToast());
        assertTrue(Residence.getResidencListByCaseId("1").isEmpty());
        assertFalse(form.isFinishing());
        // Re-entering only state, city and district makes the form complete again. The other
        // fields kept their values through the failed submit.
        fill(form, Arrays.copyOfRange(INSTALLATION, 0, 3), false);
        form.findViewById(R.id.btnSubmit).performClick();

        Residence saved = single(Residence.getResidencListByCaseId("1"));
        assertEquals("E_INSTALLATION", saved.getSurveyType());
        assertEquals(code, saved.getCode());
        assertEquals("uploadedLocalpending", saved.getUploadStaus());
        assertEquals("SP-3", saved.getSwitch_Point());
        // The product type spinner's value is saved in the Type_Pole field.
        assertEquals("LED street light", saved.getType_Pole());
        assertEquals(26.85, saved.getLattitude(), 1e-9);
        assertEquals(code + "_1.jpg", single(PhotoListInner.getInnerPhotoByCode(code)).getImageName());
        assertEquals("uploadedLocalpending", single(Photo.getPhotoListByCaseId("1")).getUploadStaus());
        assertTrue(form.isFinishing());
    }

    @Test
    public void syncUploadsResidencesThenPhotos() throws Exception {
        // A controller is used instead of launch so the screen can be paused and resumed. After
        // each resume the button label shows the current pending count.
        ActivityController<ElectricSyncCaseActivity> controller =
                Robolectric.buildActivity(ElectricSyncCaseActivity.class).setup();
        ElectricSyncCaseActivity sync = controller.get();
        String survey = submit(open(sync, R.id.button_next, ElectricSurveyActivity.class), SURVEY);
        String installation = submit(open(sync, R.id.buttonInstallation, TempElectricInstallationActivity.class),
                INSTALLATION);
        controller.pause().resume();
        Button button = sync.findViewById(R.id.button_sync_local_dat);
        // Two pending records: one survey and one installation.
        assertEquals("Sync Data : (2)", button.getText().toString());

        button.performClick();
        waitForToast("All Data Uploaded successfully");
        assertEquals("Sync Data : (0)", button.getText().toString());
        // Surveys and installations go to separate service methods. Fields go under the service's
        // names, for example the pole number as Pole_No.
        Map<String, String> sent = single(StubWebService.uploads("UploadElectricSurvey"));
        assertEquals(survey, sent.get("CODE"));
        assertEquals("P-7", sent.get("Pole_No"));
        assertEquals(installation, single(StubWebService.uploads("UploadElectricInstallation")).get("CODE"));
        // The stub files installations alongside surveys by code, so Switch_Point is read through
        // electricSurveys.
        assertEquals("SP-3", StubWebService.electricSurveys().get(installation).get("Switch_Point"));
        // One image call per photo, since each form took exactly one photo.
        assertEquals(2, StubWebService.uploads("UploadImage").size());
        assertTrue(StubWebService.images().containsKey(survey + "_1.jpg"));
        assertTrue(StubWebService.images().containsKey(installation + "_1.jpg"));
        assertEquals("UTTAR PRADESH", StubWebService.electricSurveys().get(survey).get("State"));
        // After a full upload, the local records, photos and inner photo rows are all gone.
        assertTrue(Residence.getResidencListByCaseId("1").isEmpty());
        assertTrue(Photo.getPhotoListByCaseId("1").isEmpty());
        assertTrue(PhotoListInner.getInnerPhotoByCode(survey).isEmpty());

        // a survey without photos: its record goes up and no image call is made
        Activity form = open(sync, R.id.button_next, ElectricSurveyActivity.class);
        fill(form, SURVEY, false);
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(form.isFinishing());
        controller.pause().resume();
        // Clearing toasts stops waitForToast from matching the success toast of the first sync.
        ShadowToast.reset();
        button.performClick();
        waitForToast("All Data Uploaded successfully");
        // Stub counts accumulate over the test. The second survey makes two survey uploads, while
        // image uploads stay at two because that survey had no photo.
        assertEquals(2, StubWebService.uploads("UploadElectricSurvey").size());
        assertEquals(2, StubWebService.uploads("UploadImage").size());
        assertTrue(Residence.getResidencListByCaseId("1").isEmpty());
    }

    @Test
    public void surveyRequiredFieldsAndOther() {
        ElectricSyncCaseActivity sync = launch(ElectricSyncCaseActivity.class);
        Activity form = open(sync, R.id.button_next, ElectricSurveyActivity.class);
        // This copies SURVEY with city and district set to OTHER, each followed by its free-text
        // step. Inserting at 2 and 4 keeps the table in the order the form checks, so "Please fill
        // other city" is expected right after city is chosen.
        List<Object[]> steps = new ArrayList<>(Arrays.asList(SURVEY));
        steps.set(1, new Object[] {"Please select city", R.id.spinnerCity, "OTHER"});
        steps.add(2, new Object[] {"Please fill other city", R.id.etCityOther, "Lakhimpur"});
        steps.set(3, new Object[] {"Please select district", R.id.spinnerDistrict, "OTHER"});
        steps.add(4, new Object[] {"Please fill other district", R.id.etDistrictOther, "Kheri"});
        // The other-city row stays hidden until OTHER is picked.
        assertEquals(View.GONE, form.findViewById(R.id.llCityOther).getVisibility());
        // With check on, each step is first shown to block the save with its own toast before the
        // value is entered.
        fill(form, steps.toArray(new Object[0][]), true);
        assertEquals(View.VISIBLE, form.findViewById(R.id.llCityOther).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.llDistrictOther).getVisibility());

        form.findViewById(R.id.btnSubmit).performClick();
        Residence saved = single(Residence.getResidencListByCaseId("1"));
        assertEquals("Lakhimpur", saved.getCity_Other());
        assertEquals("Kheri", saved.getDistrict_Other());
    }

    @Test
    public void syncAsksForGpsSaysNothingStoredAndReportsServiceDown() throws Exception {
        // the sync needs no phone-state permission
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<ElectricSyncCaseActivity> controller =
                Robolectric.buildActivity(ElectricSyncCaseActivity.class).setup();
        ElectricSyncCaseActivity sync = controller.get();
        Button button = sync.findViewById(R.id.button_sync_local_dat);
        button.performClick();
        // With nothing pending, the button only toasts and makes no call.
        assertEquals("There is not data for upload", ShadowToast.getTextOfLatestToast());

        String survey = submit(open(sync, R.id.button_next, ElectricSurveyActivity.class), SURVEY);
        controller.pause().resume();
        // With GPS off, the sync opens location settings for a result instead of uploading.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(sync).getNextStartedActivityForResult();
        assertNotNull("location settings not asked for", asked);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so calls to it cannot connect.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL,
                "http://127.0.0.1:" + deadPort + StubWebService.PATH);
        button.performClick();
        waitForToast(sync.getString(R.string.server_busy));
        // The failed upload leaves the local record in place, and the stub received no survey.
        assertEquals(1, Residence.getResidencListByCaseId("1").size());
        assertTrue(StubWebService.uploads("UploadElectricSurvey").isEmpty());

        // the record went up earlier; its photo's upload fails and keeps the photo's images
        single(Residence.getResidencListByCaseId("1")).delete();
        // Resuming refreshes the screen after the record was deleted, so the next sync starts from
        // the remaining photo.
        controller.pause().resume();
        ShadowToast.reset();
        button.performClick();
        waitForToast(sync.getString(R.string.server_busy));
        // The failed image upload keeps the inner photo row so a later sync can retry it.
        assertEquals(1, PhotoListInner.getInnerPhotoByCode(survey).size());
        // serviceUrl points back at the running stub, so this sync succeeds and sends the kept
        // image.
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL, serviceUrl);
        button.performClick();
        waitForToast("All Data Uploaded successfully");
        assertTrue(StubWebService.images().containsKey(survey + "_1.jpg"));
        assertTrue(PhotoListInner.getInnerPhotoByCode(survey).isEmpty());
    }

    // ---- helpers ----

    /** Fills the form step by step; with check, first submits and expects that step's toast and no save. */
    private static void fill(Activity form, Object[][] steps, boolean check) {
        for (Object[] step : steps) {
            if (check) {
                form.findViewById(R.id.btnSubmit).performClick();
                assertEquals(step[0], ShadowToast.getTextOfLatestToast());
                assertTrue(Residence.getResidencListByCaseId("1").isEmpty());
                assertFalse(form.isFinishing());
            }
            // Column 1 is a view id and column 2 the value to enter. Column 0, the toast, is only
            // read with check on.
            View view = form.findViewById((Integer) step[1]);
            String value = (String) step[2];
            if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                // Every item is scanned and the last match is kept. Position 0 is the --Select--
                // prompt, so a value found only there, or nowhere (position stays -1), fails the
                // assertion.
                int position = -1;
                for (int i = 0; i < spinner.getCount(); i++) {
                    if (value.equals(spinner.getItemAtPosition(i).toString())) {
                        position = i;
                    }
                }
                assertTrue(value + " not offered", position > 0);
                spinner.setSelection(position);
            } else {
                ((EditText) view).setText(value);
            }
            // Idling runs callbacks posted by the selection or text change before the next step,
            // whose spinner may depend on them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Fills the form, takes one photo, submits; the record's code. */
    private static String submit(Activity form, Object[][] steps) throws Exception {
        fill(form, steps, false);
        shoot(form, R.id.imgPhoto1);
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(form.isFinishing());
        // Read after a successful submit, this is the code the saved record carries.
        return GetApplication.getCode();
    }

    /**
     * Clicks the image button and then calls takePhoto on the form. Each call adds one inner photo
     * named after that button's number.
     */
    private static void shoot(Activity form, int imageButtonId) throws Exception {
        form.findViewById(imageButtonId).performClick();
        takePhoto(form);
    }

    /**
     * Fails on an empty list and on duplicates; otherwise returns the only element.
     */
    private static <T> T single(List<T> items) {
        assertEquals(1, items.size());
        return items.get(0);
    }
}

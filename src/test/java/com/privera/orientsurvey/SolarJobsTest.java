/*
 * Drives the solar street-light screens end to end. Helpers log in as user 101, build the sync
 * screen and open the survey or installation screen from it. They then pick the place spinners,
 * type the fields and take a photo. Tests submit and check what was kept locally in Residence,
 * Photo and PhotoListInner, and, after pressing sync, what StubWebService received. The sync field
 * holds the controller from the latest syncScreen call, so anything that pauses, resumes or
 * presses buttons on it must come after a call that goes through syncScreen.
 */
package com.privera.orientsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privera.orientsurvey.activity.SearchListActivity;
import com.privera.orientsurvey.activity.SolarInstallationActivity;
import com.privera.orientsurvey.activity.SolarSurveyActivity;
import com.privera.orientsurvey.activity.SolarSyncCaseActivity;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.modal.Data;
import com.privera.orientsurvey.modal.GetApplication;
import com.privera.orientsurvey.modal.Photo;
import com.privera.orientsurvey.modal.PhotoListInner;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.modal.SearchModel;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubservice.StubWebService;

/** The solar street-light jobs of SolarSyncCaseActivity against the stub web service. */
public class SolarJobsTest extends AppTestBase {

    /**
     * Set by syncScreen and kept so later steps can cycle that same sync screen through pause and
     * resume and press its buttons again.
     */
    private ActivityController<SolarSyncCaseActivity> sync;

    /**
     * Logs in first, so the sync screen is built with user 101 already logged in; each call builds
     * a new controller and replaces the one held in sync.
     */
    private SolarSyncCaseActivity syncScreen() {
        logIn("101", "surveyor1", "pass101");
        sync = Robolectric.buildActivity(SolarSyncCaseActivity.class).setup();
        return sync.get();
    }

    /**
     * Setting the selection is not enough by itself: idling the main looper runs whatever the
     * selection queued there, so the next pick or assertion sees its effect.
     */
    private static void pick(Activity a, int spinnerId, int position) {
        Spinner spinner = a.findViewById(spinnerId);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike pick, sets the text directly and does not idle the looper.
     */
    private static void type(Activity a, int editId, String text) {
        ((EditText) a.findViewById(editId)).setText(text);
    }

    /** State, city and district by their first real item. */
    private static void pickPlace(Activity a) {
        // Position 0 is skipped, and the three spinners are picked in this order, each settled by
        // the looper before the next.
        pick(a, R.id.spinnerState, 1);
        pick(a, R.id.spinnerCity, 1);
        pick(a, R.id.spinnerDistrict, 1);
    }

    /** The survey screen opened from the sync screen, filled but for the village, with one photo. */
    private SolarSurveyActivity surveyWithoutVillage() throws Exception {
        // Pressing button_next on the sync screen opens the survey screen; the village is left
        // empty so callers can test the village check or type it themselves.
        SolarSurveyActivity survey = open(syncScreen(), R.id.button_next, SolarSurveyActivity.class);
        pickPlace(survey);
        type(survey, R.id.etWardNumber, "W7");
        type(survey, R.id.etPoleLocation, "Near school");
        type(survey, R.id.etListListLocationWithNumber, "List 12");
        // The first photo slot is tapped before takePhoto; the tests later find this picture named
        // with the suffix _1.jpg.
        survey.findViewById(R.id.imgPhoto1).performClick();
        takePhoto(survey);
        return survey;
    }

    /** A solar survey made through the survey screen and synced; returns its code. */
    private String surveyAndSync() throws Exception {
        SolarSurveyActivity survey = surveyWithoutVillage();
        type(survey, R.id.etVillage, "Rampur");
        // With the village filled, the submit must save and finish the survey screen.
        survey.findViewById(R.id.btnSubmit).performClick();
        assertTrue(survey.isFinishing());
        // Cycling the sync screen through pause and resume runs its resume steps again after the
        // survey screen has saved, and before sync is pressed.
        sync.pause().resume();
        sync.get().findViewById(R.id.button_sync_local_dat).performClick();
        // Waits for the toast that ends a successful upload; the code is read from GetApplication
        // after it, and the tests use it as the synced survey's code.
        waitForToast("All Data Uploaded successfully");
        return GetApplication.getCode();
    }

    @Test
    public void getCasesSavesTheUsersCases() {
        // Pressing getCase for user 101 must store the three cases StubWebService holds for that
        // user.
        SolarSyncCaseActivity screen = syncScreen();
        screen.findViewById(R.id.button_getcase).performClick();
        waitForToast(app.getString(R.string.msg_suceess));
        assertEquals(3, UserCases.getCaseByUserId("101").size());

        // Clearing the toasts shown so far makes the next wait match only a toast from the second
        // press.
        ShadowToast.reset();
        // The screen is not rebuilt, so the second press runs with user 103 logged in, and it must
        // end with the no-record toast.
        logIn("103", "surveyor3", "pass103");
        screen.findViewById(R.id.button_getcase).performClick();
        waitForToast(app.getString(R.string.msg_no_record_found));
    }

    @Test
    public void surveyChecksRequiredFieldsAndSavesResidenceWithPhotos() throws Exception {
        SolarSurveyActivity survey = surveyWithoutVillage();
        // Read before submit; the saved residence and the image name must carry this same code.
        String code = GetApplication.getCode();

        // The first submit has no village, so it must show the village toast and save neither a
        // residence nor a photo for case 2.
        survey.findViewById(R.id.btnSubmit).performClick();
        assertTrue(ShadowToast.showedToast("Please fill village"));
        assertTrue(Residence.getResidencListByCaseId("2").isEmpty());
        assertTrue(Photo.getPhotoListByCaseId("2").isEmpty());

        type(survey, R.id.etVillage, "Rampur");
        survey.findViewById(R.id.btnSubmit).performClick();
        // Once the village is typed, one residence must be saved as S_SURVEY with status
        // uploadedLocalpending, waiting for sync.
        List<Residence> saved = Residence.getResidencListByCaseId("2");
        assertEquals(1, saved.size());
        Residence r = saved.get(0);
        assertEquals("S_SURVEY", r.getSurveyType());
        assertEquals("uploadedLocalpending", r.getUploadStaus());
        assertEquals(code, r.getCode());
        assertEquals("Rampur", r.getVillage());
        assertEquals(1, Photo.getPhotoListByCaseId("2").size());
        // The image is named after the survey code: a code SS9, for example, gives SS9_1.jpg.
        assertEquals(code + "_1.jpg", PhotoListInner.getInnerPhotoByCode(code).get(0).getImageName());
        assertTrue(survey.isFinishing());
    }

    @Test
    public void surveyPhotoTakenWithoutCoordinatesIsNotCounted() throws Exception {
        // Latitude is empty while the photo is taken and back to 0.0 before submit, so only the
        // state at capture time leads to the photo toast and no residence.
        Utility.getInstance(app).setLattitude("");
        SolarSurveyActivity survey = surveyWithoutVillage();
        Utility.getInstance(app).setLattitude("0.0");
        type(survey, R.id.etVillage, "Rampur");
        survey.findViewById(R.id.btnSubmit).performClick();
        assertTrue(ShadowToast.showedToast("Please take a photo."));
        assertTrue(Residence.getResidencListByCaseId("2").isEmpty());
    }

    @Test
    public void failedPhotoUploadKeepsTheImagesForTheNextSync() throws Exception {
        SolarSurveyActivity survey = surveyWithoutVillage();
        String code = GetApplication.getCode();
        type(survey, R.id.etVillage, "Rampur");
        survey.findViewById(R.id.btnSubmit).performClick();
        sync.pause().resume();
        // With the service URL pointed at port 1 on the local host, the upload must fail with the
        // server-busy toast, and the photo must stay in PhotoListInner for the next sync.
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL, "http://127.0.0.1:1/Service/WSUploadImage.asmx");
        sync.get().findViewById(R.id.button_sync_local_dat).performClick();
        waitForToast(app.getString(R.string.server_busy));
        assertEquals(1, PhotoListInner.getInnerPhotoByCode(code).size());

        // Restoring serviceUrl lets the second press succeed: the kept image reaches the service
        // under its code-based name and leaves PhotoListInner.
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL, serviceUrl);
        sync.get().findViewById(R.id.button_sync_local_dat).performClick();
        waitForToast("All Data Uploaded successfully");
        assertNotNull(StubWebService.images().get(code + "_1.jpg"));
        assertTrue(PhotoListInner.getInnerPhotoByCode(code).isEmpty());
    }

    @Test
    public void syncUploadsPhotosThenSurveys() throws Exception {
        // After surveyAndSync the service must hold the image and the survey's fields keyed by
        // code, and the local residence and photo rows for case 2 must be gone.
        String code = surveyAndSync();
        assertNotNull(StubWebService.images().get(code + "_1.jpg"));
        Map<String, String> held = StubWebService.solarSurveys().get(code);
        assertEquals("W7", held.get("Ward_No"));
        assertEquals("Rampur", held.get("Village"));
        assertTrue(Residence.getResidencListByCaseId("2").isEmpty());
        assertTrue(Photo.getPhotoListByCaseId("2").isEmpty());
        // The sync button's label must read a count of 0 once everything is uploaded.
        assertEquals("Sync Data : (0)", text(sync.get(), R.id.button_sync_local_dat));
    }

    @Test
    public void installationFindsSurveyByWardAndUpdatesIt() throws Exception {
        String code = surveyAndSync();
        // Opens the installation screen from the same sync screen the synced survey went through.
        SolarInstallationActivity inst = open(sync.get(), R.id.buttonInstallation, SolarInstallationActivity.class);
        pickPlace(inst);
        Spinner wards = inst.findViewById(R.id.spinnerWardNumber);
        // The ward spinner fills after the place is picked, so the test waits for two items:
        // position 0, and the synced survey's ward W7 at position 1.
        waitFor(() -> wards.getCount() == 2);
        assertEquals("W7", wards.getItemAtPosition(1));
        pick(inst, R.id.spinnerWardNumber, 1);
        // Picking the ward must make the screen start SearchListActivity for a result. Robolectric
        // does not launch it, so the test builds the list from the captured intent and hands its
        // result back by hand.
        waitFor(() -> shadowOf(inst).peekNextStartedActivityForResult() != null);
        Intent listIntent = shadowOf(inst).getNextStartedActivityForResult().intent;
        SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class, listIntent).setup().get();
        View row = rowAt(list, 0, null);
        assertEquals(code, text(row, R.id.txtv_code_value));
        // The row for the synced survey must show its code and hide the pole block.
        assertEquals(View.GONE, row.findViewById(R.id.ElectricSearchView).getVisibility());
        row.performClick();
        // receiveResult hands the list's result intent back to the installation screen, which must
        // then fill its fields, such as the village, from the picked survey.
        shadowOf(inst).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        assertEquals("Rampur", text(inst, R.id.etVillage));
        type(inst, R.id.etRemarks, "Installed");
        // a photo taken without coordinates is not counted
        Utility.getInstance(app).setLattitude("");
        inst.findViewById(R.id.imgPhoto1).performClick();
        takePhoto(inst);
        Utility.getInstance(app).setLattitude("0.0");
        inst.findViewById(R.id.btnSubmit).performClick();
        // A submit with only that photo must be refused with the take-photo toast and save
        // nothing.
        assertTrue(ShadowToast.showedToast("Take photo first!!"));
        assertTrue(Residence.getResidencListByCaseId("2").isEmpty());
        // a residence that cannot be saved keeps the screen and stores no photos
        inst.findViewById(R.id.imgPhoto1).performClick();
        takePhoto(inst);
        // This time the photo has coordinates and latitude is emptied just before submit; the
        // screen must stay open with no photo row stored.
        Utility.getInstance(app).setLattitude("");
        inst.findViewById(R.id.btnSubmit).performClick();
        assertFalse(inst.isFinishing());
        assertTrue(Photo.getPhotoListByCaseId("2").isEmpty());
        Utility.getInstance(app).setLattitude("0.0");
        // With latitude back, the same submit must finish and save a residence of type
        // S_INSTALLATION under the survey's code.
        inst.findViewById(R.id.btnSubmit).performClick();
        assertTrue(inst.isFinishing());
        Residence r = Residence.getResidencListByCaseId("2").get(0);
        assertEquals("S_INSTALLATION", r.getSurveyType());
        assertEquals(code, r.getCode());

        sync.pause().resume();
        // Clears the toasts, so the wait matches the toast from this sync and not the one from
        // surveyAndSync.
        ShadowToast.reset();
        sync.get().findViewById(R.id.button_sync_local_dat).performClick();
        waitForToast("All Data Uploaded successfully");
        // The installation must go up through exactly one UpdateSolarInstallation call, and the
        // survey held under the same code must now carry the remarks.
        assertEquals(1, StubWebService.uploads("UpdateSolarInstallation").size());
        assertEquals("Installed", StubWebService.solarSurveys().get(code).get("Remarks"));
    }

    @Test
    public void gpsOffAndNoPhoneStatePermissionLeaveTheScreensWorking() {
        // The phone-state permission is denied and the GPS provider is turned off before any
        // screen is built.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SolarInstallationActivity inst = open(syncScreen(), R.id.buttonInstallation, SolarInstallationActivity.class);
        // Idling lets the screen's start-up work run; by then it must have asked for the location
        // settings screen for a result.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(inst).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Coming back from settings with GPS still off must leave submit disabled.
        shadowOf(inst).receiveResult(settings, Activity.RESULT_OK, new Intent());
        assertFalse(inst.findViewById(R.id.btnSubmit).isEnabled());
        sync.pause().stop();
    }

    @Test
    public void searchListShowsPoleBlockOnlyForSwitchPointRecordsAndReturnsThePick() {
        // The pole record has a code and a switch point; the solar record has a code and a village
        // but no switch point.
        Data pole = new Data();
        pole.setCODE("EL1");
        pole.setSwitch_Point("SP4");
        Data solar = new Data();
        solar.setCODE("SS1");
        solar.setVillage("Rampur");
        SearchModel model = new SearchModel();
        // Records go to the list screen as a SearchModel in the DATA extra, with the pole at
        // position 0 and the solar record at 1.
        model.setArray(new ArrayList<>(List.of(pole, solar)));
        SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class,
                new Intent(app, SearchListActivity.class).putExtra("DATA", model)).setup().get();

        View poleRow = rowAt(list, 0, null);
        // A record with a switch point must show the pole block with its value and hide the
        // village block.
        assertEquals(View.VISIBLE, poleRow.findViewById(R.id.ElectricSearchView).getVisibility());
        assertEquals("SP4", text(poleRow, R.id.Switch_Point));
        assertEquals(View.GONE, poleRow.findViewById(R.id.llVillage).getVisibility());
        View solarRow = rowAt(list, 1, poleRow); // the list recycles the pole row
        // The solar record, drawn into the recycled pole row, must hide the pole block and show
        // the village, constituency and list-location blocks again, so the adapter has to reset
        // every block on each bind.
        assertEquals(View.GONE, solarRow.findViewById(R.id.ElectricSearchView).getVisibility());
        assertEquals(View.VISIBLE, solarRow.findViewById(R.id.llVillage).getVisibility());
        assertEquals(View.VISIBLE, solarRow.findViewById(R.id.llConstituency).getVisibility());
        assertEquals(View.VISIBLE, solarRow.findViewById(R.id.llListLocation).getVisibility());
        assertEquals("Rampur", text(solarRow, R.id.tvVillage));

        // Tapping a row must return that record under DATA with RESULT_OK and finish the list.
        solarRow.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("SS1", ((Data) shadowOf(list).getResultIntent().getSerializableExtra("DATA")).getCODE());
        assertTrue(list.isFinishing());
    }

    /**
     * Asks the adapter for the row view directly, without laying out the ListView; recycled is
     * passed as the convert view, and null makes the adapter inflate a new row.
     */
    private static View rowAt(SearchListActivity list, int position, View recycled) {
        ListView view = list.findViewById(R.id.recycleview_case_list);
        return view.getAdapter().getView(position, recycled, view);
    }

    private static String text(View row, int viewId) {
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }
}

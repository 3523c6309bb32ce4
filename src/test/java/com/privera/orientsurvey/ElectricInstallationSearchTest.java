/*
 * Drives the electric installation search through the real screens. A survey is first put on the
 * stub with UploadElectricSurvey. The form opened from ElectricSyncCaseActivity then takes state,
 * city, district and ward, the ward opens SearchListActivity for a result, and the picked row
 * fills the form. chooseWard, searchStarted and pick must run in that order, since each consumes
 * what the step before it started. The tests check the filled fields, the checks on submit, the
 * saved installation and its upload from the sync screen.
 */
package com.privera.orientsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.privera.orientsurvey.activity.ElectricInstallationActivity;
import com.privera.orientsurvey.activity.ElectricSyncCaseActivity;
import com.privera.orientsurvey.activity.SearchListActivity;
import com.privera.orientsurvey.modal.Photo;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.utils.DataUtils;
import com.privera.orientsurvey.utils.Utility;
import com.privera.orientsurvey.webservice.SoapUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubservice.StubWebService;

/** Electric installation by search, from ElectricInstallationActivity to the electric sync. */
public class ElectricInstallationSearchTest extends AppTestBase {
    private static final String CODE = "ES12345678";
    /**
     * The state chosen on the form; city and district are derived from it, so the synced survey
     * and the form's choices agree.
     */
    private static final String STATE = "DELHI";

    @Test
    public void pickedSurveyIsInstalledSavedAndSynced() throws Exception {
        // Only this test logs in, and it is the one that goes on to sync the saved installation.
        logIn("7", "ravi", "pw");
        syncSurvey(CODE, "Yes", "Old Town", "North");

        ElectricInstallationActivity form = open(launch(ElectricSyncCaseActivity.class),
                R.id.buttonSearchInstallation, ElectricInstallationActivity.class);
        // Row 0 is the one survey synced for ward W9.
        pick(form, chooseWard(form), 0);

        assertEquals(View.VISIBLE, form.findViewById(R.id.lntBottomView).getVisibility());
        // Connected_Switch (SW-4) fills the switch-number field and Switch_Point (Near gate) fills
        // the switch-location field.
        assertEquals("P-1", text(form, R.id.etPoleNumber));
        assertEquals("SW-4", text(form, R.id.etSwitchPoint));
        assertEquals("Near gate", text(form, R.id.etSwitchLocation));
        assertEquals("Corner", text(form, R.id.etPoleLocation));
        assertEquals("9 M", text(form, R.id.spinnerPoleHeight));
        assertEquals("GI", text(form, R.id.spinnerPoleType));
        assertEquals("150", text(form, R.id.spinnerExistingDismentalWattage));
        assertEquals("70", text(form, R.id.etRequiredLed));
        assertEquals("2", text(form, R.id.etNumberOfLight));
        assertEquals("Yes", text(form, R.id.etNewBracketClaimp));
        // Phase_Wire "Yes" selects position 1; the second test shows "No" at 2 and an empty value
        // at 0.
        assertEquals(1, ((Spinner) form.findViewById(R.id.spinnerPhaseWire)).getSelectedItemPosition());
        // A non-empty Other_City or Other_District shows its row with the value.
        assertEquals("Old Town", text(form, R.id.etCityOther));
        assertEquals(View.VISIBLE, form.findViewById(R.id.llCityOther).getVisibility());
        assertEquals("North", text(form, R.id.etDistrictOther));
        assertEquals(View.VISIBLE, form.findViewById(R.id.llDistrictOther).getVisibility());

        // The photo button starts the camera for a result; takePhoto answers it with a JPEG
        // written to its EXTRA_OUTPUT.
        form.findViewById(R.id.imgPhoto1).performClick();
        takePhoto(form);
        ((EditText) form.findViewById(R.id.etRemarks)).setText("LED fitted");
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(ShadowToast.showedToast("Data saved successfully!!"));
        assertTrue(form.isFinishing());
        // The installation is stored locally as a Residence under case id 1, with the survey code,
        // pole and ward of the picked record.
        List<Residence> saved = Residence.getResidencListByCaseId("1");
        assertEquals(1, saved.size());
        Residence installation = saved.get(0);
        assertEquals("E_INSTALLATION", installation.getSurveyType());
        assertEquals(CODE, installation.getCode());
        assertEquals("P-1", installation.getPole_No());
        assertEquals("W9", installation.getWard_No());
        assertEquals(1, Photo.getPhotoByCode(CODE).size());

        // A fresh sync screen uploads the stored installation; waitForToast also waits until no
        // ApiClient call is still running, so the checks below see every reply.
        ElectricSyncCaseActivity sync = launch(ElectricSyncCaseActivity.class);
        sync.findViewById(R.id.button_sync_local_dat).performClick();
        waitForToast("All Data Uploaded successfully");
        List<Map<String, String>> sent = StubWebService.uploads("UploadElectricInstallation");
        assertEquals(1, sent.size());
        assertEquals(CODE, sent.get(0).get("CODE"));
        // The stub's record for the code now holds the installation's values, such as the typed
        // remarks and the switch-number field sent as Switch_Point.
        Map<String, String> stored = StubWebService.electricSurveys().get(CODE);
        assertEquals("LED fitted", stored.get("Remarks"));
        assertEquals("SW-4", stored.get("Switch_Point"));
        assertEquals("Yes", stored.get("Clamp"));
        // The local record is removed after a successful upload.
        assertTrue(Residence.getResidencListByCaseId("1").isEmpty());
    }

    @Test
    public void phaseWireOtherValueAndNoneAndNoOtherPlace() throws Exception {
        // The test relies on the search listing these in sync order: row 0 is ES00000001 (phase
        // wire No) and row 1 is ES00000002 (empty).
        syncSurvey("ES00000001", "No", "", "");
        syncSurvey("ES00000002", "", "", "");
        ElectricInstallationActivity form = open(launch(ElectricSyncCaseActivity.class),
                R.id.buttonSearchInstallation, ElectricInstallationActivity.class);
        Spinner phaseWire = form.findViewById(R.id.spinnerPhaseWire);
        pick(form, chooseWard(form), 0);
        assertEquals(2, phaseWire.getSelectedItemPosition());
        form.findViewById(R.id.imgPhoto1).performClick();
        takePhoto(form);
        ((EditText) form.findViewById(R.id.etSwitchPoint)).setText("");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please fill switch number", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(Residence.getResidencListByCaseId("1").isEmpty());
        assertTrue(Photo.getPhotoByCode("ES00000001").isEmpty());
        // Empty Other_City and Other_District keep both rows hidden.
        assertEquals(View.GONE, form.findViewById(R.id.llCityOther).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.llDistrictOther).getVisibility());

        Spinner wards = form.findViewById(R.id.etWardNumber);
        // A spinner calls its selection listener only when the selection changes, so the
        // placeholder is chosen before W9 is chosen a second time.
        select(wards, "--Select--");
        pick(form, searchStarted(form, wards), 1);
        // An empty Phase_Wire leaves the placeholder at position 0.
        assertEquals(0, phaseWire.getSelectedItemPosition());
    }

    @Test
    public void settingsAnswerLoadsNoRecordAndAnUncountedPhotoIsNotSubmitted() throws Exception {
        syncSurvey(CODE, "Yes", "", "");
        LocationManager locations = app.getSystemService(LocationManager.class);
        // With GPS off, opening the form asks for the location settings screen for a result.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ElectricInstallationActivity form = open(launch(ElectricSyncCaseActivity.class),
                R.id.buttonSearchInstallation, ElectricInstallationActivity.class);
        // Runs pending main-thread work first, so the request made on opening can be read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Answering the settings screen with GPS back on loads no record: the bottom view stays
        // hidden until a row is picked.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, form.findViewById(R.id.lntBottomView).getVisibility());

        // a capture whose location cannot be read is not counted as a photo
        pick(form, chooseWard(form), 0);
        // An empty stored latitude at capture time leaves the capture uncounted; restoring it
        // before submit means only the photo check can fail.
        Utility.getInstance(app).setLattitude("");
        form.findViewById(R.id.imgPhoto1).performClick();
        takePhoto(form);
        Utility.getInstance(app).setLattitude("26.8");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Take photo first!!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(Residence.getResidencListByCaseId("1").isEmpty());
    }

    /** State, city and district: GetElecWard fills the ward spinner; returns the search GetElecAll opened. */
    private ShadowActivity.IntentForResult chooseWard(ElectricInstallationActivity form) {
        // Each select idles the looper, so the form reacts to one choice before the next is made.
        Spinner wards = form.findViewById(R.id.etWardNumber);
        select(form.findViewById(R.id.spinnerState), STATE);
        select(form.findViewById(R.id.spinnerCity), city());
        select(form.findViewById(R.id.spinnerDistrict), district());
        // GetElecWard answers on a background call; the list is the placeholder plus W9, the ward
        // of the synced survey.
        waitFor(() -> wards.getCount() == 2);
        assertEquals("W9", wards.getItemAtPosition(1));
        return searchStarted(form, wards);
    }

    private static ShadowActivity.IntentForResult searchStarted(Activity form, Spinner wards) {
        ShadowActivity shadowForm = shadowOf(form);
        select(wards, "W9");
        // Choosing the ward calls GetElecAll, so this waits for the list to be started; peek
        // leaves the request for get to consume.
        waitFor(() -> shadowForm.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult search = shadowForm.getNextStartedActivityForResult();
        assertEquals(SearchListActivity.class.getName(), search.intent.getComponent().getClassName());
        return search;
    }

    /** Builds SearchListActivity from the started intent, taps the row and hands its result back. */
    private static void pick(Activity form, ShadowActivity.IntentForResult search, int row) {
        // Built from the started intent, so the list gets the search results the form sent with
        // it.
        SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class, search.intent).setup().get();
        ListView rows = list.findViewById(R.id.recycleview_case_list);
        // Clicks the row view the adapter builds, which picks the record and finishes the list
        // with a result.
        rows.getAdapter().getView(row, null, rows).performClick();
        assertTrue(list.isFinishing());
        // Hands the list's result to the form as the platform would, then idles so the form fills
        // from it.
        shadowOf(form).receiveResult(search.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String city() {
        // The first city of the state; the survey and the form both use it.
        return DataUtils.getInstance(app).getCityByState(STATE)[0];
    }

    private String district() {
        // The district DataUtils gives for that city.
        return DataUtils.getInstance(app).getDistrictByCity(city());
    }

    /** One electric survey synced as ElectricSyncCaseActivity sends it. */
    private void syncSurvey(String code, String phaseWire, String otherCity, String otherDistrict) throws Exception {
        // LinkedHashMap keeps the properties in the order they are put.
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("latitude", "26.8");
        props.put("langitute", "80.9");
        props.put("dateuploaded", "01/02/2024_10:00");
        props.put("currenttime", "1706781600");
        props.put("LOCATION_ADDRESS", "Main road");
        props.put("Agent_Name", "ravi--device");
        props.put("State", STATE);
        props.put("District", district());
        props.put("City", city());
        props.put("Ward_No", "W9");
        props.put("Pole_No", "P-1");
        props.put("Pole_Location", "Corner");
        props.put("Connected_Switch", "SW-4");
        props.put("Switch_Point", "Near gate");
        props.put("Pole_Height", "9 M");
        props.put("Pole_Type", "GI");
        props.put("Existing_Dismental", "150");
        props.put("Required_Led", "70");
        props.put("No_Light", "2");
        props.put("New_Bracket", "Yes");
        props.put("Remarks", "Surveyed");
        props.put("CODE", code);
        props.put("PRODUCT", "ELECTRIC");
        // Phase_Wire, Other_City and Other_District are the values the tests vary.
        props.put("Phase_Wire", phaseWire);
        props.put("Other_City", otherCity);
        props.put("Other_District", otherDistrict);
        // Sent straight to the stub, not through the app; unless the reply is Success, the survey
        // is not there to search.
        assertEquals("Success", String.valueOf(
                SoapUtils.execute(StubWebService.url(), "http://tempuri.org/", "UploadElectricSurvey", props)));
    }

    private static void select(Spinner spinner, String item) {
        // Items are compared by their text, so entries of any type can be matched.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                // Idles so the selection listener runs before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing entry fails the test instead of leaving the spinner as it was.
        throw new AssertionError(item + " not in spinner");
    }
}

/*
 * Robolectric tests of street-light registration started from SyncCaseActivity: its get-case
 * button stores the user's cases, its next button opens RegActivity under a four-digit code cut
 * from the clock, and its sync button uploads what registrations saved. A submitted registration
 * stores a Residence, one header Photo and a PhotoListInner row per picture, all with status
 * uploadedLocalpending. Sync sends images through UploadImage and residences through UploadColl,
 * then deletes the rows; rows() counts what is left. Sync calls run on AsyncTask's thread pool, so
 * some tests poll that pool and step the main looper to act between a reply and its handling.
 */
package com.privera.orientsurvey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.privera.orientsurvey.activity.RegActivity;
import com.privera.orientsurvey.activity.StreetLightActivity;
import com.privera.orientsurvey.activity.SyncCaseActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import stubservice.StubWebService;

/** Street-light registration from SyncCaseActivity (get cases, registration, sync). */
public class RegistrationJobsTest extends AppTestBase {

    /**
     * The code is cleared so the one read after pressing next comes from that press; every test
     * works as user 101.
     */
    @Before
    public void clearCode() {
        GetApplication.setCode(null);
        logIn("101", "surveyor1", "pass101");
    }

    /** The registration screen, opened from the street-light menu. */
    private static Intent syncScreenIntent() {
        // The intent comes from the street-light menu's registration button.
        return startedBy(launch(StreetLightActivity.class), R.id.btnStreetLightRegistration, SyncCaseActivity.class);
    }

    private SyncCaseActivity syncScreen() {
        return Robolectric.buildActivity(SyncCaseActivity.class, syncScreenIntent()).setup().get();
    }

    /** SyncCaseActivity's next button, and RegActivity built from the intent it started. */
    private RegActivity openRegistration() {
        SyncCaseActivity sync = syncScreen();
        // The code must be exactly four characters and the tail of some millisecond between just
        // before and just after the click; example: a click at a time ending 56789 may give 6789.
        // Checking every millisecond in the window allows for the clock moving during the click.
        long before = System.currentTimeMillis();
        sync.findViewById(R.id.button_next).performClick();
        long after = System.currentTimeMillis();
        String code = GetApplication.getCode();
        boolean fromTime = false;
        for (long t = before; t <= after; t++) {
            fromTime |= String.valueOf(t).endsWith(code) && code.length() == 4;
        }
        assertTrue("code " + code + " is not the last four digits of the time", fromTime);
        Intent started = shadowOf(sync).getNextStartedActivity();
        assertEquals(RegActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RegActivity.class, started).setup().get();
    }

    private static void fill(RegActivity reg, String ward, String switchPoint, String pole) {
        ((EditText) reg.findViewById(R.id.etWardNumber)).setText(ward);
        ((EditText) reg.findViewById(R.id.etSwitchPoint)).setText(switchPoint);
        ((EditText) reg.findViewById(R.id.etPoleNumber)).setText(pole);
    }

    private static void submit(RegActivity reg) {
        reg.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void photo(RegActivity reg, int buttonId) throws Exception {
        reg.findViewById(buttonId).performClick();
        takePhoto(reg);
    }

    private static int rows() {
        // Counts every Residence, the local pending Photo rows and every PhotoListInner; zero
        // means a sync removed everything a registration saved.
        return new com.activeandroid.query.Select().from(Residence.class).execute().size() + Photo.getLocalPhotoList().size()
                + new com.activeandroid.query.Select().from(PhotoListInner.class).execute().size();
    }

    @Test
    public void getCaseSavesTheUsersCases() {
        syncScreen().findViewById(R.id.button_getcase).performClick();
        // The fetch runs in the background, so the test waits for the success toast before reading
        // the table.
        waitForToast(app.getString(R.string.msg_suceess));
        List<UserCases> cases = UserCases.getCaseByUserId("101");
        assertEquals(3, cases.size());
        assertEquals("CRN1002", UserCases.getCaseByCodeId("AGR5002").getCRN_NO());
    }

    @Test
    public void registrationSavesResidenceAndPhotos() throws Exception {
        RegActivity reg = openRegistration();
        String code = GetApplication.getCode();
        photo(reg, R.id.imgPhoto1);
        photo(reg, R.id.imgPhoto2);
        fill(reg, "W12", "S3", "P45");
        ((EditText) reg.findViewById(R.id.etRemarks)).setText("leaning");
        ((Spinner) reg.findViewById(R.id.spinnerPoleType)).setSelection(1);
        // The spinner listener runs only after idling; the pole type is then read from the spinner
        // itself to compare with what was stored.
        shadowOf(Looper.getMainLooper()).idle();
        String poleType = ((Spinner) reg.findViewById(R.id.spinnerPoleType)).getItemAtPosition(1).toString();
        submit(reg);

        // A valid submit finishes the screen with RESULT_OK.
        assertTrue(reg.isFinishing());
        assertEquals(RegActivity.RESULT_OK, shadowOf(reg).getResultCode());
        Residence saved = Residence.getResidenceByCode(code);
        assertEquals("uploadedLocalpending", saved.getUploadStaus());
        assertEquals("W12", saved.getWard_No());
        assertEquals("S3", saved.getSwitch_Point());
        assertEquals("P45", saved.getPole_No());
        assertEquals("leaning", saved.getReMarks());
        assertEquals(poleType, saved.getType_Pole());
        List<PhotoListInner> inner = PhotoListInner.getInnerPhotoByCode(code);
        assertEquals(2, inner.size());
        // Image names are ward, switch point and pole joined by underscores, plus the photo's
        // index.
        assertEquals("W12_S3_P45_1.jpg", inner.get(0).getImageName());
        assertEquals("W12_S3_P45_2.jpg", inner.get(1).getImageName());
        List<Photo> photos = Photo.getPhotoByCode(code);
        assertEquals(1, photos.size());
        assertEquals("uploadedLocalpending", photos.get(0).getUploadStaus());
    }

    @Test
    public void syncUploadsPhotosThenResidences() throws Exception {
        RegActivity reg = openRegistration();
        photo(reg, R.id.imgPhoto1);
        fill(reg, "W7", "S2", "P9");
        submit(reg);
        // The stored bytes are kept to compare with what the server receives.
        byte[] image = PhotoListInner.getInnerPhotoByCode(GetApplication.getCode()).get(0).getPhotoImage();

        ActivityController<SyncCaseActivity> screen =
                Robolectric.buildActivity(SyncCaseActivity.class, syncScreenIntent()).setup();
        Button button = screen.get().findViewById(R.id.button_sync_local_dat);
        // The button's label carries the pending count: one after the submit, zero once the sync
        // has removed the rows.
        assertEquals("Sync Data : (1)", button.getText().toString());
        button.performClick();
        waitForToast("All Data Uploaded successfully");

        List<Map<String, String>> imageCalls = StubWebService.uploads("UploadImage");
        assertEquals(1, imageCalls.size());
        assertEquals("101", imageCalls.get(0).get("UserId"));
        Map<String, byte[]> images = StubWebService.images();
        assertEquals(1, images.size());
        assertArrayEquals(image, images.get("W7_S2_P9_1.jpg"));
        List<Map<String, String>> colls = StubWebService.uploads("UploadColl");
        assertEquals(1, colls.size());
        assertEquals("W7", colls.get(0).get("Ward_No"));
        assertEquals("S2", colls.get(0).get("Switch_Point"));
        assertEquals("P9", colls.get(0).get("Pole_No"));
        assertEquals("surveyor1", colls.get(0).get("Agent_Name"));
        assertEquals(0, rows());
        assertEquals("Sync Data : (0)", button.getText().toString());

        // a second batch, synced from the same screen
        reg = openRegistration();
        photo(reg, R.id.imgPhoto1);
        fill(reg, "W8", "S4", "P2");
        submit(reg);
        // The screen is paused and resumed before the second sync; the toast is reset so the wait
        // cannot match the first sync's toast.
        screen.pause().resume();
        ShadowToast.reset();
        button.performClick();
        waitForToast("All Data Uploaded successfully");
        assertEquals(2, StubWebService.uploads("UploadImage").size());
        assertTrue(StubWebService.images().containsKey("W8_S4_P2_1.jpg"));
        assertEquals("W8", StubWebService.uploads("UploadColl").get(1).get("Ward_No"));
        assertEquals(0, rows());
    }

    /** Saves registrations with one photo each, for wards W1, W2, ... */
    private void register(int count) throws Exception {
        // Each registration opens its own RegActivity, so each gets its own code and one photo.
        for (int i = 1; i <= count; i++) {
            RegActivity reg = openRegistration();
            photo(reg, R.id.imgPhoto1);
            fill(reg, "W" + i, "S1", "P1");
            submit(reg);
        }
    }

    /** Presses Sync and waits until the first UploadImage call is answered, its reply not yet handed to the screen. */
    private static void syncUntilFirstImageReply(SyncCaseActivity sync) throws InterruptedException {
        // The press starts the first call on the thread pool.
        sync.findViewById(R.id.button_sync_local_dat).performClick();
        ThreadPoolExecutor calls = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        // The loop ends once an UploadImage call is recorded and the pool has no active or queued
        // task, so the reply is back but its result is still waiting on the main looper; it polls
        // every 20 ms for up to 20 seconds.
        while (StubWebService.uploads("UploadImage").isEmpty() || calls.getActiveCount() > 0 || !calls.getQueue().isEmpty()) {
            assertTrue("no reply in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Each photo reached the server once, with its image; the rows are gone. */
    private static void assertEachPhotoSentOnce(int count) {
        List<Map<String, String>> calls = StubWebService.uploads("UploadImage");
        // An exact count shows no photo was sent twice; every call must also name its image.
        assertEquals(count, calls.size());
        for (int i = 1; i <= count; i++) {
            assertTrue("W" + i, StubWebService.images().containsKey("W" + i + "_S1_P1_1.jpg"));
            assertTrue(calls.get(i - 1).containsKey("ImageName1"));
        }
        assertEquals(count, StubWebService.uploads("UploadColl").size());
        assertEquals(0, rows());
    }

    @Test
    public void syncAfterAFailedPhotoCallSendsWhatIsLeftWithItsImages() throws Exception {
        register(2);
        SyncCaseActivity sync = syncScreen();
        syncUntilFirstImageReply(sync);
        // the second call fails
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL, "http://127.0.0.1:1" + StubWebService.PATH);
        waitForToast(app.getString(R.string.server_busy));
        // The real URL is restored before syncing again; the second sync must send the photo that
        // was left, with its image.
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL, serviceUrl);
        sync.findViewById(R.id.button_sync_local_dat).performClick();
        waitForToast("All Data Uploaded successfully");
        assertEachPhotoSentOnce(2);
    }

    @Test
    public void screenResumedDuringPhotoSyncSendsNoEmptyImageCall() throws Exception {
        register(3);
        ActivityController<SyncCaseActivity> screen =
                Robolectric.buildActivity(SyncCaseActivity.class, syncScreenIntent()).setup();
        syncUntilFirstImageReply(screen.get());
        // the first reply deletes its photo and starts the second call; the screen then comes back
        while (Photo.getLocalPhotoList().size() == 3) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Resuming now, with a call in flight, must not start an UploadImage call without an image
        // name.
        screen.pause().resume();
        waitFor(() -> true);
        for (Map<String, String> call : StubWebService.uploads("UploadImage")) {
            assertTrue(call.containsKey("ImageName1"));
        }
        ShadowToast.reset();
        screen.get().findViewById(R.id.button_sync_local_dat).performClick();
        waitForToast("All Data Uploaded successfully");
        assertEachPhotoSentOnce(3);
    }

    @Test
    public void registrationRefusesMissingPhotoAndRequiredFields() throws Exception {
        // Without a photo the submit only toasts.
        RegActivity reg = openRegistration();
        fill(reg, "W1", "S1", "P1");
        submit(reg);
        assertEquals("Take photo first!!", ShadowToast.getTextOfLatestToast());
        // a photo taken while the stored latitude is not a number is dropped, so it counts for nothing
        String latitude = Utility.getInstance(app).getLattitude();
        // An empty stored latitude makes the photo be dropped, so the submit still asks for one
        // and nothing is stored; the latitude is put back afterwards.
        Utility.getInstance(app).setLattitude("");
        photo(reg, R.id.imgPhoto1);
        ShadowToast.reset();
        submit(reg);
        assertEquals("Take photo first!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows());
        Utility.getInstance(app).setLattitude(latitude);

        photo(reg, R.id.imgPhoto1);
        // A single space counts as a missing switch number; each case must toast, store nothing
        // and leave the screen open.
        String[][] cases = {{"", "S1", "P1", "Please fill ward number"},
                {"W1", " ", "P1", "Please fill switch number"}, {"W1", "S1", "", "Please fill pole number"}};
        for (String[] c : cases) {
            fill(reg, c[0], c[1], c[2]);
            submit(reg);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals(c[3], 0, rows());
            assertFalse(reg.isFinishing());
        }
    }
}

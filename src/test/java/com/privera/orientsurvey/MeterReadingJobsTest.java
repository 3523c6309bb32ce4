/*
 * Robolectric tests that drive the meter-reading flow: the street-light menu opens the case list,
 * a tapped row opens ResidenceDetail, saving a reading stores a Residence with the computed bill,
 * and the camera button leads to UploadPhotoActivity, whose submit starts DataUploadService
 * against the stub web service. logInWithCases fills the UserCases table from the stub's
 * getUserCasesDetails reply. After that, each test reads GetApplication's current code and the
 * stored rows to check what the screens did. resetStatics runs before each test because singleton
 * fields and Utility.DATE_WITH_NEW_RATE are static and would otherwise carry values from one test
 * into the next in the same process.
 */
package com.privera.orientsurvey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.privera.orientsurvey.activity.ClientListActivity;
import com.privera.orientsurvey.activity.ResidenceDetail;
import com.privera.orientsurvey.activity.StreetLightActivity;
import com.privera.orientsurvey.activity.UploadPhotoActivity;
import com.privera.orientsurvey.databasesync.GetUserCasesParser;
import com.privera.orientsurvey.modal.GetApplication;
import com.privera.orientsurvey.modal.Photo;
import com.privera.orientsurvey.modal.PhotoListInner;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.service.DataUploadService;
import com.privera.orientsurvey.utils.NameSpaceCpvSingleton;
import com.privera.orientsurvey.utils.Utility;
import com.privera.orientsurvey.webservice.SoapUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubservice.StubWebService;

/** The case list, the meter visit with its bill and printer, and the case photos. */
public class MeterReadingJobsTest extends AppTestBase {

    /** A gallery whose content Uris carry the file path; the DATA column gives it back. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The projection, selection and sort order are ignored: the cursor always has one DATA
            // column and one row holding the Uri's path, so a picked Uri resolves to the real file
            // on disk.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {uri.getPath()});
            return cursor;
        }
        /**
         * Every Uri is reported as a JPEG, whatever it points at.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Insert, delete and update change nothing; the tests only read through this provider.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Static state survives between tests in one process, so each test starts from the same
     * singleton values and with no rate-change date.
     */
    @Before
    public void resetStatics() {
        NameSpaceCpvSingleton.getInstance().hasBackGroundDataUploaded = true;
        NameSpaceCpvSingleton.getInstance().selecttedForSearch = 0;
        Utility.DATE_WITH_NEW_RATE = "";
    }

    /** Logs in surveyor1 and stores his cases as the get-cases job does. */
    private void logInWithCases() throws Exception {
        // The same user name and password go to getUserCasesDetails below.
        logIn("101", "surveyor1", "pass101");
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("UserName", "surveyor1");
        props.put("password", "pass101");
        // The stub is called directly with the tempuri namespace, and the reply's text goes
        // through the same parser the sync job uses; the tests then expect three cases stored for
        // user 101.
        Object reply = SoapUtils.execute(StubWebService.url(), "http://tempuri.org/", "getUserCasesDetails", props);
        new GetUserCasesParser().parseResponse(reply.toString());
    }

    /** The case list, opened from the street-light menu. */
    private static ClientListActivity caseList() {
        // The list is reached through StreetLightActivity's btnMeterReading button.
        return open(launch(StreetLightActivity.class), R.id.btnMeterReading, ClientListActivity.class);
    }

    /** Taps the case's row in the case list; returns the list screen. */
    private static ClientListActivity tapCase(String code) {
        ClientListActivity list = caseList();
        ListView rows = list.findViewById(R.id.recycleview_case_list);
        // Each row is built through getView with no recycled view, and its tag must be the
        // UserCases it shows; the first row whose CODE matches is clicked, and that click runs the
        // list's own row handler.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((UserCases) row.getTag()).getCODE().equals(code)) {
                row.performClick();
                return list;
            }
        }
        // A code with no row fails the test at once rather than returning a list nothing was
        // tapped in.
        throw new AssertionError("no row " + code);
    }

    private static ResidenceDetail openCase(String code) {
        // The tap must have started ResidenceDetail; that same intent is turned into a live
        // activity, and setup() runs its create, start and resume.
        Intent next = shadowOf(tapCase(code)).getNextStartedActivity();
        assertEquals(ResidenceDetail.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResidenceDetail.class, next).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, such as toasts and listener
        // callbacks, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters the reading and saves; returns the stored Residence. */
    private static Residence save(ResidenceDetail visit, String reading) {
        ((EditText) visit.findViewById(R.id.txt_meter_reading)).setText(reading);
        click(visit, R.id.btnimg_r_save);
        // The Residence is looked up by the code the visit screen stored when it opened; it is
        // null when the save is refused, as happens for a reading below the previous one.
        return Residence.getResidenceByCode(GetApplication.getCode());
    }

    /** Sets the stored case's last reading date this many days back. */
    private static void lastReadDaysAgo(String code, int days) {
        // Example: days 39 gives the date 39 days before today in MM/dd/yyyy with a fixed 10:30:00
        // time; the save then records NO_DAYS as 40, one more than days.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        UserCases uc = UserCases.getCaseByCodeId(code);
        uc.setDATE_OF_METER_READING(new SimpleDateFormat("MM/dd/yyyy").format(c.getTime()) + " 10:30:00");
        uc.save();
    }

    private static int visible(Activity a, int id) {
        // Gives VISIBLE, INVISIBLE or GONE, so callers compare against View constants.
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void caseListFiltersAndOpensTheTappedCase() throws Exception {
        // surveyor3 has no cases stored, so the list shows textview_emptylist, and a search typed
        // into the empty list is also run.
        logIn("103", "surveyor3", "pass103");
        ClientListActivity empty = caseList();
        assertEquals(View.VISIBLE, visible(empty, R.id.textview_emptylist));
        ((EditText) empty.findViewById(R.id.editText_hottab_search)).setText("7002");

        // Loading surveyor1's cases gives the list three rows.
        logInWithCases();
        ClientListActivity list = caseList();
        assertTrue(((TextView) list.findViewById(R.id.textview_welcome_msg)).getText().toString().contains("surveyor1"));
        ListView rows = list.findViewById(R.id.recycleview_case_list);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(3, UserCases.getCaseByUserIdBy("101").size());
        ((Spinner) list.findViewById(R.id.spin_searh_by)).setSelection(2);
        // Search-by position 2 is selected and the looper idled so its listener runs; typing 7002
        // then leaves only CRN1002, 9999 leaves none and toasts, and clearing the text restores
        // all three.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) list.findViewById(R.id.editText_hottab_search)).setText("7002");
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("CRN1002", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.cr_no_value)).getText().toString());
        ((EditText) list.findViewById(R.id.editText_hottab_search)).setText("9999");
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(ShadowToast.showedToast("No Item Found"));
        ((EditText) list.findViewById(R.id.editText_hottab_search)).setText("");
        assertEquals(3, rows.getAdapter().getCount());

        // LKO5003's action type is refused: the tap starts no activity and only toasts.
        ShadowActivity invalid = shadowOf(tapCase("LKO5003"));
        assertNull(invalid.getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("Selected Action Type is not valid"));
        // Opening AGR5002 sets both the case code and the CA code in GetApplication, and the
        // screen shows the customer name.
        ResidenceDetail visit = openCase("AGR5002");
        assertEquals("AGR5002", GetApplication.getCode());
        assertEquals("CRN1002", GetApplication.getCaCcode());
        assertEquals("Customer Name: Sunita Devi", ((TextView) visit.findViewById(R.id.txtv_case_user_name)).getText().toString());
    }

    @Test
    public void meterVisitSavesTheBillAndPrintsIt() throws Exception {
        logInWithCases();
        // Last reading 39 days ago gives a 40-day period; the previous reading is 1250, so 1300
        // means 50 units.
        lastReadDaysAgo("LKO5001", 39);
        ResidenceDetail visit = openCase("LKO5001");
        Residence saved = save(visit, "1300");
        assertTrue(ShadowToast.showedToast("Record save successfully"));
        assertEquals("50.0", saved.getCONSUMPTION());
        assertEquals("40", saved.getNO_DAYS());
        // 30 units at 23.9 make 717 and 20 at 33.01 make 660.2, so 1377.2; the total of 1727.7
        // adds 350.5 from the stored case, since with an empty arrear the total equals the
        // charges.
        assertEquals("1377.200", saved.getCURRENT_CHARGES());
        assertEquals("1727.700", saved.getTOTAL_OS());
        assertEquals(Utility.getDate_FifteenDaysLater(), saved.getDUE_DATE());
        assertEquals("1300", saved.getMETER_READING());

        // The paired-devices button toasts the pairing and opens a dialog listing paired printers;
        // clicking the first entry connects to it.
        click(visit, R.id.txtv_show_pared_device);
        assertTrue(ShadowToast.showedToast("Paired with BTprinter0314"));
        ListView printers = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("BTprinter0314", printers.getAdapter().getItem(0).toString());
        shadowOf(printers).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Connected withBTprinter0314"));

        click(visit, R.id.txtv_print);
        // The printed bill is read back from BTprinter0314.txt in the app's files directory;
        // consumption is printed with three decimals, 50.000, while the Residence stores 50.0.
        String bill = new String(Files.readAllBytes(new File(visit.getFilesDir(), "BTprinter0314.txt").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(bill, bill.contains("CRN NO           :CRN1001\n"));
        assertTrue(bill, bill.contains("Current Reading     :1300\n"));
        assertTrue(bill, bill.contains("Consumption         :50.000\n"));
        assertTrue(bill, bill.contains("Current Charges     :1377.200\n"));
        assertTrue(bill, bill.contains("Due Date            :" + Utility.getDate_FifteenDaysLater()));
    }

    @Test
    public void casePhotosAreStoredForUploadAndTheCaseLeavesTheList() throws Exception {
        // The gallery provider must be registered before the pick result is delivered, or the
        // content Uri would not resolve to a file.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        logInWithCases();
        ResidenceDetail visit = openCase("LKO5001");
        ((Spinner) visit.findViewById(R.id.spin_r_billing_status)).setSelection(1);
        // Billing status position 1 is chosen before the save; the upload later sends it as
        // Billed.
        save(visit, "1300");
        // The camera button works only after a save and opens UploadPhotoActivity.
        click(visit, R.id.btnimg_r_camera);
        Intent next = shadowOf(visit).getNextStartedActivity();
        assertEquals(UploadPhotoActivity.class.getName(), next.getComponent().getClassName());
        UploadPhotoActivity photos = Robolectric.buildActivity(UploadPhotoActivity.class, next).setup().get();

        ((EditText) photos.findViewById(R.id.txt_p_comment)).setText("Meter at gate");
        click(photos, R.id.btnimg_photo_one);
        // The first photo comes from the camera through takePhoto.
        takePhoto(photos);
        ((RadioButton) photos.findViewById(R.id.rdbtn_exist)).setChecked(true);
        // With rdbtn_exist checked, the second photo button starts an ACTION_PICK for an existing
        // picture instead of the camera.
        click(photos, R.id.btnimg_photo_two);
        ShadowActivity.IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real JPEG is written to the cache, and its absolute path is appended to the provider's
        // authority so Gallery hands back that path.
        File picked = new File(photos.getCacheDir(), "gallery.jpg");
        writeJpeg(picked);
        shadowOf(photos).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test" + picked.getAbsolutePath())));
        // The address stored before submit is what arrives as LOCATION_ADDRESS.
        Utility.getInstance(app).setAddress("12 Mall Road, Lucknow");
        click(photos, R.id.button_submit);

        // Photo rows are named by the case's CRN number plus the order of capture; a single header
        // Photo row holds the CRN, the pending status and the comment.
        List<PhotoListInner> rows = PhotoListInner.getInnerPhotoByCode("LKO5001");
        assertEquals(2, rows.size());
        assertEquals("CRN1001_1.jpg", rows.get(0).getImageName());
        assertEquals("CRN1001_2.jpg", rows.get(1).getImageName());
        assertTrue(rows.get(1).getPhotoImage().length > 0);
        List<Photo> header = Photo.getPhotoByCode("LKO5001");
        assertEquals(1, header.size());
        assertEquals("CRN1001", header.get(0).getImageName());
        assertEquals("uploadedLocalpending", header.get(0).getUploadStaus());
        assertEquals("Meter at gate", header.get(0).getComment());
        // Submitting removes the case from UserCases, which is why the list later shows two rows.
        assertNull(UserCases.getCaseByCodeId("LKO5001"));
        assertTrue(photos.isFinishing());
        // Submit starts DataUploadService; handleIntent runs it synchronously so its calls are
        // done before the next assertion.
        Intent upload = shadowOf(photos).getNextStartedService();
        assertEquals(DataUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildIntentService(DataUploadService.class, upload).create().handleIntent();
        List<Map<String, String>> imageCalls = StubWebService.uploads("UploadImage");
        assertEquals(1, imageCalls.size());
        assertEquals("Meter at gate", imageCalls.get(0).get("Comments"));
        // The header's image bytes are exactly what the server stored under the first photo's
        // name.
        assertArrayEquals(header.get(0).getPhotoImage(), StubWebService.images().get("CRN1001_1.jpg"));
        List<Map<String, String>> visits = StubWebService.uploads("UploadColl");
        assertEquals(1, visits.size());
        assertEquals("LKO5001", visits.get(0).get("code"));
        assertEquals("1300", visits.get(0).get("NEW_METER_READING"));
        assertEquals("Billed", visits.get(0).get("BILLING_STATUS"));
        assertEquals("12 Mall Road, Lucknow", visits.get(0).get("LOCATION_ADDRESS"));
        // After the upload the Residence row is gone as well.
        assertNull(Residence.getResidenceByCode("LKO5001"));
        ListView left = caseList().findViewById(R.id.recycleview_case_list);
        assertEquals(2, left.getAdapter().getCount());

        // A second case submitted with no comment stores "blank comment", and with one photo its
        // UploadImage call has ImageName1 but no Image2 key.
        ResidenceDetail second = openCase("AGR5002");
        save(second, "870");
        click(second, R.id.btnimg_r_camera);
        photos = Robolectric.buildActivity(UploadPhotoActivity.class, shadowOf(second).getNextStartedActivity()).setup().get();
        click(photos, R.id.btnimg_photo_one);
        takePhoto(photos);
        click(photos, R.id.button_submit);
        assertEquals("blank comment", Photo.getPhotoByCode("AGR5002").get(0).getComment());
        Robolectric.buildIntentService(DataUploadService.class, shadowOf(photos).getNextStartedService())
                .create().handleIntent();
        imageCalls = StubWebService.uploads("UploadImage");
        assertEquals("CRN1002_1.jpg", imageCalls.get(1).get("ImageName1"));
        assertFalse(imageCalls.get(1).containsKey("Image2"));
        assertEquals("AGR5002", StubWebService.uploads("UploadColl").get(1).get("code"));
    }

    @Test
    public void cameraPhotoIsKeptWhenTheScreenIsRecreatedDuringCapture() throws Exception {
        logInWithCases();
        ResidenceDetail visit = openCase("LKO5001");
        save(visit, "1300");
        click(visit, R.id.btnimg_r_camera);
        ActivityController<UploadPhotoActivity> screen =
                Robolectric.buildActivity(UploadPhotoActivity.class, shadowOf(visit).getNextStartedActivity()).setup();
        click(screen.get(), R.id.btnimg_photo_one);
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The camera's EXTRA_OUTPUT file is written as the camera would, before the screen is
        // rebuilt.
        writeJpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // recreate() destroys the screen and builds a new instance from saved state, so the photo
        // path must survive in that state.
        UploadPhotoActivity photos = screen.recreate().get();
        // The result reaches the new instance with null data; the photo has to come from the
        // output file alone.
        photos.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        click(photos, R.id.button_submit);
        assertEquals(1, PhotoListInner.getInnerPhotoByCode("LKO5001").size());
        assertTrue(photos.isFinishing());
    }

    @Test
    public void chargesFollowTheLkoAndAgrTariffs() throws Exception {
        logInWithCases();
        // {code, days back, reading, expected charge}; LKO last 1250 at 23.9/33.01, AGR last 860.5 at 23.8/31.71
        String[][] cases = {
                {"LKO5001", "39", "1252", "100.000"},   // 2 units, 40 days: 47.8 raised to 100
                {"LKO5001", "20", "1251", "50.000"},    // 1 unit, 21 days: 23.9 raised to 50
                {"LKO5001", "39", "1270", "478.000"},   // 20 units below the 30-unit slab
                {"LKO5001", "39", "1300", "1377.200"},  // 30 at 23.9 + 20 at 33.01
                {"AGR5002", "20", "861.5", "50.000"},   // 1 unit, 21 days
                {"AGR5002", "39", "862.5", "100.000"},  // 2 units, 40 days: 47.6 raised to 100
                {"AGR5002", "19", "875.5", "357.000"},  // 15 units, 20 days: at the slab, 15 at 23.8
                {"AGR5002", "39", "960.5", "2933.700"}, // 30 at 23.8 + 70 at 31.71
        };
        // Each row resets the last reading date first, so every save is priced from that row's
        // period and reading; NO_DAYS is always one more than the days back.
        for (String[] c : cases) {
            lastReadDaysAgo(c[0], Integer.parseInt(c[1]));
            Residence saved = save(openCase(c[0]), c[2]);
            assertEquals(c[0] + " " + c[2], c[3], saved.getCURRENT_CHARGES());
            assertEquals(String.valueOf(Integer.parseInt(c[1]) + 1), saved.getNO_DAYS());
        }
        // AGR5002's last save was 100 units: 30 at 23.8 is 714 and 70 at 31.71 is 2219.7, together
        // 2933.7, and its total equals the charge.
        assertEquals(Utility.setDoubleForMat(2933.7), Residence.getResidenceByCode("AGR5002").getTOTAL_OS());

        // rate change 10 days back in a 40-day period: 50 units split 29:11 between old and new rates
        Calendar change = Calendar.getInstance();
        // A change date inside the period prices the same 50 units at 1365.4 instead of 1377.2.
        change.add(Calendar.DAY_OF_YEAR, -10);
        Utility.DATE_WITH_NEW_RATE = new SimpleDateFormat("MM/dd/yyyy").format(change.getTime());
        lastReadDaysAgo("LKO5001", 39);
        assertEquals("1365.400", save(openCase("LKO5001"), "1300").getCURRENT_CHARGES());
        // The date is cleared straight after so later saves use one rate.
        Utility.DATE_WITH_NEW_RATE = "";

        UserCases noArrear = UserCases.getCaseByCodeId("LKO5001");
        // With an empty arrear the total outstanding equals the current charges: 2 units over 40
        // days give the 100 minimum.
        noArrear.setArrear("");
        noArrear.save();
        lastReadDaysAgo("LKO5001", 39);
        assertEquals("100.000", save(openCase("LKO5001"), "1252").getTOTAL_OS());
    }

    @Test
    public void particularsAndReadingChecks() throws Exception {
        logInWithCases();
        ResidenceDetail visit = openCase("LKO5001");
        // Print and camera both refuse before any save, toast the same text and start nothing.
        for (int button : new int[] {R.id.txtv_print, R.id.btnimg_r_camera}) {
            ShadowToast.reset();
            click(visit, button);
            assertEquals("Please save data first", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(visit).getNextStartedActivity());

        // 1000 is below the previous 1250, so the save is refused and no Residence is stored.
        save(visit, "1000");
        assertTrue(ShadowToast.showedToast("current meter reading can not be less to previous meter reading"));
        assertNull(Residence.getResidenceByCode("LKO5001"));

        Spinner particulars = visit.findViewById(R.id.spin_r_particulars);
        // Each row gives a particulars position, then the expected visibility of sub-remark rows
        // one to three and of the contact person row.
        int[][] expect = { // position: sub-remark rows 1-3 and the contact fields shown (1) or gone (0)
                {3, 1, 1, 1, 1}, {4, 1, 1, 0, 0}, {7, 0, 0, 0, 0}, {2, 1, 1, 0, 1}};
        int[] ids = {R.id.layout_sub_remarks_one, R.id.layout_sub_remarks_two, R.id.layout_sub_remarks_three,
                R.id.layout_contat_person};
        for (int[] e : expect) {
            particulars.setSelection(e[0]);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < ids.length; i++) {
                assertEquals(particulars.getSelectedItem() + " " + i, e[i + 1] == 1 ? View.VISIBLE : View.GONE,
                        visible(visit, ids[i]));
            }
            // The contact number row always shows or hides together with the contact person row.
            assertEquals(visible(visit, R.id.layout_contat_person), visible(visit, R.id.layout_contat_number));
        }
        ((EditText) visit.findViewById(R.id.txt_contact_person)).setText("Mohan");
        ((EditText) visit.findViewById(R.id.txt_contact_number)).setText("9000000001");
        // The last selection, position 2, is what gets saved, with its sub-remark rows left as
        // they are; the hidden third row stores an empty string.
        Residence saved = save(visit, "1260");
        assertEquals("Wrong Meter No", saved.getPARTICULARES());
        assertEquals("Meter Change", saved.getSUB_REMARKS_ONE());
        assertEquals("Meter No Incomplite", saved.getSUB_REMARKS_TWO());
        assertEquals("", saved.getSUB_REMARKS_THREE());
        assertEquals("Mohan", saved.getCONTACT_PERSON());
        assertEquals("9000000001", saved.getCONTACT_NUMBER());
    }
}

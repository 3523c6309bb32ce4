/*
 * Checks the app's start-up path under Robolectric. The launcher opens LoginActivity. The settings
 * menu downloads users into the UserDetail table, and ApiClient reports each call's task code with
 * its reply. Login keeps or forgets the credentials and opens StreetLightActivity, whose buttons
 * lead to each sync screen. OneAddressGeocoder replaces the platform geocoder for the whole class,
 * so a location fix turns into a known address that the last test follows into Utility and the
 * form's label.
 */
package com.privera.orientsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.privera.orientsurvey.activity.ClientListActivity;
import com.privera.orientsurvey.activity.ElectricSurveyActivity;
import com.privera.orientsurvey.activity.ElectricSyncCaseActivity;
import com.privera.orientsurvey.activity.LoginActivity;
import com.privera.orientsurvey.activity.SolarSyncCaseActivity;
import com.privera.orientsurvey.activity.StreetLightActivity;
import com.privera.orientsurvey.activity.SyncCaseActivity;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.enumeration.EnumTypes;
import com.privera.orientsurvey.modal.UserDetail;
import com.privera.orientsurvey.utils.Utility;
import com.privera.orientsurvey.webservice.ApiClient;
import com.privera.orientsurvey.webservice.OnApiCallCompletionListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** The start, downloading users, logging in, the street-light menu, the location. */
@Config(shadows = LoginAndMenuTest.OneAddressGeocoder.class)
public class LoginAndMenuTest extends AppTestBase {

    /** The Geocoder answers every fix with one address line naming its coordinates. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Reporting a geocoder as present lets the app go on to ask it for addresses.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores max and always returns exactly one address built from the coordinates.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Collections.singletonList(address(latitude, longitude));
        }

        /**
         * Two lines carry the coordinates: 26.85, 80.95 gives "Hazratganj 26.85" and "Lucknow
         * 80.95". The app joins these into "Hazratganj 26.85, Lucknow 80.95".
         */
        static Address address(double latitude, double longitude) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Hazratganj " + latitude);
            address.setAddressLine(1, "Lucknow " + longitude);
            return address;
        }
    }

    private String text(int id) {
        return app.getString(id);
    }

    /**
     * Saves a user row directly, so login has a pair to validate without a download.
     */
    private static void storeUser(String id, String name, String password) {
        UserDetail user = new UserDetail();
        user.setUSER_ID(id);
        user.setUSER_NAME(name);
        user.setPASSWORD(password);
        user.save();
    }

    /**
     * The opened screen must keep running rather than finish straight away.
     */
    private static void assertOpens(Activity from, int buttonId, Class<? extends Activity> screen) {
        assertFalse(open(from, buttonId, screen).isFinishing());
    }

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The test resolves the MAIN/LAUNCHER intent for this package, so it follows the manifest
        // rather than naming LoginActivity.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity", launcher);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, main.setClassName(app, type.getName())).setup().get();

        assertTrue(screen instanceof LoginActivity);
        assertTrue(screen.findViewById(R.id.activity_login_ed_username) instanceof EditText);
        assertTrue(screen.findViewById(R.id.activity_login_ed_password) instanceof EditText);
        assertTrue(screen.findViewById(R.id.chk_keep_me_login) instanceof CheckBox);
        assertTrue(screen.findViewById(R.id.activity_login_btn_login) instanceof Button);
        // the local store is open
        assertEquals(0, new Select().from(UserDetail.class).execute().size());
    }

    @Test
    public void downloadUsersReplacesStoredUsersAndFailureSaysServerBusy() {
        // This user is not in the download, so the download must remove it.
        storeUser("9", "gone", "old");
        LoginActivity login = launch(LoginActivity.class);

        shadowOf(login).clickMenuItem(R.id.action_settings);
        waitForToast(text(R.string.msg_suceess));
        List<UserDetail> users = new Select().from(UserDetail.class).execute();
        // Four users arrive, and the old gone/old pair no longer validates. The download therefore
        // replaces the stored users rather than adding to them.
        assertEquals(4, users.size());
        assertTrue(new UserDetail().validateUser("gone", "old").isEmpty());
        List<UserDetail> surveyor = new UserDetail().validateUser("surveyor1", "pass101");
        assertEquals(1, surveyor.size());
        assertEquals("101", surveyor.get(0).getUSER_ID());
        assertEquals("2", surveyor.get(0).getUSER_TYPE_ID());

        // With an address the download cannot reach, it toasts server busy and leaves the four
        // stored users untouched.
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL,
                "http://127.0.0.1:1/Service/WSUploadImage.asmx");
        shadowOf(login).clickMenuItem(R.id.action_settings);
        waitForToast(text(R.string.server_busy));
        assertEquals(4, new Select().from(UserDetail.class).execute().size());
    }

    @Test
    public void apiClientSendsJsonParametersAndReportsEachCallsOwnCodeAndReply() throws Exception {
        LoginActivity screen = launch(LoginActivity.class);
        List<String> results = new ArrayList<>();
        OnApiCallCompletionListener listener = new OnApiCallCompletionListener() {
            public void onSuccess(String result, int taskCode) {
                results.add(taskCode + " " + result);
            }

            public void onFailure(int taskCode) {
                results.add(taskCode + " failed");
            }
        };
        // Task codes come from the web-service enum, and each reply is tagged with the code its
        // call started with.
        int users = EnumTypes.WebServiceType.GET_USER_LIST.getValue();
        int cases = EnumTypes.WebServiceType.GET_CASE_LIST.getValue();
        new ApiClient(screen, listener, cases, "GET",
                new JSONObject().put("UserName", "surveyor1").put("password", "pass101"), false, "").getResponse();
        waitFor(() -> results.size() == 1);
        // The prefix checks both the task code and that the reply is a JSON array.
        assertTrue(results.get(0), results.get(0).startsWith(cases + " [") && results.get(0).contains("LKO5001"));

        // one client reused: each call keeps its own task code and reply
        results.clear();
        HashMap<String, Object> props = new HashMap<>();
        props.put("UserName", "surveyor1");
        props.put("password", "pass101");
        // The same parameters as a HashMap, on a client first set up for the user list.
        ApiClient client = new ApiClient(screen, listener, users, "GET", props, false, "");
        client.getResponse();
        // getSyncronizedCall reconfigures this same client for the case list before the second
        // getResponse. Both replies must still arrive with their own codes, the user list being
        // recognised by admin123.
        client.getSyncronizedCall(screen, listener, cases, "GET", props, false, "");
        client.getResponse();
        waitFor(() -> results.size() == 2);
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.startsWith(users + " [") && r.contains("admin123")));
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.startsWith(cases + " [") && r.contains("LKO5001")));
    }

    @Test
    public void logInKeepsOrForgetsThePairAndRefusesAWrongOne() {
        storeUser("101", "surveyor1", "pass101");
        // Ticking keep-me-login stores name and password, and a fresh LoginActivity shows both
        // with the box ticked.
        LoginActivity login = logInWith(launch(LoginActivity.class), "surveyor1", "pass101", true);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(StreetLightActivity.class.getName(), started.getComponent().getClassName());
        // A successful login sets the static logged-in user id.
        assertEquals("101", Constants.loggedInUserId);
        LoginActivity next = launch(LoginActivity.class);
        assertEquals("surveyor1", ((EditText) next.findViewById(R.id.activity_login_ed_username)).getText().toString());
        assertEquals("pass101", ((EditText) next.findViewById(R.id.activity_login_ed_password)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.chk_keep_me_login)).isChecked());

        // Logging in without the tick still opens the menu, but the next login screen's password
        // is empty.
        login = logInWith(launch(LoginActivity.class), "surveyor1", "pass101", false);
        assertEquals(StreetLightActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        next = launch(LoginActivity.class);
        assertEquals("", ((EditText) next.findViewById(R.id.activity_login_ed_password)).getText().toString());

        // A wrong password shows invalid_user and starts no activity.
        login = logInWith(launch(LoginActivity.class), "surveyor1", "wrong", false);
        assertTrue(ShadowToast.showedToast(text(R.string.invalid_user)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void firstStartWiresLoginOnceThePermissionsAreGranted() {
        // With camera and phone state denied, the first launch asks for permissions.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        storeUser("101", "surveyor1", "pass101");
        LoginActivity login = launch(LoginActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertNotNull("no permissions asked for", asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

        // The permissions are granted in the shadow, and the result is replayed with all zeros,
        // the value of PERMISSION_GRANTED. This lets the screen finish its setup, after which
        // login must open the menu.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        logInWith(login, "surveyor1", "pass101", false);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull("login started nothing", started);
        assertEquals(StreetLightActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void loginWorksWithThePhoneStatePermissionRefused() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        storeUser("101", "surveyor1", "pass101");
        LoginActivity login = logInWith(launch(LoginActivity.class), "surveyor1", "pass101", false);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull("login started nothing", started);
        assertEquals(StreetLightActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void streetLightMenuOpensEachSyncScreen() {
        logIn("101", "surveyor1", "pass101");
        StreetLightActivity menu = launch(StreetLightActivity.class);
        assertOpens(menu, R.id.btnElectricStreetLight, ElectricSyncCaseActivity.class);
        assertOpens(menu, R.id.btnSolarStreetLight, SolarSyncCaseActivity.class);
        assertOpens(menu, R.id.btnStreetLightRegistration, SyncCaseActivity.class);
        assertOpens(menu, R.id.btnMeterReading, ClientListActivity.class);
        // The electric and solar buttons also pass their kind as EXTRA_DATA.
        assertEquals(Constants.ELECTRIC, startedBy(menu, R.id.btnElectricStreetLight, ElectricSyncCaseActivity.class)
                .getStringExtra(Constants.EXTRA_DATA));
        assertEquals(Constants.SOLAR, startedBy(menu, R.id.btnSolarStreetLight, SolarSyncCaseActivity.class)
                .getStringExtra(Constants.EXTRA_DATA));
    }

    @Test
    public void locationReachesUtilityAndTheFormLabel() {
        logIn("101", "surveyor1", "pass101");
        ElectricSurveyActivity form = launch(ElectricSurveyActivity.class);
        TextView label = form.findViewById(R.id.tvGeoLocation);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.85);
        fix.setLongitude(80.95);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation delivers the fix to the form's location listeners. The label is polled
        // until the geocoded address appears.
        shadowOf(manager).simulateLocation(fix);
        waitFor(() -> label.getText().toString().startsWith("Hazratganj"));

        // Utility keeps the last fix as strings, for example "26.85", together with the joined
        // address line.
        Utility store = Utility.getInstance(app);
        assertEquals("26.85", store.getLattitude());
        assertEquals("80.95", store.getLongitude());
        assertEquals("Hazratganj 26.85, Lucknow 80.95", store.getAddress());
        assertEquals("Hazratganj 26.85, Lucknow 80.95", label.getText().toString());
    }
}

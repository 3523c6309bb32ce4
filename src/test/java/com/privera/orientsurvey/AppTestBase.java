package com.privera.orientsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.privera.orientsurvey.activity.LoginActivity;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.modal.UserDetail;
import com.privera.orientsurvey.utils.Utility;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubservice.StubWebService;

/**
 * The app as its manifest starts it, with the stub web service on loopback behind the service-address
 * setting, the runtime permissions granted, and the helpers the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static String serviceUrl;
    protected Application app;

    @BeforeClass
    public static void startService() throws IOException {
        if (serviceUrl == null) {
            serviceUrl = StubWebService.start(0);
        }
    }

    @Before
    public void setUpApp() throws Exception {
        StubWebService.reset();
        app = RuntimeEnvironment.getApplication();
        // Utility keeps the first context it is given; each test has a new application.
        Field prefs = Utility.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL, serviceUrl);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Constants.loggedInUserId = null;
        Constants.loggedInUserName = null;
        Constants.loggedInUserPassword = null;
    }

    /** A stored user, logged in as LoginActivity does it. */
    protected void logIn(String userId, String userName, String password) {
        UserDetail user = new UserDetail();
        user.setUSER_ID(userId);
        user.setUSER_NAME(userName);
        user.setPASSWORD(password);
        user.save();
        Constants.loggedInUserId = userId;
        Constants.loggedInUserName = userName;
        Constants.loggedInUserPassword = password;
        Utility.saveDataTosharedPrefences(app, "USER_ID", userName);
        Utility.saveDataTosharedPrefences(app, "PASSWORD", password);
        Utility.saveDataTosharedPrefences(app, "USER_NAME", userName);
    }

    /** Types the pair on the login screen, ticks "keep me logged in" or not, and presses Login. */
    protected static LoginActivity logInWith(LoginActivity login, String user, String password, boolean keep) {
        ((EditText) login.findViewById(R.id.activity_login_ed_username)).setText(user);
        ((EditText) login.findViewById(R.id.activity_login_ed_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.chk_keep_me_login)).setChecked(keep);
        login.findViewById(R.id.activity_login_btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Clicks a button of the screen; returns the intent it started, checked to be for the type. */
    protected static Intent startedBy(Activity from, int buttonId, Class<? extends Activity> type) {
        from.findViewById(buttonId).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Clicks a button of the screen and builds the activity it started with the started intent. */
    protected static <T extends Activity> T open(Activity from, int buttonId, Class<T> type) {
        return Robolectric.buildActivity(type, startedBy(from, buttonId, type)).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper, letting background calls finish, until the condition holds and no
     * web-service call (ApiClient's AsyncTask) is still under way, so a late reply cannot follow.
     */
    protected static void waitFor(BooleanSupplier condition) {
        ThreadPoolExecutor calls = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = calls.getActiveCount() == 0 && calls.getQueue().isEmpty() ? quiet + 1 : 0;
            if (quiet > 1 && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a toast with this text was shown. */
    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Answers the camera intent the activity started: a JPEG written to its EXTRA_OUTPUT, RESULT_OK. */
    protected static void takePhoto(Activity activity) throws IOException {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertNotNull("no camera started", request);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("no EXTRA_OUTPUT", output);
        writeJpeg(new File(output.getPath()));
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(output));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void writeJpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}

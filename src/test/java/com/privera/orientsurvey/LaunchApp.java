/*
 * Boots the app in Robolectric as a device launcher would and prints its first screen as text. It
 * starts the stub web service and saves the returned address in the service-address preference, so
 * the app calls the stub. It grants the runtime permissions, then resolves the launcher activity
 * through the package manager and builds it through setup. print walks the decor view tree depth
 * first, writing one line per visible spinner, text field or labelled text view. The stub is
 * stopped at the end.
 */
package com.privera.orientsurvey;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubservice.StubWebService;

/**
 * Starts the app as a device would (the manifest's application class and launcher activity), with
 * the stub web service from stubs/service behind the service-address setting, and prints what the
 * screen shows. Not part of the test run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String url = StubWebService.start(0);
        Application app = RuntimeEnvironment.getApplication();
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL, url);
        // Granting the permissions first keeps a permission request from coming before the first
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent's component class is loaded and checked to be an Activity before it
        // is built.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Web service: " + url);
        System.out.println("Screen: " + type.getSimpleName() + " - " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
        StubWebService.stop();
    }

    /**
     * Each invisible view is skipped together with its whole subtree. EditText is tested before
     * TextView because it is a subclass, and a clickable text view is tagged as a button. Children
     * reuse the same indent, so the output is a flat list.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Spinner) {
            Object item = ((Spinner) view).getSelectedItem();
            System.out.println(indent + "[" + item + " v]");
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + "[" + field.getText() + "_____] " + field.getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view.isClickable() ? "button " : "";
            System.out.println(indent + kind + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}

/*
 * Acts as the process-wide Application. onCreate captures the application context, and static
 * fields hold session values such as the logged-in user, task, device, case and the current
 * activity, shared through static getters and setters. Because the fields are static, a value set
 * by one screen is seen by every other until it is overwritten, and all of them are lost when the
 * process ends. It also provides small UI helpers that show toasts and grey out disabled widgets.
 */
package com.privera.orientsurvey.modal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class GetApplication extends Application {


    /**
     * Flags start false and session strings start null, so callers must handle null until the
     * matching setter has run.
     */
    private static boolean IsPropertyInformationActivity = false;
    private static boolean isOtherActivity=false;
    private static boolean isValidTabIndex=false;

    private static String loggedInUser = null;
    private static String task_id = null;
    private static String device_id = null;
    private static String code = null;
    private static String product = null;
    private static String caCcode = null;
    private static String childTaskStatus=null;
    private static String photoLinkObjectId=null;

    private static String userid=null;
    private static String caseid;
    private static UserCases userCase=null;



    public static UserCases getUserCase() {
        return userCase;
    }

    public static void setUserCase(UserCases userCase) {
        GetApplication.userCase = userCase;
    }

    public static String getUserid() {
        return userid;
    }

    public static void setUserid(String userid) {
        GetApplication.userid = userid;
    }

    public static String getCaseid() {
        return caseid;
    }

    public static void setCaseid(String caseid) {
        GetApplication.caseid = caseid;
    }



    private static Context context;
    private static Activity activity;

    /**
     * Android calls this when the process starts, before any activity is created; getAppContext
     * returns null until this assignment has run.
     */
    public void onCreate() {
        super.onCreate();
        GetApplication.context = getApplicationContext();
    }

    public static synchronized Context getAppContext() {
        return GetApplication.context;
    }

    /**
     * Keeps the last activity passed in and is not cleared automatically, so currentActivity can
     * return an activity that has already finished.
     */
    public static void setCurrentActivity(Activity activity) {
        GetApplication.activity = activity;
    }

    public static Activity currentActivity() {
        return activity;
    }



    public static boolean isPropertyInformationActivity() {
        return IsPropertyInformationActivity;
    }

    public static void setPropertyInformationActivity(boolean isPropertyInformationActivity) {
        GetApplication.IsPropertyInformationActivity = isPropertyInformationActivity;
    }


    public static String getLoggedInUser() {
        return loggedInUser;
    }

    public static void setLoggedInUser(String user) {
        GetApplication.loggedInUser = user;
    }

    public static String getTask_id() {
        return task_id;
    }

    public static void setTask_id(String t_id) {
        GetApplication.task_id = t_id;
    }

    public static String getDevice_id() {
        return device_id;
    }

    public static void setDevice_id(String d_id) {
        GetApplication.device_id = d_id;
    }

    /**
     * Builds a status sentence from the flag: with msg "saved", true shows "Record saved
     * successfully" and false shows "Record not saved".
     */
    public static void showMessage(Context cntx, boolean result, String msg) {
        if (result) {
            showMessage(cntx, "Record " + msg + " successfully");
        } else {
            showMessage(cntx, "Record not " + msg);
        }
    }

    /**
     * Shows a short toast anchored to the top centre and pushed 580 pixels down by the y offset.
     */
    public static void showMessage(Context cntx, String msg) {
        Toast toast = Toast.makeText(cntx, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 580);
        toast.show();
    }





    /**
     * Disabled widgets are drawn at 40 percent opacity and enabled ones fully opaque; passing a
     * null Boolean throws when it is unboxed.
     */
    public static void setSpinnerEnabled(Spinner s, Boolean enabled) {
        s.setEnabled(enabled);
        s.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public static void setEditTextEnabled(EditText e, Boolean enabled) {
        e.setEnabled(enabled);
        e.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public static void setButtonTextEnabled(Button e, Boolean enabled) {
        e.setEnabled(enabled);
        e.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * Unlike the other helpers, the check box only changes its enabled state and keeps full
     * opacity.
     */
    public static void setCheckBoxEnabled(CheckBox e, Boolean enabled) {
        e.setEnabled(enabled);
    }

    /**
     * Requires the spinner's adapter to be an ArrayAdapter, otherwise the cast fails. getPosition
     * returns -1 when the text is not among the items; for example, looking up "Other" in a list
     * without it gives -1, which is not a valid selection index.
     */
    public static int getSpinnerSelectedPosition(Spinner spin,String selectedtext){

        ArrayAdapter myAdap = (ArrayAdapter) spin.getAdapter();
        Integer position = myAdap.getPosition(selectedtext);

        return position;
    }


    public static boolean isOtherActivity() {
        return isOtherActivity;
    }

    public static void setOtherActivity(boolean isOtherActivity) {
        GetApplication.isOtherActivity = isOtherActivity;
    }

    public static boolean isValidTabIndex() {
        return isValidTabIndex;
    }

    public static void setValidTabIndex(boolean isValidTabIndex) {
        GetApplication.isValidTabIndex = isValidTabIndex;
    }

    public static String getCode() {
        return code;
    }

    public static void setCode(String code) {
        GetApplication.code = code;
    }

    public static String getProduct() {
        return product;
    }

    public static void setProduct(String product) {
        GetApplication.product = product;
    }

    public static String getCaCcode() {
        return caCcode;
    }

    public static void setCaCcode(String caCcode) {
        GetApplication.caCcode = caCcode;
    }

}

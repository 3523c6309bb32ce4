/*
 * Collects the settings for one SOAP request and runs it off the UI thread when getResponse is
 * called. A constructor or getSyncronizedCall fills the shared fields. getResponse checks
 * connectivity and starts a fresh CommonTask, which reads those fields. The task picks the SOAP
 * method name from the task code and can show a progress dialog. It then calls SoapUtils.execute
 * on a worker thread, dismisses the dialog and passes the response text to onSuccess or the task
 * code to onFailure.
 */
package com.privera.orientsurvey.webservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.privera.orientsurvey.R;
import com.privera.orientsurvey.enumeration.EnumTypes;
import com.privera.orientsurvey.utils.Utility;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs one SOAP call on an AsyncTask and reports the result to the listener on the UI thread. Each
 * call to getResponse starts a new task that keeps its own copy of the listener, task code and
 * properties as they are when it starts.
 */
public class ApiClient {
    private Activity context;
    private OnApiCallCompletionListener taskCompletionListener;
    private int taskCode;
    private String apiUrl;
    private String methodType;
    private String inputData;
    private JSONObject jsonInputParams;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Defaults to true, but both full constructors and getSyncronizedCall overwrite it, so the
     * default only survives the no-argument constructor.
     */
    private boolean isToShownProgress = true;
    String progressMsg = "";
    /**
     * SoapUtils adds these entries as request properties in this map's iteration order, so the map
     * type decides the order in which properties are sent.
     */
    Map<String, Object> props;

    /**
     * Leaves context, listener and props null, so getSyncronizedCall must supply them before
     * getResponse is called.
     */
    public ApiClient() {

    }

    /**
     * This constructor sends each key of jsonInputParams as a property, in the JSON's order.
     */
    public ApiClient(Activity context, OnApiCallCompletionListener taskCompletionListener, int taskCode,
                     String methodType, JSONObject jsonInputParams, boolean isToShownProgress, String progressMsg) {
        this.context = context;
        this.taskCompletionListener = taskCompletionListener;
        this.taskCode = taskCode;
        this.methodType = methodType;
        this.jsonInputParams = jsonInputParams;
        this.props = new LinkedHashMap<String, Object>();
        Iterator<String> keys = jsonInputParams.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each key comes from keys(), so opt finds it; nested JSONObject or JSONArray values
            // are stored as they are, not converted.
            this.props.put(key, jsonInputParams.opt(key));
        }
        this.isToShownProgress = isToShownProgress;
        this.progressMsg = progressMsg;
    }
    /**
     * Stores the caller's map itself rather than a copy, so changes the caller makes before the
     * task sends it are included, and its iteration order becomes the property order.
     */
    public ApiClient(Activity context, OnApiCallCompletionListener taskCompletionListener, int taskCode,
                     String methodType, Map<String, Object> props, boolean isToShownProgress, String progressMsg) {
        this.context = context;
        this.taskCompletionListener = taskCompletionListener;
        this.taskCode = taskCode;
        this.methodType = methodType;
        this.props = props;
        this.isToShownProgress = isToShownProgress;
        this.progressMsg = progressMsg;
    }

    /**
     * Despite the name, makes no call: it only replaces the stored settings, and getResponse must
     * follow to send the request.
     */
    public void getSyncronizedCall(Activity context, OnApiCallCompletionListener taskCompletionListener, int taskCode,
                                   String methodType, Map<String, Object> props, boolean isToShownProgres, String progressMsg) {
        this.context = context;
        this.taskCompletionListener = taskCompletionListener;
        this.taskCode = taskCode;
        this.methodType = methodType;
        this.props = props;
        isToShownProgress = isToShownProgres;
        this.progressMsg = progressMsg;
    }

    /**
     * Offline, it shows a toast and returns, so neither onSuccess nor onFailure fires; online, it
     * builds a new CommonTask because an AsyncTask instance can be executed only once.
     */
    public void getResponse() {
        if (Utility.isInternetAvailable(context)) {
            CommonTask commonTask = new CommonTask();
            commonTask.execute();
        } else {
            Utility.showToast(context, context.getString(R.string.message_internet_connection_not_found));
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so the network call never blocks the UI.
     */
    private class CommonTask extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        // This task's own copies, so a later getSyncronizedCall or getResponse cannot change them
        private final OnApiCallCompletionListener taskCompletionListener = ApiClient.this.taskCompletionListener;
        private final int taskCode = ApiClient.this.taskCode;
        private final Map<String, Object> props = ApiClient.this.props;
        private String methodName;
        /**
         * Stays empty unless a non-null result arrives; onPostExecute reads it only when the code
         * is 1.
         */
        private String responseString = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isToShownProgress) {
                progressDialog = Utility.getProgressDialog(context, progressMsg);

            }
            // Map the task code to the SOAP method name
            if(taskCode==EnumTypes.WebServiceType.GET_USER_LIST.getValue())
            {
                methodName = "getUserDetails";
            }
            else if(taskCode==EnumTypes.WebServiceType.GET_CASE_LIST.getValue())
            {
                methodName = "getUserCasesDetails";
            }
            else if(taskCode==EnumTypes.WebServiceType.UPLOADIMAGE.getValue())
            {
                methodName = "UploadImage";
            }
            else if(taskCode==EnumTypes.WebServiceType.UPLOADRESIDANCE.getValue())
            {
                methodName = "UploadColl";
            }
            else if(taskCode==EnumTypes.WebServiceType.UPLOADELECTRIC.getValue())
            {
                methodName = "UploadElectricSurvey";
            }
            else if(taskCode==EnumTypes.WebServiceType.UPLOADSOLAR.getValue())
            {
                methodName = "UploadSolarSurvey";
            }
            else if(taskCode==EnumTypes.WebServiceType.UPDATE_ELECTRIC.getValue())
            {
                methodName = "UpdateElectricInstallation";
            }
            else if(taskCode==EnumTypes.WebServiceType.UPDATE_SOLAR.getValue())
            {
                methodName = "UpdateSolarInstallation";
            }
            else if(taskCode==EnumTypes.WebServiceType.UPLOAD_ELECTRIC_INSTALLATION.getValue())
            {
                methodName = "UploadElectricInstallation";
            }
            else if(taskCode==EnumTypes.WebServiceType.ELECTRIC_STATE.getValue())
            {
                methodName = "getElectricState";
            }
            else if(taskCode==EnumTypes.WebServiceType.SOLAR_STATE.getValue())
            {
                methodName = "getSolarState";
            }
            else if(taskCode==EnumTypes.WebServiceType.ELECTRIC_DISTRICT.getValue())
            {
                methodName = "GetElecDistrict";
            }
            else if(taskCode==EnumTypes.WebServiceType.SOLAR_DISTRICT.getValue())
            {
                methodName = "GetSolarDistrict";
            }
            else if(taskCode==EnumTypes.WebServiceType.ELECTRIC_WARD.getValue())
            {
                methodName = "GetElecWard";
            }
            else if(taskCode==EnumTypes.WebServiceType.SOLAR_WARD.getValue())
            {
                methodName = "GetSolarWard";
            }
            else if(taskCode==EnumTypes.WebServiceType.GetElecAll.getValue())
            {
                methodName = "GetElecAll";
            }
            else if(taskCode==EnumTypes.WebServiceType.GetSolarAll.getValue())
            {
                methodName = "GetSolarAll";
            }

        }

        /**
         * If onPreExecute matched no task code, methodName is still null here and is passed to
         * SoapUtils.execute as it is.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            // 1 means the call returned a non-null result and 0 covers everything else, including
            // a thrown exception; onPostExecute treats only 1 as success.
            int responseCode = 0;
            Object result = null;
            try{

                Log.e("REQUEST", "METHOD= " + methodName + ", PARAM= " + props.toString());

                // Blocks this worker thread until the service answers or the transport's
                // 180-second timeout set in SoapUtils runs out.
                result = SoapUtils.execute(Utility.getWebServiceUrl(context),"http://tempuri.org/", methodName, props);

                    if (result != null) {
                        Log.e(TAG, methodName + ":" + props);
                        responseCode = 1;
                        responseString = result.toString();
                    } else {
                        responseCode = 0;
                    }

                    Log.e("RESPONSE",result.toString());


            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseCode;
        }

        @Override
        protected void onPostExecute(Integer responseCode) {

            // Only a dialog that was created in onPreExecute and is still showing gets dismissed,
            // and this happens before the listener runs.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // The listener receives the task code on failure as well, so it can tell which
                // request failed.
                if (responseCode == 1) {
                    Log.e(ApiClient.class.getName(), "Success Response : " + responseString);
                    // For example, a SOLAR_STATE task sent getSolarState, and the listener
                    // receives its response text together with that same task code.
                    taskCompletionListener.onSuccess(responseString, taskCode);
                } else {
                    Log.e(ApiClient.class.getName(), "Failure Response code:" + responseCode);
                    taskCompletionListener.onFailure(taskCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}

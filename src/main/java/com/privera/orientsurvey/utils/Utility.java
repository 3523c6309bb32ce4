/*
 * Shared helpers for the survey screens. A lazily created singleton wraps the "appPrefs" file and
 * stores location and timestamp strings, while static methods read and write typed values in a
 * separate "Name_Space_prefs" file, each type with its own default. The rest builds date and time
 * strings, shows dialogs, toasts and date pickers, starts activities, fills spinners and checks
 * network and GPS state. Two static fields carry state between calls: getNumberOfDaysWithNewRate
 * reads DATE_WITH_NEW_RATE, so that field must be set first, and showDatePickerDialog replaces
 * datePickerDialog on every call.
 */
package com.privera.orientsurvey.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.privera.orientsurvey.R;
import com.privera.orientsurvey.common.DatePickerListener;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.modal.GetApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Utility {
	/**
	 * Only the instance getters and setters use this file; the static helpers use
	 * "Name_Space_prefs", so a key written through one set cannot be read through the other.
	 */
	private static final String APP_PREFS = "appPrefs";

	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	private Context mContext;
	/**
	 * Created by the first getInstance call; every later call returns this object whatever context
	 * it passes.
	 */
	static Utility prefs;
	/**
	 * Expected in MM/dd/yyyy form; while it is empty, getNumberOfDaysWithNewRate returns 0 without
	 * parsing.
	 */
	public static String DATE_WITH_NEW_RATE = "";

	/**
	 * Holds the last string built by getCurrentTime, so if building fails that call returns the
	 * previous value, or "" if none was ever built.
	 */
	static String currentTime = "";
	public static DatePickerDialog datePickerDialog = null;

	/**
	 * Keys inside the "appPrefs" file for the instance accessors below.
	 */
	private String LAT = "LAT";
	private String LONGI = "LONGI";
	private String ADDRESS_ = "ADDRESS";
	private String UNIQUE_TIME_STAMP = "UNIQUE_TIME_STAMP";


	private Utility(Context context) {
		mContext = context;
		mPreferences = mContext.getSharedPreferences(APP_PREFS,
				Context.MODE_PRIVATE);
		// One editor is made here and reused by every setter; apply writes to disk asynchronously,
		// but later getters on the same preferences already see the new value.
		mEditor = mPreferences.edit();
	}

	public static Utility getInstance(Context context) {
		if (prefs == null)
			prefs = new Utility(context);

		return prefs;
	}


	// ------------------LOCATION DETAILS------------------
	public void setLattitude(String value) {
		mEditor.putString(LAT, value).apply();
	}

	public String getLattitude() {
		// The default is the string "0.0", so a caller cannot tell an unset latitude from a stored
		// "0.0".
		String data = mPreferences.getString(LAT, "0.0");
		return data;
	}

	public void setLongitude(String value) {
		mEditor.putString(LONGI, value).apply();
	}

	public String getLongitude() {
		String data = mPreferences.getString(LONGI, "0.0");
		return data;
	}

	public void setAddress(String value) {
		mEditor.putString(ADDRESS_, value).apply();
	}

	public String getAddress() {
		// "N/A" is returned when no address has been stored.
		String data = mPreferences.getString(ADDRESS_, "N/A");
		return data;
	}

	public void setUniqueTimeStamp(String timestamp) {
		mEditor.putString(UNIQUE_TIME_STAMP, timestamp).apply();
	}

	public String getUniqueTimeStamp() {
		String data = mPreferences.getString(UNIQUE_TIME_STAMP, "N/A");
		return data;
	}

	public static void saveDataTosharedPrefences(Context mContext, String key,
												 String data) {

		// commit writes synchronously before returning, unlike apply in the instance setters.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"Name_Space_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, data);
		editor.commit();
	}

	public static String getDataFromsharedPrefences(Context mContext,
													String key) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				"Name_Space_prefs", Context.MODE_PRIVATE);
		// The trim makes a stored value made only of spaces read as "", which getWebServiceUrl
		// then treats as unset.
		String preData = prefs.getString(key, "").trim(); // "" is default value.
		return preData;
	}

	/**
	 * The web service address set under Constants.WEB_SERVICE_URL, else Constants.WEBSERVICE_URL.
	 */
	public static String getWebServiceUrl(Context mContext) {
		// For example, a stored "  " trims to "", so the constant default address is returned
		// instead.
		String url = getDataFromsharedPrefences(mContext, Constants.WEB_SERVICE_URL);
		return url.isEmpty() ? Constants.WEBSERVICE_URL : url;
	}

	public static void saveBooleanDataTosharedPrefences(Context mContext,
														String key, boolean data) {

		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"Name_Space_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, data);
		editor.commit();
	}

	public static boolean getBooleanDataFromsharedPrefences(Context mContext,
															String key) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				"Name_Space_prefs", Context.MODE_PRIVATE);
		// A key that was never saved reads as true, not false.
		boolean preData = prefs.getBoolean(key, true); // true is default value.
		return preData;
	}

	public static void saveintegerDataTosharedPrefences(Context mContext,
														String key, int data) {

		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"Name_Space_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, data);
		editor.commit();
	}

	public static int getIntergerDataFromsharedPrefences(Context mContext,
														 String key) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				"Name_Space_prefs", Context.MODE_PRIVATE);
		// A missing key reads as 0, which looks the same as a stored 0.
		int preData = prefs.getInt(key, 0); // 0 is default value.
		return preData;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a null manager or a null network
	 * array leaves the result false.
	 */
	public static final boolean isInternetAvailable(Context context) {
		boolean status = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			NetworkInfo[] info = connManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						status = true;
						break;
					}
				}
			} else {
				status = false;
			}
		}
		return status;
	}

	public static void hideSoftInputKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught and printed, so the keyboard is simply left as it is.
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context mContext, String message) {
		Toast toast = Toast.makeText(mContext,
				message, Toast.LENGTH_LONG);
		// Places the toast near the top of the screen, offset 10 px horizontally and 100 px
		// vertically.
		toast.setGravity(Gravity.TOP, 10, 100);
		toast.show();
	}

	/**
	 * Initilize progress dialog.
	 *
	 */
	public static ProgressDialog getProgressDialog(Context context, String msg) {
		// Stays null if the constructor throws, so callers may receive null.
		ProgressDialog progressDialog = null;
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
            // With both cancel paths off, neither the back key nor an outside touch closes the
            // dialog; the cancel listener below runs only if cancel() is called from code.
            progressDialog.setCancelable(false);
			// A null msg throws here inside the try, so the dialog comes back without a message
			// and without being shown.
			if (msg.isEmpty())
				progressDialog.setMessage(context.getString(R.string.please_wait));
			else {
				progressDialog.setMessage(msg);
			}

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			progressDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return progressDialog;
	}

	/**
	 * Start Activity
	 *
	 * @param ctx    Context
	 * @param clsFrom Activity
	 * @param cls    Class
	 */
	public static void launchActivity(Context ctx, Activity clsFrom, Class<? extends Activity> cls) {
		launchActivity(ctx, clsFrom, cls, false);
	}

	/**
	 * Start Activity
	 *
	 * @param ctx    Context
	 * @param clsFrom   Activity
	 * @param cls    Class
	 * @param finish boolean
	 */
	public static void launchActivity(Context ctx, Activity clsFrom, Class<? extends Activity> cls, boolean finish) {
		Intent intent = new Intent(ctx, cls);
		// CLEAR_TOP closes any activities above an existing instance of the target in the task;
		// NEW_TASK lets ctx be a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
		// The slide animation is set on the calling activity right after startActivity; it is
		// finished only when finish is true.
		clsFrom.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		if (finish)
			clsFrom.finish();
	}

	public static String getCurrentTime() {
		try {
			Calendar cal = Calendar.getInstance();
			int milliSecond = cal.get(Calendar.MILLISECOND);
			int second = cal.get(Calendar.SECOND);
			int minute = cal.get(Calendar.MINUTE);
			// HOUR is the 12-hour clock (0-11); the time is written with HOUR_OF_DAY (0-23), so 1 PM
			// reads "13". The fields are not zero-padded, so 9:05:03 prints as "9:5:3".
			int hour = cal.get(Calendar.HOUR);
			int hourofday = cal.get(Calendar.HOUR_OF_DAY);

			currentTime = hourofday + ":" + minute + ":" + second;
		} catch (Exception ex) {
            ex.getMessage();
        }
		return currentTime;
	}

	/**
	 * Generate unique ids.
	 * <p/>
	 * Unique Id will be deviceId + timsStamp(current time in milliseconds).
	 *
	 * @return uniqueId
	 */
	public static String getUniqueId(String preFix) {
		String strUniqueId = "";
        // With device id "D1" and a clock reading of 123456 ms, this gives "D1123456"; prefix
        // "SUR" makes it "SUR_D1123456". Two calls in the same millisecond give the same id.
        strUniqueId = GetApplication.getDevice_id() + System.currentTimeMillis();
		if (preFix != null && !preFix.isEmpty()) {
			strUniqueId = preFix + "_" + strUniqueId;
		}
		return strUniqueId;
	}

	public static void showDialog(Context ctx, String title, String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setTitle(title).setMessage(msg).setCancelable(true);
		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}

	public static String getDate_created() {
		Calendar cal = Calendar.getInstance();
		// SimpleDateFormat has no sub-millisecond field, so the seven-digit fraction is the three
		// millisecond digits followed by four zeros: 45 ms prints as 0450000.
		SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS'0000'");
		String date = format1.format(cal.getTime());
		return date;
	}

	/**
	 * Day first with zero padding, so the 5th of March gives "05/03/" followed by the year;
	 * getDate_FifteenDaysLater uses month first instead.
	 */
	public static String getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		String strMonth = "";
		if (month < 10)
			strMonth = "0" + month;
		else
			strMonth = "" + month;

		String strDay = "";
		if (day < 10)
			strDay = "0" + day;
		else
			strDay = "" + day;

		return strDay + "/" + strMonth + "/" + year;
	}

	public static String setDoubleForMat(Double dbValue) {
		String result = "";
		if (dbValue != null) {
			// Uses the device's default locale, so the decimal separator may be a comma; 2.5 gives
			// "2.500", and a null input gives "".
			result = String.format("%.3f", dbValue);
		}
		return result;
	}

	//getting date which is 15 days later from the current date
	public static String getDate_FifteenDaysLater() {
		Calendar calendar = Calendar.getInstance();
		// Adding to DAY_OF_YEAR carries into the month and year, so the 25th of December plus 15
		// days lands on the 9th of January of the next year.
		calendar.add(Calendar.DAY_OF_YEAR, 15);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		String strMonth = "";
		if (month < 10)
			strMonth = "0" + month;
		else
			strMonth = "" + month;

		String strDay = "";
		if (day < 10)
			strDay = "0" + day;
		else
			strDay = "" + day;

		// Month first, the same MM/dd/yyyy order that getNumberOfDays and
		// getNumberOfDaysWithNewRate parse.
		return strMonth + "/" + strDay + "/" + year;
	}

	public static String getLastMeterReadingDateFormate(String lastMeterDateFormated) {
		String formatedDate = "";
		if (lastMeterDateFormated != null && !lastMeterDateFormated.isEmpty()) {
			// Keeps only the text before the first space, so "A B" gives "A"; input that begins
			// with a space gives "".
			String[] split = lastMeterDateFormated.split(" ");
			if (split != null && split.length > 0) {
				formatedDate = split[0];
			}
		}
		return formatedDate;
	}

	//getting no of days with new rate
	public static int getNumberOfDaysWithNewRate() {
		int numberOfDays = 0;
		if (!TextUtils.isEmpty(DATE_WITH_NEW_RATE)) {
			try {
				SimpleDateFormat formatLast = new SimpleDateFormat("MM/dd/yyyy");
				Date currentDate = new Date();
				Date lastMeter = formatLast.parse(DATE_WITH_NEW_RATE);
				long daysWithNewRate = lastMeter.getTime();
				long diff = currentDate.getTime() - daysWithNewRate;
				// The parsed date is midnight, and toDays drops any part of a day, so a date
				// earlier today gives 0 + 1 = 1 and yesterday gives 1 + 1 = 2; a parse failure
				// leaves 0.
				numberOfDays = (int) TimeUnit.MILLISECONDS.toDays(diff) + 1;
			} catch (Exception e) {
				e.getMessage();
			}
		}
		return numberOfDays;
	}

	//getting no of days from the given date up to today
	public static int getNumberOfDays(String lastMeterReadingDate) {
		int numberOfDays = 0;
		try {
			SimpleDateFormat formatLast = new SimpleDateFormat("MM/dd/yyyy");
			Date current = new Date();
			// A null or unparseable string throws and is caught, so the method returns 0.
			Date lastMeter = formatLast.parse(lastMeterReadingDate);
			long last = lastMeter.getTime();
			long currentTime = current.getTime();
			long diff = currentTime - last;
			numberOfDays = (int) TimeUnit.MILLISECONDS.toDays(diff) + 1;
		} catch (Exception e) {
			e.getMessage();
		}
		return numberOfDays;
	}

	public static String getDate_modified() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS'0000'");
		String date = format1.format(cal.getTime());
		return date;
	}


	/**
	 * Builds spinner data with a "--Select--" entry first.
	 *
	 * @param ctx
	 *        context
	 * @param spin
	 *        spinner reference.
	 * @param m_stringList
	 *        spinner data.
	 */
	public static void bindSpinner(Context ctx, Spinner spin, ArrayList<String> m_stringList) {
		List<Object> m_list = new ArrayList<Object>();
		List<Object> m_listNew = new ArrayList<Object>();
		try {

			m_listNew.add(0, "--Select--");

			for (int i = 0; i < m_list.size(); i++)
				m_listNew.add(m_list.get(i));

		} catch (Exception ex) {
		    ex.getMessage();
        }
	}

	/**
	 * Bind data to particular spinner.
	 *
	 * @param context
	 *        context
	 * @param spin
	 *        spinner reference.
	 * @param data
	 *        spinner data.
	 */
	public static void fillDataIntoSpinner(Context context, List<Object> data, Spinner spin) {
		try {
			// Each item shows its toString text; drop-down rows use the custom layout, and any
			// failure is swallowed, leaving the spinner's adapter unchanged.
			ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_spinner_item, data);
			adapter.setDropDownViewResource(R.layout.custom);
			spin.setAdapter(adapter);
		} catch (Exception ex) {
            ex.getMessage();
        }
	}
	public static void showDatePickerDialog(Context context, final DatePickerListener parentActivity,final String pickerId) {

		Calendar currentTime = Calendar.getInstance();

		// Opens on today's date; the listener receives a zero-based month, as Calendar does.
		datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				// The chosen date is forwarded only while the picker view is shown on screen.
				if (view.isShown()) {
					Time chosenDate = new Time();
					// Time.set takes the day, a zero-based month and the year, matching the
					// picker's values, so no month adjustment is needed; toMillis then gives local
					// midnight of that day.
					chosenDate.set(dayOfMonth, monthOfYear, year);
					long dtDob = chosenDate.toMillis(true);

					CharSequence strDate = getFormattedDate(dtDob);
					// pickerId is handed back so one listener can tell apart several date fields
					// that share it.
					parentActivity.onDatePicked(strDate,pickerId);
				}
			}
		}, currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.show();

	}
	public static String getFormattedDate(long dateInMillis) {
		// Produces day-first text, so these strings do not match the MM/dd/yyyy pattern that
		// getNumberOfDays parses.
		return "" + DateFormat.format("dd/MM/yyyy", dateInMillis);

	}

	public static boolean isGpsOn(Context context){
        boolean isGpsOn=false;
        LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
        // Only the GPS provider is checked; network-based location being on does not make this
        // true.
        if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            isGpsOn=true;
        }
        return isGpsOn;
    }

}

/*
 * Turns the server's JSON case list into stored UserCases rows and an in-memory list on
 * NameSpaceCpvSingleton. parseResponse deletes the logged-in user's stored cases in every branch
 * except null input, then hands each array element to parseUserData. parseUserData fills a
 * UserCases, marks it new and saves it, so storage and the singleton list end up with the same
 * cases. Constants.loggedInUserId must be set before a call, because deleteAllPriviousCases uses
 * it to pick the rows to remove.
 */
package com.privera.orientsurvey.databasesync;

import android.util.Log;

import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.utils.NameSpaceCpvSingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserCasesParser {
	
	/**
	 * Null input returns FAIL and touches nothing. "NO RECORD FOUND" in any letter case deletes
	 * and returns FAIL. "[]" deletes and returns null. Text that isn't a JSON array throws from
	 * the JSONArray constructor before any delete. An element that isn't an object throws partway
	 * through, so earlier elements stay saved and listed.
	 */
	public String parseResponse(String jsonData) throws JSONException {

		String result = null;

		if (jsonData == null) {
			result = Constants.FAIL;
		} else if (jsonData.toUpperCase().equalsIgnoreCase("NO RECORD FOUND")) {
			
			deleteAllPriviousCases();
			result = Constants.FAIL;

		} else {
			JSONArray jsonArray = new JSONArray(jsonData);
			int size = jsonArray.length();
			if (size == 0) {
				deleteAllPriviousCases();
				result = null;

			} else {
				deleteAllPriviousCases();
				// A fresh list is set only in this branch, so on FAIL or null the list from an
				// earlier call stays in place.
				NameSpaceCpvSingleton.getInstance().userCaseList = new ArrayList<UserCases>();
				for (int i = 0; i < size; i++) {
					JSONObject json = (jsonArray.getJSONObject(i));
					UserCases user = parseUserData(json);
					NameSpaceCpvSingleton.getInstance().userCaseList.add(user);
				}

				result = Constants.SUCCESS;
			}
		}

		return result;
	}

	/**
	 * optString gives "" for a missing key, so absent fields become empty strings instead of
	 * throwing. The JSON keys are read as they stand.
	 */
	private static UserCases parseUserData(JSONObject json)
			throws JSONException {
		UserCases objUserCases = new UserCases();

		objUserCases.setUSER_TYPE_ID(json.optString("USER_TYPE_ID"));
		objUserCases.setUSER_ID(json.optString("USER_ID"));
		objUserCases.setUSER_NAME(json.optString("USER_NAME"));
		objUserCases.setCASE_ID(json.optString("CASE_ID"));
		objUserCases.setPRODUCT(json.optString("PRODUCT"));
		objUserCases.setCODE(json.optString("CODE"));
		objUserCases.setNAME(json.optString("NAME"));
		objUserCases.setACTION_TYPE(json.optString("ACTION_TYPEE"));
		objUserCases.setCRN_NO(json.optString("CIN_NO"));
		objUserCases.setMeter_No(json.optString("Meter_No"));
		objUserCases.setMOBILE(json.optString("Mobile"));
		objUserCases.setHOUSE_NO(json.optString("HOUSE_NO"));
		objUserCases.setSOCIETY_APARTMENT(json.optString("Society_Apartment"));
		objUserCases.setAREA(json.optString("Area"));
		objUserCases.setLAST_METER_READING(json.optString("Last_meter_Reading"));
		objUserCases.setCLOSING_METER_READING(json.optString("CLOSING_METER_READING"));
		objUserCases.setDATE_OF_METER_READING(json.optString("Date_of_Meter_Redng"));
		objUserCases.setArrear(json.optString("Arrear"));
		objUserCases.setLocation(json.optString("Location"));
		
		// Every freshly parsed case starts as UPLOAD_STATUS_NEW.
		objUserCases.setUploadStaus(Constants.UPLOAD_STATUS_NEW);
		// The row is saved here, before the caller adds it to the list.
		objUserCases.save();

		return objUserCases;
	}

	/**
	 * Removes only the rows returned for Constants.loggedInUserId, so other users' cases stay. Any
	 * exception from the lookup or the deletes is caught here and never reaches the caller.
	 */
	public static void deleteAllPriviousCases() {

		try {
			List<UserCases> mlistUseCases = UserCases.getCaseByUserId(Constants.loggedInUserId);

			if (mlistUseCases != null && mlistUseCases.size() > 0) {
				for (int i = 0; i < mlistUseCases.size(); i++) {
					mlistUseCases.get(i).delete();
				}
			}

			Log.d("YYYYY", "deleteCalled..........................");

		} catch (Exception mEx) {
			mEx.getMessage();
		}

	}
}

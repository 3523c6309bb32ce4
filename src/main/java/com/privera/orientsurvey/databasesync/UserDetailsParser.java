/*
 * Replaces the whole stored UserDetail table with the users in a JSON array. parseResponse clears
 * the table only when the array has at least one element. Null input or an empty array returns
 * FAIL and keeps the existing rows. Each element goes through parseUserData, which saves one row.
 */
package com.privera.orientsurvey.databasesync;

import com.activeandroid.query.Delete;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.modal.UserDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsParser {
	static String msg = "";

	public static String parseResponse(String jsonData) throws JSONException {

		String result = null;

		if (jsonData == null) {
			result = Constants.FAIL;
		} else {
			JSONArray jsonArray = new JSONArray(jsonData);
			int size = jsonArray.length();
			if (size == 0) {
				result = Constants.FAIL;
			} else {
				// Deletes every UserDetail row, not just one user's, before the new rows are
				// saved.
				new Delete().from(UserDetail.class).execute();
				for (int i = 0; i < size; i++) {
					JSONObject json = (jsonArray.getJSONObject(i));
					parseUserData(json);
				}

				result = Constants.SUCCESS;
			}
		}

		return result;
	}

	private static void parseUserData(JSONObject json) throws JSONException {
		UserDetail objUserDetail = new UserDetail();

		// Each field is read only when its key is present. A missing key leaves that field unset
		// instead of throwing.
		if (json.has(Constants.TAG_USER_TYPE_ID)) {

			objUserDetail.setUSER_TYPE_ID(json
					.getString(Constants.TAG_USER_TYPE_ID));
		}
		if (json.has(Constants.TAG_USER_ID)) {

			objUserDetail.setUSER_ID(json.getString(Constants.TAG_USER_ID));
		}

		if (json.has(Constants.USER_NAME)) {

			objUserDetail
					.setUSER_NAME(json.getString(Constants.TAG_USER_NAME));
		}
		if (json.has(Constants.TAG_PASSWORD)) {

			objUserDetail.setPASSWORD(json.getString(Constants.TAG_PASSWORD));
		}

		objUserDetail.save();
	}

}

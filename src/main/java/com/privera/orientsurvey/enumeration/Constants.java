/*
 * Holds shared values: setting codes, web method names, JSON tag names, upload-status values,
 * intent keys built from PACKAGE_NAME, and two kinds of result code. Three mutable static fields
 * carry the logged-in user's id, name and password for the whole process. The parsers return FAIL
 * or SUCCESS, and their callers compare against them. GetUserCasesParser reads loggedInUserId to
 * choose which stored cases to delete.
 */
package com.privera.orientsurvey.enumeration;

public class Constants {

	// Mysetting

	public static final String SETTING_UPDATE_USER_DETAIL = "1";
	public static final String SETTING_GET_MASTER_DATA = "2";
	public static final String SETTING_SEND_LOG = "3";
	/**
	 * These three fields are not final and stay null until code assigns them. loggedInUserId must
	 * be set before case parsing so deleteAllPriviousCases removes the right rows.
	 */
	public static  String loggedInUserId;
	public static String loggedInUserName;
	public static String loggedInUserPassword;
	// Constants
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	public static final String METHOD_NAME_USER_LIST = "getUserDetails";
	public static final String METHOD_NAME_CASE_LIST = "getUserCasesDetails";
	public static final String METHOD_NAME_UPLOAD_RESIDANCE = "UploadColl";
	public static final String METHOD_NAME_UPLOAD_PHOTO_LIST = "UploadImage";

	public static final String METHOD_NAME_UPLOAD_ELECTRIC_SURVEY = "UploadElectricSurvey";
	public static final String METHOD_NAME_UPLOAD_SOLAR_SURVEY = "UploadSolarSurvey";

	public static final String METHOD_NAME_UPLOAD_ELECTRIC_INSTALLATION = "UpdateElectricInstallation";
	public static final String METHOD_NAME_UPLOAD_SOLAR_INSTALLATION = "UpdateSolarInstallation";

	// for electric installation
	public static final String METHOD_UPLOAD_ELECTRIC_INSTALLATION_NEW = "UploadElectricInstallation";
	
	
	public static final String METHOD_NAME_ELECTRIC_STATE = "getElectricState";
	public static final String METHOD_NAME_SOLAR_STATE = "getSolarState";
	
	public static final String METHOD_NAME_ELECTRIC_DISTRICT = "GetElecDistrict";
	public static final String METHOD_NAME_SOLAR_DISTRICT = "GetSolarDistrict";
	
	public static final String METHOD_NAME_ELECTRIC_WARD = "GetElecWard";
	public static final String METHOD_NAME_SOLAR_WARD = "GetSolarWard";
	
	public static final String METHOD_NAME_ELECTRIC_ALL ="GetElecAll";
	public static final String METHOD_NAME_SOLAR_All = "GetSolarAll";

	// Type of case

	public interface SurveyType {

		String E_SURVEY = "E_SURVEY";
		String E_INSTALLATION = "E_INSTALLATION";

		String S_SURVEY = "S_SURVEY";
		String S_INSTALLATION = "S_INSTALLATION";
	}

	
	
   public static final String WEBSERVICE_URL="https://app.example/Service/WSUploadImage.asmx";
   
	

	

	// End Constants

	// TagNames
	public static final String TAG_USER_TYPE_ID = "USER_TYPE_ID";
	/**
	 * TAG_USER_NAME and USER_NAME hold the same text. So UserDetailsParser checks with one and
	 * reads with the other, yet uses one key.
	 */
	public static final String TAG_USER_NAME = "USER_NAME";
	public static final String USER_NAME = "USER_NAME";
	public static final String TAG_USER_ID = "USER_ID";
	public static final String TAG_PASSWORD = "PASSWORD";
	public static final String TAG_CODE = "CODE";
	public static final String TAG_CASE_ID = "CASE_ID";

	public static final String TAG_CASE_CODE = "case_code";
	public static final String TAG_UPLOAD_IMAGE = "upload_image";
	public static final String TAG_CASE_UPLOAD_STAUS = "UploadStaus";
	public static final String TAG_R_DATE = "R_DATE";

	// End TagName

	public static final String EXTRA_DATA = "EXTRA_DATA";
	public static final String ELECTRIC = "ELECTRIC";
	public static final String SOLAR = "SOLAR";
	public static final String LATITUDE = "LAT";
	public static final String LONGITUDE = "LONG";

	public static final String DEVICE_ID = "device_id";
	/**
	 * The parsers return these Strings, so callers must compare them with equals. Note that
	 * GetUserCasesParser can also return null.
	 */
	public static final String FAIL = "fail";
	public static final String SUCCESS = "success";
	public static final String SpinnerZeroIndexValue = "--Select--";
	public static final String TAG_CURRENT_ADDRESS = "currentAddress";
	public static final String PACKAGE_NAME = "com.privera.surveyreports";
	/**
	 * The keys are joined at class load from PACKAGE_NAME. For example, RECEIVER becomes
	 * "com.privera.surveyreports.RECEIVER". PACKAGE_NAME is fixed text, not read from the Java
	 * package.
	 */
	public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
	public static final String RESULT_DATA_KEY = PACKAGE_NAME
			+ ".RESULT_DATA_KEY";
	public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME
			+ ".LOCATION_DATA_EXTRA";
	/**
	 * These int codes are separate from the String SUCCESS and FAIL above. 0 means success and 1
	 * means failure.
	 */
	public static final int SUCCESS_RESULT = 0;
	public static final int FAILURE_RESULT = 1;
	public static final String LOCATION_FOR = PACKAGE_NAME
			+ ".LOCATION_DATA_FOR";

	/**
	 * Upload-status values stored on a case. GetUserCasesParser sets UPLOAD_STATUS_NEW on each
	 * case it saves.
	 */
	public static final String UPLOAD_STATUS_NEW = "new";
	public static final String UPLOAD_STATUS_UPLOADING = "uploading";
	public static final String UPLOADSTATUSLOCALPENDING = "uploadedLocalpending";
	public static final String UPLOADSTATUSSERVER = "uploadedServer";
	public static final String LOGIN_USER = "login_user";
	public static final String prefName = "propertyinsight_config";
	public static final String WEB_SERVICE_URL = "WEB_SERVICE_URL";
	public static final String SERVICE_TIME_OUT = "SERVICE_TIME_OUT";
	/**
	 * The int values 1 and 2 tell apart two uses of a location request.
	 */
	public static final int LOCATIN_FOR_UPLOAD = 1;
	public static final int LOCATIN_FOR_UPLOAD_DIRECT_RESIDANCE = 2;
	public static final String CITY_NAME = "CITY_NAME";
	public static final String APP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	public static final String DEVICE_ADDRESS = "DEVICE_ADDRESS";
	/**
	 * Case-type ids are the Strings "1" and "2", not ints, so compare them with equals.
	 */
	public static final String ELECTRIC_CASEID = "1";
	public static final String SOLAR_CASEID = "2";

}

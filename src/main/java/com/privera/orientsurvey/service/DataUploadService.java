package com.privera.orientsurvey.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.activeandroid.util.Log;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.enumeration.EnumTypes;
import com.privera.orientsurvey.modal.GetApplication;
import com.privera.orientsurvey.modal.Photo;
import com.privera.orientsurvey.modal.PhotoListInner;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.utils.Utility;
import com.privera.orientsurvey.webservice.SoapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class is to sync the offline data when internet connection will be available
 */
public class DataUploadService extends IntentService {
	public static final String ACTION = "com.privera.surveyreports.service.DataUploadService";
	private String TAG = "DATA UPLOAD SERVICE";

	/**
	 * IntentService handles one intent at a time on a worker thread, so the upload steps below
	 * never overlap within this service.
	 */
	public DataUploadService() {
		super("DataUploadService");

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String flag = intent.getStringExtra("upload_image");
			// With no case code, every photo and residence waiting for upload is sent.
			String caseCode = intent.getStringExtra(Constants.TAG_CASE_CODE);
			String currentAddress = intent.getStringExtra("currentAddress");

			// A missing "upload_image" extra throws here; the catch below then swallows it, so no
			// result broadcast is sent.
			if (flag.equalsIgnoreCase(EnumTypes.WebServiceCodeType.UPLOADIMAGE
					.getValue())) {
				String soapMethodName = "UploadImage";
				if (caseCode != null && !caseCode.isEmpty()) {
					boolean isImageUploaded = syncSingleCasseImageData(
							caseCode, soapMethodName);
					// Residence data is sent only after the image call returned a non-null result.
					if (isImageUploaded) {
						upLoadResidanceDataToUpload(currentAddress,
								"UploadColl");
					}
				} else {
					boolean isImageUploaded = syncMultiplaCaseImage(caseCode,
							soapMethodName);
					if (isImageUploaded) {
						upLoadMultiResidanceDataToUpload(currentAddress,
								"UploadColl");
					}
				}
			}
			// Listeners registered for ACTION receive this; it is sent with RESULT_OK even when
			// the upload returned false.
			Intent localIntent = new Intent(
					"com.privera.surveyreports.service.DataUploadService");

			localIntent.putExtra("resultCode", Activity.RESULT_OK);
			LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
		} catch (Exception e) {
		}

	}

	/**
	 * This API is to Upload a single image fetching from background service
	 * 
	 * @param caseCode
	 * @param soapMethodName
	 * @return boolean
	 */

	private boolean syncSingleCasseImageData(String caseCode,
			String soapMethodName) {
		Map<String, Object> map = new HashMap<String, Object>();
		boolean hasUploade = false;
		try {
			// Stays empty when the case code is null or empty, so the method returns false without
			// a network call.
			List<Photo> listphotoDataBase = new ArrayList<Photo>(0);
			if (caseCode != null && !caseCode.isEmpty()) {
				listphotoDataBase = Photo.getPhotoByCode(caseCode);
			}
			if (listphotoDataBase != null && listphotoDataBase.size() > 0) {

				Photo photo = null;
				// Keys are 1-based and numbered by list position; a null photo still uses up its
				// number, so with three photos and a null second one the map holds Image1 and
				// Image3 only.
				int id = 1;
				for (int p = 0; p < listphotoDataBase.size(); p++) {
					photo = listphotoDataBase.get(p);
					if (photo != null) {
						map.put("Image" + id,
								Base64.encode(photo.getPhotoImage()));
						map.put("ImageName" + id, GetApplication.getCaCcode()
								+ "_" + id + ".jpg");
					}
					id++;
				}

				// Location, comment and ids come from the last list entry alone, so every image in
				// the call is sent under that one case.
				if (photo != null) {
					map.put("Latitude", photo.getLattitude());
					map.put("Langtiute", photo.getLongitude());
					map.put("Comments", photo.getComment());
					// Integer.parseInt throws on a null or non-numeric id; the catch then returns
					// false and nothing is uploaded.
					map.put("CaseId", Integer.parseInt(photo.getCaseId()));
					map.put("UserId", Integer.parseInt(photo.getUserId()));
				} else {
					Photo photo1 = new Photo();
					map.put("Latitude", photo1.getLattitude());
					map.put("Langtiute", photo1.getLongitude());
					map.put("Comments", "blank comment");
					map.put("CaseId", Integer.parseInt(photo1.getCaseId()));
					map.put("UserId", Integer.parseInt(photo1.getUserId()));
				}

				// Every photo goes in one SOAP call; any non-null result counts as success.
				Object object = SoapUtils.execute(Utility.getWebServiceUrl(this),
						"http://tempuri.org/", soapMethodName, map);

				if (object != null) {
					hasUploade = true;
				}
			}

		} catch (Exception ex) {
			ex.getMessage();
		}
		return hasUploade;
	}

	/**
	 * Thid API is for upload multi images one time and it is implemented for
	 * background service.
	 * 
	 * @param caseCode
	 * @param soapMethodName
	 * @return boolean
	 */

	private boolean syncMultiplaCaseImage(String caseCode, String soapMethodName) {
		boolean isUploaded = false;
		try {
			List<PhotoListInner> innerPhotoList = new ArrayList<PhotoListInner>(
					0);
			List<Photo> listphoto = new ArrayList<Photo>(0);

			listphoto = Photo.getLocalPhotoList("uploadedLocalpending");

			for (int p = 0; p < listphoto.size(); p++) {
				Photo photo = listphoto.get(p);
				if (photo != null) {
					// Each case's call holds its own images, numbered from 1.
					Map<String, Object> map = new HashMap<String, Object>();
					int id = 1;

					innerPhotoList = PhotoListInner
							.getInnerPhotoByCode(photo.getCode());

					if (innerPhotoList != null && innerPhotoList.size() > 0) {

						for (int i = 0; i < innerPhotoList.size(); i++) {
							PhotoListInner photoInner = innerPhotoList.get(i);
							if (photoInner != null) {
								map.put("Image" + id, Base64
										.encode(photoInner.getPhotoImage()));
								map.put("ImageName" + id, photo.getImageName()
										+ "_" + id + ".jpg");
							}
							id++;
						}
					}
					map.put("Latitude", photo.getLattitude());
					map.put("Langtiute", photo.getLongitude());
					map.put("Comments", photo.getComment());
					map.put("CaseId", Integer.parseInt(photo.getCaseId()));
					map.put("UserId", Integer.parseInt(photo.getUserId()));
					Log.e(TAG + "call start" + p, "Calling for photo upload");
					// Only the result of the last call is returned; earlier failures are
					// overwritten.
					isUploaded = getSyncronizedPhotoData(map, soapMethodName);
					// The inner and outer records are deleted only once their upload succeeded, so
					// a failed call leaves them to be sent again.
					if (isUploaded) {
						for (PhotoListInner photoInner : innerPhotoList) {
							if (photoInner != null) {
								photoInner.delete();
							}
						}
						photo.delete();
					}
				}
			}

		} catch (Exception ex) {
			ex.getMessage();
		}
		return isUploaded;
	}

	/**
	 * This API is for calling synchronized interface of sService to upload data
	 * and photos.
	 * 
	 * @param map
	 * @param soapMethodName
	 * @return whether the service returned a result
	 */

	protected synchronized boolean getSyncronizedPhotoData(
			Map<String, Object> map, String soapMethodName) {
		boolean isUploaded = false;
		try {

			Object object = SoapUtils.execute(Utility.getWebServiceUrl(this),
					"http://tempuri.org/", soapMethodName, map);
			if (object != null) {
				isUploaded = true;
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}

		return isUploaded;
	}

	/**
	 * This API is for upload residance information for success status in single
	 * case code wise
	 * 
	 * @param currentAddres
	 * @param soapMethodName
	 */

	private void upLoadResidanceDataToUpload(String currentAddres,
			String soapMethodName) {
		try {
			Residence residence = Residence.getResidenceByCode(GetApplication
					.getCode());
			if (residence != null
					&& getSyncronizedResidanceData(
							getResidanceMap(residence, currentAddres),
							soapMethodName)) {
				residence.delete();
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * This API is for upload multi residance information for already success
	 * status in one time
	 * 
	 * @param currentAddres
	 * @param soapMethodName
	 */

	private void upLoadMultiResidanceDataToUpload(String currentAddres,
			String soapMethodName) {
		try {
			List<Residence> listResidance = Residence
					.getResidencListByStatus("uploadedLocalpending");
			if (listResidance != null && listResidance.size() > 0) {

				for (int i = 0; i < listResidance.size(); i++) {
					Residence residence = listResidance.get(i);
					Map<String, Object> map = getResidanceMap(residence,
							currentAddres);
					Log.e(TAG, "out syncronisedd for   upload residance");
					// The record is deleted only once its upload succeeded.
					if (getSyncronizedResidanceData(map, soapMethodName)) {
						residence.delete();
					}
				}
			}

		} catch (Exception e) {
			e.getMessage();
		}

	}

	

	/**
	 * The properties of one residence as the upload method takes them.
	 */
	private Map<String, Object> getResidanceMap(Residence residence,
			String currentAddres) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", residence.getCode());
		map.put("product", residence.getProduct());
		map.put("latitude", residence.getLattitude());
		map.put("langitute", residence.getLongitude());
		map.put("dateuploaded", Utility.getDate_created());
		map.put("currenttime", residence.getCurrentTime());
		map.put("caseid", residence.getCaseId());
		map.put("userid", residence.getUserId());
		map.put("CONTACT_PERSON",
				residence.getCONTACT_PERSON());
		map.put("CONTACT_NUMBER",
				residence.getCONTACT_NUMBER());
		map.put("STATUS_ONE", residence.getPARTICULARES());
		map.put("STATUS_TWO", residence.getSUB_REMARKS_ONE());
		map.put("STATUS_THREE", residence.getSUB_REMARKS_TWO());
		map.put("STATUS_FOUR", residence.getSUB_REMARKS_THREE());
		map.put("REMARKS", residence.getReMarks());
		map.put("NEW_METER_READING",
				residence.getMETER_READING());
		map.put("BILLING_STATUS", residence.getBILLING_STATUS());
		map.put("LOCATION_ADDRESS", currentAddres);
		return map;
	}

	protected synchronized boolean getSyncronizedResidanceData(
			Map<String, Object> map, String soapMethodName) {
		boolean hasUploaded = false;
		try {

			Object object = SoapUtils.execute(Utility.getWebServiceUrl(this),
					"http://tempuri.org/", soapMethodName, map);
			if (object != null) {

				hasUploaded = true;
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}

		return hasUploaded;
	}

}

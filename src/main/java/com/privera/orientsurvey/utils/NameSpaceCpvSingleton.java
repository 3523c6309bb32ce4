/*
 * Holds one lazily created instance whose public fields carry mutable values shared across
 * screens, such as a timer, flags, a case list, a map bitmap and references to two activities.
 * Callers read and assign these fields directly.
 */
package com.privera.orientsurvey.utils;

import android.graphics.Bitmap;

import com.privera.orientsurvey.activity.ResidenceDetail;
import com.privera.orientsurvey.activity.UploadPhotoActivity;
import com.privera.orientsurvey.modal.UserCases;

import java.util.List;
import java.util.Timer;

public class NameSpaceCpvSingleton {
	private static NameSpaceCpvSingleton namspaceSingleton = null;
	public boolean isToStartService = true;
	public Timer timer;
	public String msg = "";
	public int selecttedForSearch = 0;
	public String caseUserName = "";
	public boolean hasBackGroundDataUploaded = true;
	public String uploadingCaseCode = "";
	public List<UserCases> userCaseList;
	public Bitmap googlemapBitmap;
	public UploadPhotoActivity uploadPhotoActivity;
	public ResidenceDetail residenceDetailActivity;

	private NameSpaceCpvSingleton() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static NameSpaceCpvSingleton getInstance() {
		return namspaceSingleton == null ? namspaceSingleton = new NameSpaceCpvSingleton()
				: namspaceSingleton;

	}
}

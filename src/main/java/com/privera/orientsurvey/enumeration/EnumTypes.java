/*
 * Groups enums, each of which keeps a fixed value set in its private constructor and returned by
 * getValue. Callers use these values, not ordinal(), to get the numbers or strings tied to each
 * constant.
 */
package com.privera.orientsurvey.enumeration;

public class EnumTypes {

	public enum vType {
		TELECOM("1"), CPV("2");

		private vType(String val) {
			value = val;
		}

		public String getValue() {
			return value;
		}

		private String value;
	}

	public enum WebServiceType {

		/**
		 * Values run 1 to 17 in declaration order, each used once. Each value is ordinal plus one;
		 * for example, GET_USER_LIST has ordinal 0 and value 1.
		 */
		GET_USER_LIST(1), GET_CASE_LIST(2), UPLOADIMAGE(3), UPLOADRESIDANCE(4), UPLOADELECTRIC(
				5), UPLOADSOLAR(6), ELECTRIC_STATE(7), SOLAR_STATE(8), ELECTRIC_DISTRICT(
				9), SOLAR_DISTRICT(10), ELECTRIC_WARD(11), SOLAR_WARD(12), UPDATE_ELECTRIC(
				13), UPDATE_SOLAR(14), GetElecAll(15), GetSolarAll(16),UPLOAD_ELECTRIC_INSTALLATION(17) ;

		private int value;

		private WebServiceType(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}

	}

	public enum WebServiceCodeType {

		/**
		 * Only four entries. UPLOADRESIDANCE holds "UploadColl", the same text as
		 * Constants.METHOD_NAME_UPLOAD_RESIDANCE.
		 */
		GET_USER_LIST("userList"), GET_CASE_LIST("caseList"), UPLOADIMAGE(
				"uploadImage"), UPLOADRESIDANCE("UploadColl");

		private String value;

		private WebServiceCodeType(String val) {
			value = val;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * These constants carry no value, so they can be compared with == or used in a switch.
	 */
	public enum ApiOperationType {
		INSERTION, DELETION, UPDATION, SELECTION, SELECTALL, RAWQUERY
	}

	public enum ApiMethodType {

		METHOD_GET, METHOD_POST

	}

}

/*
 * Holds fully qualified custom permission name strings in a nested permission class, so code can
 * refer to them by constant.
 */
package com.privera.orientsurvey;

public final class Manifest {
	public static final class permission {
		public static final String ACCESS_FINE_LOCATION="com.privera.orientsurvey.permission.ACCESS_FINE_LOCATION";
		public static final String C2D_MESSAGE = "com.privera.orientsurvey.permission.C2D_MESSAGE";
	}
}

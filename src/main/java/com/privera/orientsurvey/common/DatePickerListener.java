package com.privera.orientsurvey.common;

/**
 * Callback for a chosen date, given the source object and the date as text.
 */
public interface DatePickerListener {
	void onDatePicked(Object v, String date);
}

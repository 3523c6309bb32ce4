package com.privera.orientsurvey.common;

/**
 * Callback for a chosen date, given the date as text and the id of the picker that chose it.
 */
public interface DatePickerListener {
	void onDatePicked(Object date, String pickerId);
}

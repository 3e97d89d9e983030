/*
 * Two date helpers that use the device's time zone and calendar.
 */
package com.torsarex.carkeeper.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for the driving restriction screen.
 */
public class DateUtil {

	/**
	 * The date as "yyyy-MM-dd".
	 */
	public static String getDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * Today's day of the week: 0 = Sunday, 1 = Monday … 6 = Saturday.
	 */
	public static int getCurrentDayOfWeek() {
		// Calendar numbers Sunday 1 to Saturday 7, so a Wednesday gives 4 - 1 = 3.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}
}

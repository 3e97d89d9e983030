/*
 * Builds parallel arrays once in the constructor: labels for the wheels to show and values for
 * getText to return. Because every wheel's minimum is 0, a wheel's value is also an index into
 * both arrays. The seven days are computed when the view is built, so they stay as they were at
 * construction for as long as the view is used. Each part returned by getText carries the
 * separator that follows it, so callers can join the parts directly.
 */
package com.torsarex.carkeeper.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Three wheels for a service time: a day (the next 7 days from tomorrow), an hour (9 to 18) and a
 * minute (00 or 30). getText gives the three parts with their separators, so that joined with
 * nothing between them they read "yyyy-MM-dd HH:mm", e.g. "2024-05-06 " + "09:" + "30".
 */
public class TimePicker extends LinearLayout {

	private static final int DAYS = 7;
	private static final int FIRST_HOUR = 9;
	private static final int LAST_HOUR = 18;
	private static final String[] MINUTES = {"00", "30"};

	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	private String[] days = new String[DAYS];
	/**
	 * 18 - 9 + 1 = 10 entries, from 09 through 18 inclusive.
	 */
	private String[] hours = new String[LAST_HOUR - FIRST_HOUR + 1];

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);

		String[] dayLabels = new String[DAYS];
		// A fixed locale keeps the digits and weekday names the same whatever the device's
		// language is.
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		SimpleDateFormat labelFormat = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < DAYS; i++) {
			// Advancing before formatting makes the first entry tomorrow and the last one seven
			// days ahead; Calendar carries over month and year ends, so Dec 31 is followed by Jan
			// 1.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			days[i] = dayFormat.format(calendar.getTime());
			dayLabels[i] = labelFormat.format(calendar.getTime());
		}
		String[] hourLabels = new String[hours.length];
		for (int i = 0; i < hours.length; i++) {
			// Zero-padded, so 9 gives "09" and the joined time keeps the HH form.
			hours[i] = String.format(Locale.CHINA, "%02d", FIRST_HOUR + i);
			hourLabels[i] = hours[i] + "时";
		}
		String[] minuteLabels = new String[MINUTES.length];
		for (int i = 0; i < MINUTES.length; i++) {
			minuteLabels[i] = MINUTES[i] + "分";
		}

		// Weight 2 against 1 and 1 gives the day wheel half the width and the other two a quarter
		// each.
		dayPicker = addPicker(context, dayLabels, 2);
		hourPicker = addPicker(context, hourLabels, 1);
		minutePicker = addPicker(context, minuteLabels, 1);
	}

	private NumberPicker addPicker(Context context, String[] labels, float weight) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		// The max is the label count minus one, which the displayed values need to match exactly.
		picker.setMaxValue(labels.length - 1);
		picker.setDisplayedValues(labels);
		picker.setWrapSelectorWheel(false);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return picker;
	}

	/**
	 * The chosen day, hour and minute: ["yyyy-MM-dd ", "HH:", "mm"].
	 */
	public List<String> getText() {
		List<String> list = new ArrayList<>();
		// The wheel's value indexes the value array, not the label array, so the result is
		// "2024-05-06 " and not the shown label.
		list.add(days[dayPicker.getValue()] + " ");
		list.add(hours[hourPicker.getValue()] + ":");
		list.add(MINUTES[minutePicker.getValue()]);
		return list;
	}
}

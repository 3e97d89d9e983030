/*
 * Keeps two equal-width wheels in step with a map from city to its district list. setData takes
 * the map's keys as the city list, fills the city wheel from its first row and then calls
 * fillDistricts. fillDistricts looks up the list for the city under the wheel. The city wheel's
 * change listener runs fillDistricts again, so the district wheel always belongs to the current
 * city. cities and districts mirror the labels on the wheels, and getCity indexes into them by
 * wheel value.
 */
package com.torsarex.carkeeper.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two wheels: the cities of the map given to setData and the districts of the chosen city.
 * Turning the city wheel refills the districts.
 */
public class CityPicker extends LinearLayout {

	private NumberPicker cityPicker;
	private NumberPicker districtPicker;
	/**
	 * Never null: setData turns a null argument into an empty map.
	 */
	private HashMap<String, List<String>> data = new HashMap<>();
	private List<String> cities = new ArrayList<>();
	/**
	 * Replaced with a new list on each refill rather than cleared in place.
	 */
	private List<String> districts = new ArrayList<>();

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		cityPicker = addPicker(context);
		districtPicker = addPicker(context);
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillDistricts();
			}
		});
		// Until setData runs, both wheels show a single blank row.
		fill(cityPicker, cities);
		fill(districtPicker, districts);
	}

	private NumberPicker addPicker(Context context) {
		NumberPicker picker = new NumberPicker(context);
		picker.setWrapSelectorWheel(false);
		// Blocking descendant focus keeps the picker's text field from taking focus, so a label
		// can't be typed over.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Zero width with weight 1 gives the two wheels equal halves.
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/**
	 * Shows values in the picker, from the first one; an empty list shows one blank row.
	 */
	private void fill(NumberPicker picker, List<String> values) {
		// An empty list becomes one blank label, so the max value below is 0 and never -1.
		String[] labels = values.isEmpty() ? new String[]{""} : values.toArray(new String[0]);
		// The old labels go first, else a shorter list would meet a larger max value.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// The selection always goes back to the first entry; going from 5 districts to 3 leaves
		// value 0 and max 2.
		picker.setValue(0);
		picker.setMaxValue(labels.length - 1);
		picker.setDisplayedValues(labels);
	}

	private void fillDistricts() {
		districts = new ArrayList<>();
		// Guards cities.get, which would throw on an empty list.
		if (!cities.isEmpty()) {
			List<String> list = data.get(cities.get(cityPicker.getValue()));
			// A city with no entry in the map leaves districts empty, so the wheel shows one blank
			// row.
			if (list != null) {
				districts.addAll(list);
			}
		}
		fill(districtPicker, districts);
	}

	public void setData(HashMap<String, List<String>> data) {
		this.data = data == null ? new HashMap<String, List<String>>() : data;
		// Order follows the HashMap's key iteration, not the order of insertion or of the
		// alphabet.
		cities = new ArrayList<>(this.data.keySet());
		fill(cityPicker, cities);
		fillDistricts();
	}

	/**
	 * The chosen [city, district]; "" where there is nothing to choose.
	 */
	public List<String> getCity() {
		List<String> list = new ArrayList<>();
		// The empty checks stand in for the blank row, whose index 0 has no list entry behind it.
		list.add(cities.isEmpty() ? "" : cities.get(cityPicker.getValue()));
		list.add(districts.isEmpty() ? "" : districts.get(districtPicker.getValue()));
		return list;
	}
}

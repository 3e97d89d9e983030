/*
 * All reads and writes go through one private preferences file opened by getSP. put picks the
 * typed writer from the value's class, get picks the typed reader from the default's class, and
 * clear empties the file. A key therefore has to be read with a default of the type it was written
 * as.
 */
package com.torsarex.carkeeper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (the logged-in user), in the SharedPreferences file "carkeeper".
 */
public class SPUtils {

	private static final String FILE_NAME = "carkeeper";

	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Writes the value by its type: String, Integer, Boolean, Float or Long; anything else as its
	 * text.
	 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSP(context).edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// A Double, a null or any other object is stored as its text: 3.5 as "3.5", null as
			// "null".
			editor.putString(key, String.valueOf(value));
		}
		// apply updates the in-memory values at once and writes the file in the background, so a
		// get right after sees the new value.
		editor.apply();
	}

	/**
	 * Reads the value by the default's type; a missing key gives the default.
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = getSP(context);
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// With a null or untyped default, the stored value comes back as whatever type it was
		// saved as, or the default when the key is missing.
		Object value = sp.getAll().get(key);
		return value == null ? defaultObject : value;
	}

	public static void clear(Context context) {
		getSP(context).edit().clear().apply();
	}
}

// Stand-in for the dandelion framework's StringHelper: written from this app's callers.
package com.dandelion;

public class StringHelper {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}

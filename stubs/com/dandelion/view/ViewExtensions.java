// Stand-in for the dandelion framework's ViewExtensions: written from this app's callers.
package com.dandelion.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class ViewExtensions {

	/**
	 * Inflates layoutRes into self, so its views can be found with self.findViewById.
	 */
	public static void loadLayout(ViewGroup self, int layoutRes) {
		LayoutInflater.from(self.getContext()).inflate(layoutRes, self, true);
	}
}

// Stand-in for the dandelion framework's ItemsDialogListener: written from this app's callers.
package com.dandelion.dialog;

/**
 * Answer of L.dialog.popupItems: the picked item string, or nothing when the list is cancelled.
 */
public interface ItemsDialogListener {

	void onItemSelected(Object item);

	void onNothingSelected();
}

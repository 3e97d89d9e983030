// Stand-in for the dandelion framework's dialogs (L.dialog): written from this app's callers.
package com.dandelion.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dandelion.lib.L;

import java.util.ArrayList;

/**
 * L.dialog: dialogs on the current screen.
 */
public class DialogHelper {

	private Dialog lastDialog;

	/**
	 * OK ("确定") runs onOk; cancel ("取消") or the back key runs onCancel. Either may be null.
	 */
	public void showQuestion(String title, String message, final Runnable onOk, final Runnable onCancel) {
		Activity current = L.getCurrentActivity();
		if (current == null) {
			return;
		}
		lastDialog = new AlertDialog.Builder(current)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (onOk != null) {
							onOk.run();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (onCancel != null) {
							onCancel.run();
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						if (onCancel != null) {
							onCancel.run();
						}
					}
				})
				.show();
	}

	/**
	 * Closes the dialog shown last by L.dialog.
	 */
	public void closeDialog() {
		if (lastDialog != null) {
			try {
				lastDialog.dismiss();
			} catch (RuntimeException e) {
				// its window is already gone
			}
			lastDialog = null;
		}
	}

	/**
	 * A pick list: a picked item goes to listener.onItemSelected(item string); cancel ("取消")
	 * or the back key calls listener.onNothingSelected(). buttonId is not used.
	 */
	public void popupItems(String title, ArrayList<String> items, int buttonId,
			final ItemsDialogListener listener) {
		Activity current = L.getCurrentActivity();
		if (current == null) {
			return;
		}
		final String[] names = items.toArray(new String[items.size()]);
		lastDialog = new AlertDialog.Builder(current)
				.setTitle(title)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onItemSelected(names[which]);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onNothingSelected();
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						if (listener != null) {
							listener.onNothingSelected();
						}
					}
				})
				.show();
	}
}

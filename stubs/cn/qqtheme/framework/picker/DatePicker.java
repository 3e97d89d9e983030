// Small working replacement for the qqtheme WheelPicker's DatePicker, written from this app's
// callers (DefaultPackageActivity): year-month mode only (mode 1); show() opens a dialog with a
// year wheel (within setRange) and a month wheel (01..12), and OK reports the pick.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
	private final Activity activity;
	private final int mode;
	private int startYear = 1970;
	private int endYear = 2050;
	private OnYearMonthPickListener listener;

	public interface OnYearMonthPickListener {
		void onDatePicked(String year, String month);
	}

	public DatePicker(Activity activity, int mode) {
		this.activity = activity;
		// mode is kept but never read, so every mode shows a year wheel and a month wheel, unlike
		// the library's DatePicker, which picks its wheels by mode and adds a day wheel outside
		// year-month mode.
		this.mode = mode;
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	public void setOnDatePickListener(OnYearMonthPickListener listener) {
		this.listener = listener;
	}

	public void show() {
		Calendar now = Calendar.getInstance();
		final NumberPicker yearPicker = new NumberPicker(activity);
		yearPicker.setMinValue(startYear);
		yearPicker.setMaxValue(endYear);
		yearPicker.setValue(Math.max(startYear, Math.min(endYear, now.get(Calendar.YEAR))));
		yearPicker.setWrapSelectorWheel(false);
		yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		final NumberPicker monthPicker = new NumberPicker(activity);
		String[] months = new String[12];
		for (int i = 0; i < 12; i++) {
			months[i] = String.format(Locale.US, "%02d", i + 1);
		}
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setDisplayedValues(months);
		monthPicker.setValue(now.get(Calendar.MONTH) + 1);
		monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		LinearLayout wheels = new LinearLayout(activity);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		new AlertDialog.Builder(activity).setView(wheels)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onDatePicked(String.valueOf(yearPicker.getValue()),
									String.format(Locale.US, "%02d", monthPicker.getValue()));
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}

// Stand-in for the dandelion framework's ListBox: written from this app's callers.
package com.dandelion.controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dandelion.mvvm.IView;
import com.dandelion.mvvm.IViewModel;

import java.util.List;

/**
 * A vertical list of rows, one per view model: each row is vm.getViewClass() made with its
 * (Context) constructor and bound to vm. Rows are parted by thin lines unless removeLine() was
 * called.
 */
public class ListBox extends LinearLayout {

	public ListBox(Context context) {
		super(context);
		init();
	}

	public ListBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		GradientDrawable line = new GradientDrawable();
		line.setColor(0xFFDDDDDD);
		line.setSize(1, 1);
		setDividerDrawable(line);
		setShowDividers(SHOW_DIVIDER_MIDDLE);
	}

	public void removeLine() {
		setShowDividers(SHOW_DIVIDER_NONE);
	}

	public void setItems(List<? extends IViewModel> items) {
		removeAllViews();
		if (items == null) {
			return;
		}
		for (IViewModel vm : items) {
			View row;
			try {
				row = (View) vm.getViewClass().getConstructor(Context.class).newInstance(getContext());
			} catch (Exception e) {
				throw new RuntimeException("cannot make the row view of " + vm.getClass().getName(), e);
			}
			((IView) row).bind(vm);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}

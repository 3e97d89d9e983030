/*
 * The constructor takes the right compound drawable as the clear mark, or a platform icon when the
 * layout gives none. A TextWatcher shows or hides the mark as the text fills or empties.
 * onTouchEvent clears the text when a touch ends on the mark, and that in turn fires the watcher
 * and the listener.
 */
package com.torsarex.carkeeper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear mark on the right while it holds text; touching the mark empties it.
 * Every change of the text is told to the listener.
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;
	private ClearEditTextListener listener;

	public ClearEditText(Context context, AttributeSet attrs) {
		// editTextStyle keeps the usual EditText look, as the two-argument EditText constructor
		// would.
		super(context, attrs, android.R.attr.editTextStyle);
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = context.getDrawable(android.R.drawable.ic_delete);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size once here.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		// Text from the layout arrives before the watcher is added, so the mark is set for that
		// text here.
		setClearIconVisible(length() > 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
				if (listener != null) {
					listener.onTextChangeListener();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setListener(ClearEditTextListener listener) {
		this.listener = listener;
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// The hit area is the mark's width just inside the right padding; any height within
			// the view counts.
			int left = right - clearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	public interface ClearEditTextListener {
		void onTextChangeListener();
	}
}

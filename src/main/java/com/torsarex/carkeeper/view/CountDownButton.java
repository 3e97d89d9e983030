/*
 * startCountDown saves the text, disables the button and posts tick every second on the main
 * thread. tick counts left down and calls stop at zero, which restores the saved text and enables
 * the button. left > 0 marks a running count, so a second start is ignored.
 */
package com.torsarex.carkeeper.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "send check code" button: after startCountDown it is disabled and shows the seconds left
 * ("59s", "58s" …), then it is enabled again with its own text.
 */
public class CountDownButton extends Button {

	private int seconds = 60;
	private int left;
	private CharSequence originalText;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// With seconds set to 3 the button shows "3s", then "2s" and "1s"; at the third tick
			// left reaches 0 and stop runs.
			left--;
			if (left > 0) {
				setText(left + "s");
				handler.postDelayed(this, 1000);
			} else {
				stop();
			}
		}
	};

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public void startCountDown() {
		if (left > 0) {
			return;
		}
		originalText = getText();
		left = seconds;
		setEnabled(false);
		setText(left + "s");
		handler.postDelayed(tick, 1000);
	}

	private void stop() {
		handler.removeCallbacks(tick);
		left = 0;
		setText(originalText);
		setEnabled(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A detached button stops its count so tick is not left posted.
		if (left > 0) {
			stop();
		}
	}
}

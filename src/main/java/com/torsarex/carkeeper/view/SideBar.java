/*
 * Draws the letters A to Z as equal rows and tracks which one is under the finger.
 * dispatchTouchEvent turns the finger's y into a row index and stores it in choose. It then tells
 * the listener, fills the TextView and calls invalidate, so onDraw repaints that row in the
 * highlight style. Lifting or cancelling resets choose to -1, clears the tinted background and
 * hides the TextView. The listener and the TextView are both optional and are checked for null
 * before each use.
 */
package com.torsarex.carkeeper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letters A to Z down the side of a list. Touching one reports it to the listener and shows
 * it large in the given TextView until the finger lifts.
 */
public class SideBar extends View {

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/**
	 * Index of the highlighted row, or -1 while no finger is down; the touch handler writes it and
	 * onDraw reads it.
	 */
	private int choose = -1;
	/**
	 * One Paint serves every row, so onDraw sets the color and typeface for each row rather than
	 * letting one row's style carry into the next.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With centred alignment, the x passed to drawText is the middle of the letter, which
		// onDraw sets to width / 2.
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// For example, a height of 520 px gives 26 rows of 20 px.
		float rowHeight = (float) getHeight() / LETTERS.length;
		// Uses 80% of the smaller of row height and width, so letters fit in a bar that is narrow
		// or short; rows of 20 and a width of 40 give a size of 16.
		paint.setTextSize(Math.min(rowHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			if (i == choose) {
				paint.setColor(Color.parseColor("#1E88E5"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(Color.parseColor("#555555"));
				paint.setTypeface(Typeface.DEFAULT);
			}
			// ascent is negative and descent positive, so subtracting half their sum lowers the
			// baseline until the glyph's middle sits on the row's centre.
			float y = rowHeight * i + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Maps y linearly onto the rows; with a height of 520, y = 130 gives 6.5, truncated to 6,
		// which is "G". A drag past either end gives an out-of-range index, which is clamped
		// below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		// Up or cancel ends the gesture wherever the finger is.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
		} else if (index != choose) {
			choose = index;
			setBackgroundColor(Color.parseColor("#22000000"));
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Claiming every event keeps the move and up events coming to this view even after the
		// finger slides off the bar.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}

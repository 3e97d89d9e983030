/*
 * The constructor inflates the bar's layout into this view and wires both images to onClick.
 * onClick forwards a click to the one TitleBarListener set through setListener. Screens set the
 * title with setMidText and reveal the right image by giving it a resource.
 */
package com.torsarex.carkeeper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.carkeeper.R;

/**
 * The title bar of the screens: a back image on the left, the title in the middle and an image on
 * the right that stays hidden until setRightImage gives it one. Clicks go to the listener.
 */
public class TitleBarUI extends RelativeLayout implements View.OnClickListener {

	private ImageView leftIV;
	private TextView midTV;
	private ImageView rightIV;
	private TitleBarListener listener;

	public TitleBarUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become children of this layout and the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.ui_title_bar, this, true);
		leftIV = (ImageView) findViewById(R.id.title_left_iv);
		midTV = (TextView) findViewById(R.id.title_mid_tv);
		rightIV = (ImageView) findViewById(R.id.title_right_iv);
		leftIV.setOnClickListener(this);
		rightIV.setOnClickListener(this);
		// GONE rather than INVISIBLE, so the hidden image takes no room in the bar.
		rightIV.setVisibility(View.GONE);
	}

	public void setMidText(String text) {
		midTV.setText(text);
	}

	public void setRightImage(int resId) {
		rightIV.setImageResource(resId);
		rightIV.setVisibility(View.VISIBLE);
	}

	public void setListener(TitleBarListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Before setListener is called, or after it is given null, clicks are ignored.
		if (listener == null) {
			return;
		}
		// The views are told apart by reference, since only leftIV and rightIV register this
		// listener.
		if (v == leftIV) {
			listener.titleBarLeftClick();
		} else if (v == rightIV) {
			listener.titleBarRightClick();
		}
	}

	public interface TitleBarListener {
		void titleBarLeftClick();

		void titleBarRightClick();
	}
}

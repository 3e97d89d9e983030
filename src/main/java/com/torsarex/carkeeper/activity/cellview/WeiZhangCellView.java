/*
 * Renders one traffic-violation row. The constructor inflates cell_weizhang and caches six child
 * views, then bind copies a WeiZhangCellViewModel's strings into them. The handled text chosen by
 * the view model sets the row's styling, so both classes must use exactly the same strings.
 */
package com.torsarex.carkeeper.activity.cellview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.cellviewmodel.WeiZhangCellViewModel;
import com.dandelion.mvvm.IView;
import com.dandelion.view.ViewExtensions;

public class WeiZhangCellView extends FrameLayout implements IView,
		View.OnClickListener {

	/**
	 * Holds the model from the latest bind call; it is replaced on each bind.
	 */
	private WeiZhangCellViewModel vm;
	private TextView date;
	private TextView area;
	private TextView act;
	private TextView fen;
	private TextView money;
	private ImageView shifouChuli;

	public WeiZhangCellView(Context context) {
		super(context);
		ViewExtensions.loadLayout(this, R.layout.cell_weizhang);
		// This must run after loadLayout, because before the layout is inflated findViewById finds
		// none of these ids.
		init();
	}

	private void init() {
		shifouChuli = (ImageView) findViewById(R.id.shifou_chuli);
		date = (TextView) findViewById(R.id.TextView01);
		area = (TextView) findViewById(R.id.TextView06);
		act = (TextView) findViewById(R.id.TextView02);
		fen = (TextView) findViewById(R.id.TextView03);
		money = (TextView) findViewById(R.id.TextView04);
	}

	@Override
	public void bind(Object data) {
		// Any object other than a WeiZhangCellViewModel makes this cast throw ClassCastException.
		this.vm = (WeiZhangCellViewModel) data;
		date.setText(vm.date);
		area.setText(vm.area);
		act.setText(vm.act);
		fen.setText(vm.fen);
		money.setText(vm.money);
		 // The strings are compared exactly. The not-handled text gives a red date and one badge,
		 // the handled text gives a black date and the other badge, and anything else (including
		 // "未知" or null) gives a blue date with the badge set to GONE, so it also takes no space.
		 if ("未处理".equals(vm.handled)) {
		 date.setTextColor(Color.RED);
		 shifouChuli.setVisibility(View.VISIBLE);
		 shifouChuli.setBackgroundResource(R.mipmap.weizhang_info_wei_chuli);
		 } else if ("已处理".equals(vm.handled)) {
		 date.setTextColor(Color.BLACK);
		 shifouChuli.setVisibility(View.VISIBLE);
		 shifouChuli.setBackgroundResource(R.mipmap.weizhang_info_yi_chuli);
		 } else {
		 date.setTextColor(Color.BLUE);
		 shifouChuli.setVisibility(View.GONE);
		 }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}

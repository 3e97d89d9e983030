/*
 * Holds display strings for a violation cell and is built in one of two ways: from a
 * WeiZhangResult, which fills only city and carNo, or from a WeiZhangInfo, which fills the
 * date-to-handled fields. getViewClass ties it to WeiZhangCellView, and that view's bind reads
 * only the WeiZhangInfo fields.
 */
package com.torsarex.carkeeper.activity.cellviewmodel;

import com.torsarex.carkeeper.activity.cellview.WeiZhangCellView;
import com.torsarex.carkeeper.servicemodel.weizhang.WeiZhangInfo;
import com.torsarex.carkeeper.servicemodel.weizhang.WeiZhangResult;
import com.dandelion.mvvm.IViewModel;

import java.util.Locale;

public class WeiZhangCellViewModel implements IViewModel {

	public String   date;// 违章日期
	public String   area;// 违章地点
	public String   act;// 违法行为
	public String   fen;// 记分
	public String   money;// 罚款
	public String   handled;// 是否处理： 0未处理,1已处理

	public String carNo;// 车牌号
	public String city;//地址

	@Override
	public Class<?> getViewClass() {
		return WeiZhangCellView.class;
	}

	public WeiZhangCellViewModel(WeiZhangResult sm) {
		// When province and city are equal, the name is shown once; otherwise the result is
		// "province - city". A null province throws here.
		if (sm.province.equals(sm.city)) {
			this.city = sm.province;
		} else {
			this.city = sm.province + " - " + sm.city;
		}
		// Locale.CHINA fixes the case mapping regardless of the device locale.
		this.carNo = sm.carno.toUpperCase(Locale.CHINA);
	}

	public WeiZhangCellViewModel(WeiZhangInfo sm) {
		this.date = sm.date;
		this.area = sm.area;
		this.act = sm.act;
		this.fen = sm.fen;
		this.money = sm.money;
		// The raw "0" and "1" are mapped to the texts that WeiZhangCellView matches. Any other
		// value, null included, becomes "未知", which the view shows in blue with no badge.
		if ("0".equals(sm.handled)) {
			this.handled = "未处理";
		} else if ("1".equals(sm.handled)) {
			this.handled = "已处理";
		} else {
			this.handled = "未知";
		}
	}

}

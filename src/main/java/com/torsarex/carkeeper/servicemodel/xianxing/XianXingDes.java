/*
 * One entry of the des list in XianXingInfo, holding the time, place and info strings read from
 * the JSON keys of the same names.
 */
package com.torsarex.carkeeper.servicemodel.xianxing;

import com.dandelion.serialization.JsonField;

public class XianXingDes {

	@JsonField(name = "time")
	public String time;
	@JsonField(name = "place")
	public String place;
	@JsonField(name = "info")
	public String info;

	@Override
	public String toString() {
		return "XianXingDes [time=" + time + ", place=" + place + ", info="
				+ info + "]";
	}

}

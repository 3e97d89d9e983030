/*
 * Holds the result body of the getXianXingInfo reply for one city and date. Every scalar field,
 * including isxianxing, holiday and error_code, is kept as a String taken from its JSON key. Two
 * keys hold arrays: des becomes a list of XianXingDes and xxweihao a list of strings.
 */
package com.torsarex.carkeeper.servicemodel.xianxing;

import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

public class XianXingInfo {

	@JsonField(name = "date")
	public String date;
	@JsonField(name = "week")
	public String week;
	@JsonField(name = "city")
	public String city;
	@JsonField(name = "cityname")
	public String cityname;
	/**
	 * The type attribute names the element class, because the list's generic type is erased at run
	 * time.
	 */
	@JsonField(name = "des", type = XianXingDes.class)
	public ArrayList<XianXingDes> des;
	@JsonField(name = "fine")
	public String fine;
	@JsonField(name = "remarks")
	public String remarks;
	@JsonField(name = "isxianxing")
	public String isxianxing;
	@JsonField(name = "xxweihao", type = String.class)
	public ArrayList<String> xxweihao;
	@JsonField(name = "holiday")
	public String holiday;
	@JsonField(name = "error_code")
	public String error_code;

	@Override
	public String toString() {
		return "XianXingInfo [date=" + date + ", week=" + week + ", city="
				+ city + ", cityname=" + cityname + ", des=" + des + ", fine="
				+ fine + ", remarks=" + remarks + ", isxianxing=" + isxianxing
				+ ", xxweihao=" + xxweihao + ", holiday=" + holiday
				+ ", error_code=" + error_code + "]";
	}

}

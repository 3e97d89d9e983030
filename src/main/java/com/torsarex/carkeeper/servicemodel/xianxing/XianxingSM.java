/*
 * Top-level reply of getXianXingInfo: reason and error_code strings, plus the nested result object
 * parsed into XianXingInfo.
 */
package com.torsarex.carkeeper.servicemodel.xianxing;

import com.dandelion.serialization.JsonField;

public class XianxingSM {

	@JsonField(name = "reason")
	public String reason;
	@JsonField(name = "result", type = XianXingInfo.class)
	public XianXingInfo result;
	@JsonField(name = "error_code")
	public String error_code;
	@Override
	public String toString() {
		return "XianxingSM [reason=" + reason + ", result=" + result
				+ ", error_code=" + error_code + "]";
	}

}

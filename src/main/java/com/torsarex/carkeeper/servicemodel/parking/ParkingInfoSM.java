/*
 * Carries one record from the parking-info reply. Each @JsonField key matches its public String
 * field name, so no value is parsed or converted here and callers read the raw strings. toString
 * lists all nineteen fields in declaration order.
 */
package com.torsarex.carkeeper.servicemodel.parking;

import com.dandelion.serialization.JsonField;

public class ParkingInfoSM {
	@JsonField(name="CCID")
	 public String CCID;
	 @JsonField(name="CCMC")
	 public String CCMC;
	 @JsonField(name="JD")
	 public String JD;
	 @JsonField(name="WD")
	 public String WD;
	 @JsonField(name="ZCW")
	 public String ZCW;
	 @JsonField(name="KCW")
	 public String KCW;
	 @JsonField(name="CCTP")
	 public String CCTP;
	 @JsonField(name="CCDZ")
	 public String CCDZ;
	 @JsonField(name="CCFL")
	 public String CCFL;
	 @JsonField(name="CCLX")
	 public String CCLX;
	 @JsonField(name="BTTCJG")
	 public String BTTCJG;
	 @JsonField(name="WSTCJG")
	 public String WSTCJG;
	 @JsonField(name="YYKSSJ")
	 public String YYKSSJ;
	 @JsonField(name="YYJSSJ")
	 public String YYJSSJ;
	 @JsonField(name="SFKF")
	 public String SFKF;
	 @JsonField(name="JCSFA")
	 public String JCSFA;
	 @JsonField(name="JCSFB")
	 public String JCSFB;
	 @JsonField(name="KCWZT")
	 public String KCWZT;
	 @JsonField(name="QYCS")
	 public String QYCS;
	/**
	 * Output starts with the label TingCheChangSM, not the class name, so log searches must use
	 * that label. A null field prints as the text null through string concatenation.
	 */
	@Override
	public String toString() {
		return "TingCheChangSM [CCID=" + CCID + ", CCMC=" + CCMC + ", JD=" + JD
				+ ", WD=" + WD + ", ZCW=" + ZCW + ", KCW=" + KCW + ", CCTP="
				+ CCTP + ", CCDZ=" + CCDZ + ", CCFL=" + CCFL + ", CCLX=" + CCLX
				+ ", BTTCJG=" + BTTCJG + ", WSTCJG=" + WSTCJG + ", YYKSSJ="
				+ YYKSSJ + ", YYJSSJ=" + YYJSSJ + ", SFKF=" + SFKF
				+ ", JCSFA=" + JCSFA + ", JCSFB=" + JCSFB + ", KCWZT=" + KCWZT
				+ ", QYCS=" + QYCS + "]";
	}
	
	
}

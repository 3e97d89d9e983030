/*
 * Carries one parking record from the list reply. Its twelve fields are a subset of the keys in
 * ParkingInfoSM, and each is kept as a raw String under its own JSON key.
 */
package com.torsarex.carkeeper.servicemodel.parking;

import com.dandelion.serialization.JsonField;

public class ParkingSM {
	@JsonField(name="CCID")
	public String CCID;
	@JsonField(name="JD")
	public String JD;
	@JsonField(name="WD")
	public String WD;
	@JsonField(name="CCMC")
	public String CCMC;
	@JsonField(name="CCDZ")
	public String CCDZ;
	@JsonField(name="ZCW")
	public String ZCW;
	@JsonField(name="KCW")
	public String KCW;
	@JsonField(name="CCFL")
	public String CCFL;
	@JsonField(name="CCLX")
	public String CCLX;
	@JsonField(name="CCTP")
	public String CCTP;
	@JsonField(name="QYCS")
	public String QYCS;
	@JsonField(name="KCWZT")
	public String KCWZT;
	
	/**
	 * Uses the same TingCheChangSM label as ParkingInfoSM, so log lines from the two classes look
	 * alike and differ only in which fields appear.
	 */
	@Override
	public String toString() {
		return "TingCheChangSM [CCID=" + CCID + ", JD=" + JD + ", WD=" + WD
				+ ", CCMC=" + CCMC + ", CCDZ=" + CCDZ + ", ZCW=" + ZCW
				+ ", KCW=" + KCW + ", CCFL=" + CCFL + ", CCLX=" + CCLX
				+ ", CCTP=" + CCTP + ", QYCS=" + QYCS + ", KCWZT=" + KCWZT
				+ "]";
	}
	
	
	

	
}

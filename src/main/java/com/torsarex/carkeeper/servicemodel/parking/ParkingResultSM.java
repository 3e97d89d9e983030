/*
 * Holds a decoded parking list reply. Unlike ParkingInfoResultSM, error_code is a String here, as
 * are resultcode and count, so callers parse them before comparing numbers.
 */
package com.torsarex.carkeeper.servicemodel.parking;

import com.dandelion.serialization.JsonField;

import java.util.List;

public class ParkingResultSM {
	
	@JsonField(name="resultcode")
	public String resultcode;
	
	@JsonField(name="reason")
	public String reason;
	
	@JsonField(name="error_code")
	public String error_code;
	
	@JsonField(name="count")
	public String count;
	
	@JsonField(name="result", type=ParkingSM.class)
	public List<ParkingSM> result;
	
	
}

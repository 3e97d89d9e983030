/*
 * Holds a decoded parking-info reply: an integer error_code, a reason string and a list of
 * ParkingInfoSM records under "result".
 */
package com.torsarex.carkeeper.servicemodel.parking;

import com.dandelion.serialization.JsonField;

import java.util.List;

public class ParkingInfoResultSM {
	
	@JsonField(name="error_code")
	public int error_code;
	
	@JsonField(name="reason")
	public String reason;
	
	@JsonField(name="result", type=ParkingInfoSM.class)
	public List<ParkingInfoSM> result;
	
}

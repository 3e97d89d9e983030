/*
 * Describes one city entry inside a Province. cityId, cityName, carnoPrefix, classno and engineno
 * are all kept as Strings under keys of the same names.
 */
package com.torsarex.carkeeper.servicemodel.weizhang;

import com.dandelion.serialization.JsonField;

public class City {
	@JsonField(name="cityId")                                                                 
 	public String cityId;
	@JsonField(name="cityName")
	public String cityName;
	@JsonField(name="carnoPrefix")
	public String carnoPrefix;
	@JsonField(name="classno")
	public String classno;
	@JsonField(name="engineno")
	public String engineno;
	/**
	 * Labels its output CitySM, not City.
	 */
	@Override
	public String toString() {
		return "CitySM [cityId=" + cityId + ", cityName=" + cityName
				+ ", carnoPrefix=" + carnoPrefix + ", classno=" + classno
				+ ", engineno=" + engineno + "]";
	}
	
	
}

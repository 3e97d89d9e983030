/*
 * Flattens a WeatherSM response into display strings for a weather cell, all computed once in the
 * constructor from sm.result.data. Every step dereferences nested fields, so a missing level
 * throws NullPointerException, and an empty ziwaixian list throws IndexOutOfBoundsException.
 */
package com.torsarex.carkeeper.activity.cellviewmodel;

import com.torsarex.carkeeper.servicemodel.weather.WeatherData;
import com.torsarex.carkeeper.servicemodel.weather.WeatherSM;

public class WeatherCellViewModel {

	public String city;
	public String time;
	public String tianqi;
	public String tianqi_info;
	// 风向（风力）
	public String wind;
	public String windPower;
	// 湿度
	public String shidu;
	// 空气质量
	public String kongqiZhiliang;
	// 紫外线
	public String zhiWaiXian;

	// pm2.5
	public String pm;
	public String pmInfo;

	public WeatherCellViewModel(WeatherSM sm) {
		WeatherData data = sm.result.data;
		// The city name gets a fixed suffix that reads as "city real-time air quality".
		this.city = data.realtime.city_name + "市实时空气质量";
		// Date and time are split onto two lines by the newline.
		this.time = data.realtime.date + "\n" + data.realtime.time;
		this.tianqi = data.realtime.weather.info;
		this.tianqi_info = data.realtime.weather.temperature + "°";
		this.wind = data.realtime.wind.direct + ":";
		this.windPower = data.realtime.wind.power;
		this.shidu = data.realtime.weather.humidity;
		this.kongqiZhiliang = data.pm25.pm25Info.quality;
		// Only the first ziwaixian entry is shown.
		this.zhiWaiXian = data.life.info.ziwaixian.get(0);
		this.pm = data.pm25.pm25Info.curPm;
		this.pmInfo = data.pm25.pm25Info.des;
	}
}

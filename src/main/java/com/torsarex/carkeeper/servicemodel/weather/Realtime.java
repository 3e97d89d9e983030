/*
 * Holds the realtime section of a weather reply: city, date and time strings plus nested Weather
 * and Wind objects, each decoded through the class named in its @JsonField type.
 */
package com.torsarex.carkeeper.servicemodel.weather;

import com.dandelion.serialization.JsonField;

public class Realtime {
    @JsonField(name = "city_code")
    public String city_code;
    @JsonField(name = "city_name")
    public String city_name;
    @JsonField(name = "date")
    public String date;
    @JsonField(name = "time")
    public String time;

    @JsonField(name = "week")
    public String week;
    @JsonField(name = "moon")
    public String moon;
    /**
     * dataUptime is kept as a String, so any time arithmetic on it needs parsing first.
     */
    @JsonField(name = "dataUptime")
    public String dataUptime;

    @JsonField(name = "weather",type = Weather.class)
    public Weather weather;
    @JsonField(name = "wind",type = Wind.class)
    public Wind wind;

    /**
     * Nested weather and wind print through their own toString, so this line grows with their
     * fields.
     */
    @Override
    public String toString() {
        return "Realtime [city_code=" + city_code + ", city_name=" + city_name
                + ", date=" + date + ", time=" + time + ", week=" + week
                + ", moon=" + moon + ", dataUptime=" + dataUptime
                + ", weather=" + weather + ", wind=" + wind + "]";
    }

}

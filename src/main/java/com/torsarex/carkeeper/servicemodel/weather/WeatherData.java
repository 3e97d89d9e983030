/*
 * Groups the realtime, life and pm25 weather sections with date and isForeign strings. It sits
 * between WeatherResult and the section classes.
 */
package com.torsarex.carkeeper.servicemodel.weather;

import com.dandelion.serialization.JsonField;

public class WeatherData {
    @JsonField(name = "realtime", type = Realtime.class)
    public Realtime realtime;
    /**
     * This field is typed Life, not LifeInfo, so the life section is decoded into Life.
     */
    @JsonField(name = "life", type = Life.class)
    public Life life;
    @JsonField(name = "pm25", type = Pm25.class)
    public Pm25 pm25;
    @JsonField(name = "date")
    public String date;
    @JsonField(name = "isForeign")
    public String isForeign;

    @Override
    public String toString() {
        return "WeatherData [realtime=" + realtime + ", life=" + life
                + ", pm25=" + pm25 + ", date=" + date + ", isForeign="
                + isForeign + "]";
    }


}

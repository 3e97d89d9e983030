/*
 * Wraps the single data key of a weather reply; toString labels it Data rather than the class
 * name.
 */
package com.torsarex.carkeeper.servicemodel.weather;

import com.dandelion.serialization.JsonField;

public class WeatherResult {

    @JsonField(name = "data", type = WeatherData.class)
    public WeatherData data;

    @Override
    public String toString() {
        return "Data [data=" + data + "]";
    }
}

/*
 * Current weather as three text fields (the description, temperature and humidity), held as
 * strings so no numbers are parsed; toString prints all three.
 */
package com.torsarex.carkeeper.servicemodel.weather;

import com.dandelion.serialization.JsonField;

public class Weather {
    @JsonField(name = "info")
    public String info;
    @JsonField(name = "temperature")
    public String temperature;
    @JsonField(name = "humidity")
    public String humidity;

    @Override
    public String toString() {
        return "Weather [info=" + info + ", temperature=" + temperature
                + ", humidity=" + humidity + "]";
    }

}

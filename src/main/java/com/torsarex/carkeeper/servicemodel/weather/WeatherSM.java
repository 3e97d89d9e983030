/*
 * Top of the weather reply chain. It holds reason and an integer error_code, and result leads to
 * WeatherResult, then WeatherData and its sections.
 */
package com.torsarex.carkeeper.servicemodel.weather;

import com.dandelion.serialization.JsonField;

public class WeatherSM {

    @JsonField(name = "reason")
    public String reason;
    @JsonField(name = "result", type = WeatherResult.class)
    public WeatherResult result;
    @JsonField(name = "error_code")
    public int error_code;

    @Override
    public String toString() {
        return "WeatherSM [reason=" + reason + ", error_code=" + error_code
                + ", result=" + result + "]";
    }


}

/*
 * Maps a JSON reply onto code, msg and carBrandSMs, the last read from the key ctn as a list of
 * CarBrandSM.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

public class CarBrandResult {
    @JsonField(name = "ctn", type = CarBrandSM.class)
    public ArrayList<CarBrandSM> carBrandSMs;

    @JsonField(name = "code")
    public int code;

    @JsonField(name = "msg")
    public String msg;


    /**
     * Prints only the brand list; code and msg are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CarBrandResult{");
        sb.append("carBrandSMs=").append(carBrandSMs);
        sb.append('}');
        return sb.toString();
    }
}

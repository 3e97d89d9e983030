/*
 * Wind direction and power, both kept as text in public JsonField-tagged fields; toString prints
 * the two.
 */
package com.torsarex.carkeeper.servicemodel.weather;

import com.dandelion.serialization.JsonField;

public class Wind {
    @JsonField(name = "direct")
    public String direct;
    @JsonField(name = "power")
    public String power;

    @Override
    public String toString() {
        return "Wind [direct=" + direct + ", power=" + power + "]";
    }

}

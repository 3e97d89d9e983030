/*
 * Air quality: the current PM2.5 reading, a quality grade and a description, all kept as text in
 * public JsonField-tagged fields; toString prints them.
 */
package com.torsarex.carkeeper.servicemodel.weather;

import com.dandelion.serialization.JsonField;

public class Pm25Info {
    @JsonField(name = "curPm")
    public String curPm;
    @JsonField(name = "quality")
    public String quality;
    @JsonField(name = "des")
    public String des;

    @Override
    public String toString() {
        return "Pm25Info [curPm=" + curPm + ", quality=" + quality + ", des="
                + des + "]";
    }

}

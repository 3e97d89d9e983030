/*
 * Holds the pm25 section of a weather reply: key, show_desc, date and isForeign strings plus a
 * nested Pm25Info.
 */
package com.torsarex.carkeeper.servicemodel.weather;

import com.dandelion.serialization.JsonField;

public class Pm25 {
    @JsonField(name = "key")
    public String key;
    @JsonField(name = "show_desc")
    public String show_desc;
    /**
     * JSON key pm25 maps to the field pm25Info, the only field whose Java name differs from its
     * key.
     */
    @JsonField(name = "pm25",type = Pm25Info.class)
    public Pm25Info pm25Info;
    @JsonField(name = "date")
    public String date;
    @JsonField(name = "isForeign")
    public String isForeign;

    @Override
    public String toString() {
        return "Pm25 [key=" + key + ", show_desc=" + show_desc + ", pm25Info="
                + pm25Info + ", date=" + date + ", isForeign=" + isForeign
                + "]";
    }

}

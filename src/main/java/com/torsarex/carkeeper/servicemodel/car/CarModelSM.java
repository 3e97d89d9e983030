/*
 * Holds one JSON item as six public fields, each bound by JsonField to a key of the same name;
 * autoId and state are ints, the rest strings.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.dandelion.serialization.JsonField;

public class CarModelSM {
    @JsonField(name = "autoId")
    public int autoId;

    @JsonField(name = "brandCode")
    public String brandCode;

    @JsonField(name = "modelCode")
    public String modelCode;

    @JsonField(name = "modelSeries")
    public String modelSeries;

    @JsonField(name = "modelName")
    public String modelName;

    @JsonField(name = "state")
    public int state;
}

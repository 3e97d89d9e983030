/*
 * Holds one JSON item as ten public fields with no accessors, each bound by JsonField to a key of
 * the same name; toString prints them all.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.dandelion.serialization.JsonField;

public class CarTypeSM {

    @JsonField(name = "autoId")
    public int autoId;

    @JsonField(name = "typeCode")
    public String typeCode;

    @JsonField(name = "typeSeries")
    public String typeSeries;

    @JsonField(name = "typeName")
    public String typeName;

    @JsonField(name = "country")
    public String country;

    @JsonField(name = "vehicleClass")
    public String vehicleClass;

    /**
     * engineCapacity is an int like autoId and state; the other seven fields are strings.
     */
    @JsonField(name = "engineCapacity")
    public int engineCapacity;

    @JsonField(name = "transmission")
    public String transmission;

    @JsonField(name = "state")
    public int state;

    @JsonField(name = "modeCode")
    public String modeCode;

    /**
     * Built by string concatenation; string fields are single-quoted, so a null one prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "CarTypeSM{" +
                "autoId=" + autoId +
                ", typeCode='" + typeCode + '\'' +
                ", typeSeries='" + typeSeries + '\'' +
                ", typeName='" + typeName + '\'' +
                ", country='" + country + '\'' +
                ", vehicleClass='" + vehicleClass + '\'' +
                ", engineCapacity=" + engineCapacity +
                ", transmission='" + transmission + '\'' +
                ", state=" + state +
                ", modeCode='" + modeCode + '\'' +
                '}';
    }
}

/*
 * Maps a JSON reply of code, msg and a ctn list read into carTypes as CarTypeSM elements.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

public class CarTypeResult {
    @JsonField(name = "ctn", type = CarTypeSM.class)
    public ArrayList<CarTypeSM> carTypes;

    @JsonField(name = "code")
    public int code;

    @JsonField(name = "msg")
    public String msg;
}

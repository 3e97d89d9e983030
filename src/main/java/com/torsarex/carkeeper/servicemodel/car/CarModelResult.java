/*
 * Maps a JSON reply of code, msg and a ctn list read into carModelSMs as CarModelSM elements.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

public class CarModelResult {
    @JsonField(name = "ctn", type = CarModelSM.class)
    public ArrayList<CarModelSM> carModelSMs;

    @JsonField(name = "code")
    public int code;

    @JsonField(name = "msg")
    public String msg;
}

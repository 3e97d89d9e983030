/*
 * Maps a JSON reply of code, msg and a ctn list of CarCheckInfoSM; toString prints all three under
 * the label ObjResult.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.dandelion.serialization.JsonField;

import java.util.List;

public class CarCheckInfoResult {
    @JsonField(name = "code")
    public int code;

    @JsonField(name = "msg")
    public String msg;

    @JsonField(name = "ctn", type = CarCheckInfoSM.class)
    public List<CarCheckInfoSM> ctn;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ObjResult{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", ctn=").append(ctn);
        sb.append('}');
        return sb.toString();
    }
}

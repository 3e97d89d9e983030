/*
 * Maps a JSON reply of code, msg and a single SaveCarSM object under ctn, not a list; toString
 * prints all three under the label ObjResult.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.dandelion.serialization.JsonField;

public class SaveCarResult {
    @JsonField(name = "code")
    public int code;

    @JsonField(name = "msg")
    public String msg;

    @JsonField(name = "ctn", type = SaveCarSM.class)
    public SaveCarSM ctn;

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

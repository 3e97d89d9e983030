/*
 * Holds a JSON reply whose keys code, msg and ctn are mapped by JsonField, with ctn read as a list
 * of AddressSM; toString prints all three under the label ObjResult.
 */
package com.torsarex.carkeeper.servicemodel.address;

import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

public class AddressResult {
    @JsonField(name = "code")
    public int code;

    @JsonField(name = "msg")
    public String msg;

    @JsonField(name = "ctn", type = AddressSM.class)
    public ArrayList<AddressSM> ctn;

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

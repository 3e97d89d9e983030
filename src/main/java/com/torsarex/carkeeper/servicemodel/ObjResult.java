/*
 * Holds a reply made of an integer code, a message and a content string, each bound by JsonField
 * to the JSON key of the same name. toString prints all three, with msg quoted and ctn not quoted.
 */
package com.torsarex.carkeeper.servicemodel;

import com.dandelion.serialization.JsonField;

public class ObjResult {
    @JsonField(name = "code")
    public int code;

    @JsonField(name = "msg")
    public String msg;

    @JsonField(name = "ctn")
    public String ctn;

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

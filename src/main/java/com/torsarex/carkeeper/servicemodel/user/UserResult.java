/*
 * Wraps a user reply with an integer code, a msg string and a BaseUser under the key ctn.
 */
package com.torsarex.carkeeper.servicemodel.user;

import com.dandelion.serialization.JsonField;

public class UserResult {

    @JsonField(name="code")
    public int code;

    @JsonField(name="msg")
    public String msg;

    @JsonField(name="ctn",type = BaseUser.class)
    public BaseUser ctn;

    /**
     * Builds the text under the label ObjResult; msg is put in single quotes, and ctn prints
     * through its own toString, or as null.
     */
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

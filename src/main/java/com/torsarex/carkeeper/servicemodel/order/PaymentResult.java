/*
 * Holds a reply with the same three JSON keys as ObjResult: code, msg and ctn. It has no
 * accessors, so callers read the public fields. toString quotes ctn, which ObjResult's toString
 * does not.
 */
package com.torsarex.carkeeper.servicemodel.order;

import com.dandelion.serialization.JsonField;

public class PaymentResult {
    @JsonField(name = "code")
    public int code;
    @JsonField(name = "msg")
    public String msg;
    @JsonField(name = "ctn")
    public String ctn;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PaymentResult{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", ctn='").append(ctn).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Response envelope for fee lookups: code and msg beside ctn, a list whose element type is FeeSM.
 */
package com.torsarex.carkeeper.servicemodel.order.make;

import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

public class FeeResult {

    @JsonField(name = "code")
    public int code;
    @JsonField(name = "msg")
    public String msg;
    @JsonField(name = "ctn", type = FeeSM.class)
    public ArrayList<FeeSM> ctn;


    @Override
    public String toString() {
        // The output is labelled DiscountResult, so a log line from this class carries the same
        // prefix as the discount result.
        final StringBuilder sb = new StringBuilder("DiscountResult{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", ctn=").append(ctn);
        sb.append('}');
        return sb.toString();
    }
}

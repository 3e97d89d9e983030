/*
 * Top-level reply wrapping one WeiZhangResult with reason and a String error_code. Here result is
 * a single object, not a list as in WeiZhangCitySM.
 */
package com.torsarex.carkeeper.servicemodel.weizhang;

import com.dandelion.serialization.JsonField;

public class WeiZhangSM {
    @JsonField(name = "reason")
    public String reason;
    @JsonField(name = "result", type = WeiZhangResult.class)
    public WeiZhangResult result;
    @JsonField(name = "error_code")
    public String error_code;

    /**
     * Prints error_code before result, not in declaration order.
     */
    @Override
    public String toString() {
        return "WeiZhangSM [reason=" + reason + ", error_code=" + error_code
                + ", result=" + result + "]";
    }


}

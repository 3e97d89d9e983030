/*
 * Top-level reply for the city list: reason, a String error_code, and a list of Province entries,
 * each with its own City list.
 */
package com.torsarex.carkeeper.servicemodel.weizhang;

import com.dandelion.serialization.JsonField;

import java.util.List;

public class WeiZhangCitySM {
    @JsonField(name = "reason")
    public String reason;
    //省份可代入此位置
    @JsonField(name = "result", type = Province.class)
    public List<Province> result;
    @JsonField(name = "error_code")
    public String error_code;

    /**
     * Output is labelled WeiZhangSM, the same label WeiZhangSM itself uses.
     */
    @Override
    public String toString() {
        return "WeiZhangSM [reason=" + reason + ", result=" + result
                + ", error_code=" + error_code + "]";
    }
}

/*
 * Response envelope for a list of UserDiscountVo entries: code and msg sit beside ctn, each filled
 * from the JSON key named in its @JsonField.
 */
package com.torsarex.carkeeper.servicemodel.discount;

import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

/**
 * 获取优惠券列表result
 */
public class DiscountResult {

    @JsonField(name = "code")
    public int code;
    @JsonField(name = "msg")
    public String msg;
    @JsonField(name = "ctn", type = UserDiscountVo.class)
    public ArrayList<UserDiscountVo> ctn;


    @Override
    public String toString() {
        // ctn goes through ArrayList's own toString, which prints [] for an empty list and null
        // when it was never set.
        final StringBuilder sb = new StringBuilder("DiscountResult{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", ctn=").append(ctn);
        sb.append('}');
        return sb.toString();
    }
}

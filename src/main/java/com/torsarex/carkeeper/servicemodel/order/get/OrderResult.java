/*
 * Response envelope for order queries: code and msg beside ctn, a list whose element type is
 * OrderVo.
 */
package com.torsarex.carkeeper.servicemodel.order.get;

import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

public class OrderResult {
    @JsonField(name = "code")
    public int code;
    @JsonField(name = "msg")
    public String msg;
    @JsonField(name = "ctn", type = OrderVo.class)
    public ArrayList<OrderVo> ctn;


    @Override
    public String toString() {
        // toString labels its output DiscountResult, as several other result classes here do, so
        // log lines can't be traced to this class by their prefix.
        final StringBuilder sb = new StringBuilder("DiscountResult{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", ctn=").append(ctn);
        sb.append('}');
        return sb.toString();
    }
}

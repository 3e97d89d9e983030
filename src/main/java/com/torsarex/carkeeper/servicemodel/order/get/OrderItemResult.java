/*
 * Response envelope whose ctn list holds OrderItemVo entries, with code and msg alongside and each
 * field tied to the JSON key named in its @JsonField.
 */
package com.torsarex.carkeeper.servicemodel.order.get;

import com.torsarex.carkeeper.servicemodel.order.OrderItemVo;
import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

public class OrderItemResult {

    @JsonField(name = "code")
    public int code;
    @JsonField(name = "msg")
    public String msg;
    @JsonField(name = "ctn", type = OrderItemVo.class)
    public ArrayList<OrderItemVo> ctn;


    @Override
    public String toString() {
        // The label written here is DiscountResult, so log lines from this class and from
        // DiscountResult start the same way and are told apart only by their list contents.
        final StringBuilder sb = new StringBuilder("DiscountResult{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", ctn=").append(ctn);
        sb.append('}');
        return sb.toString();
    }
}

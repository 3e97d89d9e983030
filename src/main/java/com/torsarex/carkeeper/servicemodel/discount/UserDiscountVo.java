/*
 * Links a user record to one Discount. The JSON part is autoId, state, receiveTime and a nested
 * discount object, and the type attribute on its JsonField names Discount as the class to build
 * for it. The last three fields carry no JsonField; other code sets them through setters, and they
 * are read back through getters.
 */
package com.torsarex.carkeeper.servicemodel.discount;

import com.dandelion.serialization.JsonField;

public class UserDiscountVo {
    @JsonField(name = "autoId")
    public String autoId;
    @JsonField(name = "state")
    public int state;
    /**
     * A long, so values above 2147483647 fit here, unlike lastTime in Discount.
     */
    @JsonField(name = "receiveTime")
    public long receiveTime;
    @JsonField(name = "discount", type = Discount.class)
    public Discount discount;
    /**
     * isUsable, stateStr and endTimeStr are set on the client after loading; they carry no
     * JsonField, so they are not part of the JSON.
     */
    public boolean isUsable;
    public String stateStr;
    public String endTimeStr;

    public String getAutoId() {
        return autoId;
    }

    public int getState() {
        return state;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public Discount getDiscount() {
        return discount;
    }

    public boolean isUsable() {
        return isUsable;
    }

    public void setIsUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserDiscountVo{");
        sb.append("autoId='").append(autoId).append('\'');
        sb.append(", state=").append(state);
        sb.append(", receiveTime=").append(receiveTime);
        // StringBuilder.append(Object) writes null for a missing discount and otherwise uses
        // Discount.toString, so the nested record prints inline.
        sb.append(", discount=").append(discount);
        sb.append(", isUsable=").append(isUsable);
        sb.append(", stateStr='").append(stateStr).append('\'');
        sb.append(", endTimeStr='").append(endTimeStr).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Pairs a userId with a discountCode for serialization through JsonField. It has setters and no
 * getters, though both fields are public. toString shows both values quoted.
 */
package com.torsarex.carkeeper.servicemodel.discount;

import com.dandelion.serialization.JsonField;

public class GetDiscount {
    @JsonField(name = "userId")
    public String userId;
    @JsonField(name = "discountCode")
    public String discountCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetDiscount{");
        sb.append("userId='").append(userId).append('\'');
        sb.append(", discountCode='").append(discountCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

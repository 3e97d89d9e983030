/*
 * Carries a fee query made of a car type code and a list of offer ids, exposed both as public
 * fields and through a getter/setter pair per field.
 */
package com.torsarex.carkeeper.servicemodel.order.make;

import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

public class GetFeeRequest {
    @JsonField(name = "carTypeCode")
    public String carTypeCode;
    @JsonField(name = "offerIds", type = Integer.class)
    public ArrayList<String> offerIds;

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public ArrayList<String> getOfferIds() {
        return offerIds;
    }

    /**
     * The setter keeps the caller's list reference, so later changes the caller makes to that list
     * show up in this request.
     */
    public void setOfferIds(ArrayList<String> offerIds) {
        this.offerIds = offerIds;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetFeeRequest{");
        sb.append("carTypeCode='").append(carTypeCode).append('\'');
        sb.append(", offerIds=").append(offerIds);
        sb.append('}');
        return sb.toString();
    }
}

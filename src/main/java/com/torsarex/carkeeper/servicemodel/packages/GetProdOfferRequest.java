/*
 * Request for product offers: the car's mileage and month, the car, product and car type, the
 * phone and the chosen offer ids. Each value sits in a public field tagged with a JsonField name
 * equal to the field name. A caller fills it through the setters or through the fields directly,
 * and toString prints every field, the phone included.
 */
package com.torsarex.carkeeper.servicemodel.packages;

import com.dandelion.serialization.JsonField;

import java.util.List;

public class GetProdOfferRequest {
    /**
     * km and carId are primitives, so a field never set holds 0 rather than null.
     */
    @JsonField(name = "km")
    public int km;
    @JsonField(name = "month")
    public String month;
    @JsonField(name = "carId")
    public long carId;
    @JsonField(name = "prodId")
    public String prodId;
    @JsonField(name = "carTypeCode")
    public String carTypeCode;
    @JsonField(name = "phone")
    public String phone;
    /**
     * The annotation names String as the element type because the List's generic type is erased at
     * run time; a list never set stays null.
     */
    @JsonField(name = "offerIds", type = String.class)
    public List<String> offerIds;

    public void setKm(int km) {
        this.km = km;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOfferIds(List<String> offerIds) {
        this.offerIds = offerIds;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetProdOfferRequest{");
        sb.append("km=").append(km);
        sb.append(", month='").append(month).append('\'');
        sb.append(", carId=").append(carId);
        sb.append(", prodId='").append(prodId).append('\'');
        sb.append(", carTypeCode='").append(carTypeCode).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", offerIds=").append(offerIds);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * One line of an order, with each field bound by JsonField to the key of the same name. Only
 * prodId, offerId and count have setters, and only prodName, offerId and offerName have getters;
 * prodUri can be reached only through its public field. MakeOrderRequest holds a list of these
 * lines.
 */
package com.torsarex.carkeeper.servicemodel.order;

import com.dandelion.serialization.JsonField;

public class OrderItemVo {
    @JsonField(name = "prodId")
    public String prodId;
    @JsonField(name = "prodName")
    public String prodName;
    @JsonField(name = "prodUri")
    public String prodUri;
    /**
     * offerId is a String here, while Discount keeps its offerId as an int, so passing a value
     * between the two needs a conversion.
     */
    @JsonField(name = "offerId")
    public String offerId;
    @JsonField(name = "offerName")
    public String offerName;
    @JsonField(name = "count")
    public int count;

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OrderItemVo{");
        sb.append("prodId='").append(prodId).append('\'');
        sb.append(", prodName='").append(prodName).append('\'');
        sb.append(", prodUri='").append(prodUri).append('\'');
        sb.append(", offerId='").append(offerId).append('\'');
        sb.append(", offerName='").append(offerName).append('\'');
        sb.append(", count=").append(count);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Gathers everything for placing an order into one JSON object: ids for the user, the car and the
 * bought product, the user discount, contact and address text, a service time, three integer
 * codes, a total fee and a list of OrderItemVo lines. Most fields have only setters, so the object
 * is filled step by step; carTypeCode, serviceTime and totalFee can also be read back. The type
 * attribute on orderItems names OrderItemVo as the element class of the list.
 */
package com.torsarex.carkeeper.servicemodel.order.make;

import com.torsarex.carkeeper.servicemodel.order.OrderItemVo;
import com.dandelion.serialization.JsonField;

import java.util.List;

public class MakeOrderRequest {
    @JsonField(name = "orderSeq")
    public String orderSeq;
    @JsonField(name = "userId")
    public String userId;
    /**
     * orderType, payType and serviceType are raw int codes. Nothing in this class checks their
     * range or names their values.
     */
    @JsonField(name = "orderType")
    public int orderType;
    @JsonField(name = "payType")
    public int payType;
    @JsonField(name = "serviceType")
    public int serviceType;
    @JsonField(name = "carTypeCode")
    public String carTypeCode;
    @JsonField(name = "userCarId")
    public String userCarId;
    @JsonField(name = "userBoughtProdId")
    public String userBoughtProdId;
    @JsonField(name = "userDiscountId")
    public String userDiscountId;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "phone")
    public String phone;
    @JsonField(name = "address")
    public String address;
    @JsonField(name = "serviceTime")
    public String serviceTime;
    /**
     * totalFee is not computed from orderItems here. setTotalFee stores whatever it is given, so
     * the code that fills this request must keep it consistent with the items.
     */
    @JsonField(name = "totalFee")
    public int totalFee;
    @JsonField(name = "orderItems", type = OrderItemVo.class)
    public List<OrderItemVo> orderItems;

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public void setUserCarId(String userCarId) {
        this.userCarId = userCarId;
    }

    public void setUserBoughtProdId(String userBoughtProdId) {
        this.userBoughtProdId = userBoughtProdId;
    }

    public void setUserDiscountId(String userDiscountId) {
        this.userDiscountId = userDiscountId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * The list is stored by reference, so the caller's later changes to it also appear in this
     * request.
     */
    public void setOrderItems(List<OrderItemVo> orderItems) {
        this.orderItems = orderItems;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MakeOrderRequest{");
        sb.append("orderSeq='").append(orderSeq).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", orderType=").append(orderType);
        sb.append(", payType=").append(payType);
        sb.append(", serviceType=").append(serviceType);
        sb.append(", carTypeCode='").append(carTypeCode).append('\'');
        sb.append(", userCarId='").append(userCarId).append('\'');
        sb.append(", userBoughtProdId='").append(userBoughtProdId).append('\'');
        sb.append(", userDiscountId='").append(userDiscountId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", address='").append(address).append('\'');
        sb.append(", serviceTime='").append(serviceTime).append('\'');
        sb.append(", totalFee=").append(totalFee);
        // The list's own toString calls each OrderItemVo.toString; a null list prints as null.
        sb.append(", orderItems=").append(orderItems);
        sb.append('}');
        return sb.toString();
    }
}

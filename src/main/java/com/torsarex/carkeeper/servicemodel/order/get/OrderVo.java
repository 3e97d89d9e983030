/*
 * Holds one order entry and is the element type that OrderResult's ctn list declares. Each field
 * is tied to a JSON key with the same spelling as the field. Fields are public and also reached
 * through getter/setter pairs that read or assign them with no checks or conversion, so both
 * routes share one state. The boxed Long and Integer fields can be null, while the int fields
 * always hold a number.
 */
package com.torsarex.carkeeper.servicemodel.order.get;

import com.dandelion.serialization.JsonField;

public class OrderVo {
    @JsonField(name = "autoId")
    public String autoId;
    @JsonField(name = "orderSeq")
    public String orderSeq;
    /**
     * createDate is a boxed Long, so it can be null; a caller that unboxes it into a long without
     * a check gets a NullPointerException.
     */
    @JsonField(name = "createDate")
    public Long createDate;
    /**
     * orderState holds a numeric code and orderStateName holds separate text; nothing in this
     * class keeps the two in step when either one is set.
     */
    @JsonField(name = "orderState")
    public int orderState;
    @JsonField(name = "orderStateName")
    public String orderStateName;
    /**
     * userDiscountId is a String id while discount is an int, and no code here links the two, so
     * setting one leaves the other unchanged.
     */
    @JsonField(name = "userDiscountId")
    public String userDiscountId;
    @JsonField(name = "discount")
    public int discount;
    @JsonField(name = "carTypeCode")
    public String carTypeCode;
    @JsonField(name = "carModelSeries")
    public String carModelSeries;
    @JsonField(name = "carModelName")
    public String carModelName;
    @JsonField(name = "carTypeSeries")
    public String carTypeSeries;
    @JsonField(name = "carTypeName")
    public String carTypeName;
    @JsonField(name = "carImgUri")
    public String carImgUri;
    @JsonField(name = "carEngineCapacity")
    public String carEngineCapacity;
    /**
     * teachId is the only boxed Integer in the class, so unlike the int fields it can be null, and
     * it must be checked before unboxing.
     */
    @JsonField(name = "teachId")
    public Integer teachId;
    @JsonField(name = "teachName")
    public String teachName;
    @JsonField(name = "teachPhone")
    public String teachPhone;
    /**
     * serviceTime is boxed the same way as createDate and carries the same null rule for callers
     * that unbox it.
     */
    @JsonField(name = "serviceTime")
    public Long serviceTime;
    @JsonField(name = "serviceAddress")
    public String serviceAddress;
    /**
     * totalFee is a primitive int, so an instance whose field was never assigned reads 0, and that
     * can't be told apart from a real zero.
     */
    @JsonField(name = "totalFee")
    public int totalFee;

    /**
     * Every getter below returns its field as stored, and every setter overwrites it with no
     * validation, so a setter can store null into any String, Long or Integer field.
     */
    public String getAutoId() {
        return autoId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public String getUserDiscountId() {
        return userDiscountId;
    }

    public void setUserDiscountId(String userDiscountId) {
        this.userDiscountId = userDiscountId;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public String getCarModelSeries() {
        return carModelSeries;
    }

    public void setCarModelSeries(String carModelSeries) {
        this.carModelSeries = carModelSeries;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getCarTypeSeries() {
        return carTypeSeries;
    }

    public void setCarTypeSeries(String carTypeSeries) {
        this.carTypeSeries = carTypeSeries;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarImgUri() {
        return carImgUri;
    }

    public void setCarImgUri(String carImgUri) {
        this.carImgUri = carImgUri;
    }

    public String getCarEngineCapacity() {
        return carEngineCapacity;
    }

    public void setCarEngineCapacity(String carEngineCapacity) {
        this.carEngineCapacity = carEngineCapacity;
    }

    public Integer getTeachId() {
        return teachId;
    }

    public void setTeachId(Integer teachId) {
        this.teachId = teachId;
    }

    public String getTeachName() {
        return teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    public String getTeachPhone() {
        return teachPhone;
    }

    public void setTeachPhone(String teachPhone) {
        this.teachPhone = teachPhone;
    }

    public Long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(Long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * String fields are wrapped in single quotes and numbers are written bare, so a null orderSeq
     * prints as orderSeq='null' while a null createDate prints as createDate=null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OrderVo{");
        sb.append("autoId='").append(autoId).append('\'');
        sb.append(", orderSeq='").append(orderSeq).append('\'');
        sb.append(", createDate=").append(createDate);
        sb.append(", orderState=").append(orderState);
        sb.append(", orderStateName='").append(orderStateName).append('\'');
        sb.append(", userDiscountId='").append(userDiscountId).append('\'');
        sb.append(", discount=").append(discount);
        sb.append(", carTypeCode='").append(carTypeCode).append('\'');
        sb.append(", carModelSeries='").append(carModelSeries).append('\'');
        sb.append(", carModelName='").append(carModelName).append('\'');
        sb.append(", carTypeSeries='").append(carTypeSeries).append('\'');
        sb.append(", carTypeName='").append(carTypeName).append('\'');
        sb.append(", carImgUri='").append(carImgUri).append('\'');
        sb.append(", carEngineCapacity='").append(carEngineCapacity).append('\'');
        sb.append(", teachId=").append(teachId);
        sb.append(", teachName='").append(teachName).append('\'');
        sb.append(", teachPhone='").append(teachPhone).append('\'');
        sb.append(", serviceTime=").append(serviceTime);
        sb.append(", serviceAddress='").append(serviceAddress).append('\'');
        sb.append(", totalFee=").append(totalFee);
        sb.append('}');
        return sb.toString();
    }
}

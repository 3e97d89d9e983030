/*
 * Describes one discount offer as read from JSON, each field bound by JsonField to the key of the
 * same name. The class has getters and no setters, so other code reads it rather than builds it.
 * UserDiscountVo embeds one of these as its discount field.
 */
package com.torsarex.carkeeper.servicemodel.discount;

import com.dandelion.serialization.JsonField;

public class Discount {
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "desc")
    public String desc;
    @JsonField(name = "amount")
    public int amount;
    @JsonField(name = "miniAmount")
    public int miniAmount;
    @JsonField(name = "offerId")
    public int offerId;
    /**
     * lastTime is an int, whereas receiveTime in UserDiscountVo is a long, so values above
     * 2147483647 fit only in the latter.
     */
    @JsonField(name = "lastTime")
    public int lastTime;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getAmount() {
        return amount;
    }

    public int getMiniAmount() {
        return miniAmount;
    }

    public int getOfferId() {
        return offerId;
    }

    public int getLastTime() {
        return lastTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Discount{");
        sb.append("name='").append(name).append('\'');
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", amount=").append(amount);
        sb.append(", miniAmount=").append(miniAmount);
        sb.append(", offerId=").append(offerId);
        sb.append(", lastTime=").append(lastTime);
        sb.append('}');
        return sb.toString();
    }
}

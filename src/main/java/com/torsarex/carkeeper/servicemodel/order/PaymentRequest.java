/*
 * Pairs an order sequence, an integer amount and a channel string for serialization through
 * JsonField. Values are set through setters; only amount can be read back through a getter.
 * toString quotes the two strings but not the amount.
 */
package com.torsarex.carkeeper.servicemodel.order;

import com.dandelion.serialization.JsonField;

public class PaymentRequest {
    @JsonField(name = "orderSeq")
    public String orderSeq;
    /**
     * An int, so only whole numbers fit; this class does not scale or check the value.
     */
    @JsonField(name = "amount")
    public int amount;
    @JsonField(name = "channel")
    public String channel;

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PaymentRequest{");
        sb.append("orderSeq='").append(orderSeq).append('\'');
        sb.append(", amount=").append(amount);
        sb.append(", channel='").append(channel).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * One named fee read from JSON: a name and an integer fee, each bound by JsonField to the key of
 * the same name, with a getter for each and a toString that prints both.
 */
package com.torsarex.carkeeper.servicemodel.order.make;

import com.dandelion.serialization.JsonField;

public class FeeSM {
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "fee")
    public int fee;

    public String getName() {
        return name;
    }

    public int getFee() {
        return fee;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FeeSM{");
        sb.append("name='").append(name).append('\'');
        sb.append(", fee=").append(fee);
        sb.append('}');
        return sb.toString();
    }
}

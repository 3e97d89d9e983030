/*
 * Holds the userCarId returned inside ctn as a long bound by JsonField, with an accessor pair and
 * a toString showing the value.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.dandelion.serialization.JsonField;

public class SaveCarSM {
    @JsonField(name = "userCarId")
    public long userCarId;

    public long getUserCarId() {
        return userCarId;
    }

    public void setUserCarId(long userCarId) {
        this.userCarId = userCarId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SaveCarSM{");
        sb.append("userCarId=").append(userCarId);
        sb.append('}');
        return sb.toString();
    }
}

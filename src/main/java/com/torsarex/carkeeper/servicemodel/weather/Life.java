/*
 * Wraps one LifeInfo; the annotation's type names that class for info, and toString prints it.
 */
package com.torsarex.carkeeper.servicemodel.weather;

import com.dandelion.serialization.JsonField;

public class Life {
    @JsonField(name = "info", type = LifeInfo.class)
    public LifeInfo info;

    @Override
    public String toString() {
        return "Life [info=" + info + "]";
    }

}

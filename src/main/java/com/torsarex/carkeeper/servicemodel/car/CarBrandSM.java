/*
 * Maps one car brand from JSON, with each field bound by JsonField to the key of the same name.
 * Only firstChar has a getter; the other fields are read directly as public fields. autoId, state
 * and isNormal are ints, while the codes, names, description and image are strings. toString joins
 * every field with string concatenation.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.dandelion.serialization.JsonField;

public class CarBrandSM {
    @JsonField(name = "autoId")
    public int autoId;

    @JsonField(name = "brandCode")
    public String brandCode;

    @JsonField(name = "firstChar")
    public String firstChar;

    @JsonField(name = "brandName")
    public String brandName;

    @JsonField(name = "brandDesc")
    public String brandDesc;

    @JsonField(name = "brandImg")
    public String brandImg;

    @JsonField(name = "state")
    public int state;

    @JsonField(name = "isNormal")
    public int isNormal;

    public String getFirstChar() {
        return firstChar;
    }

    @Override
    public String toString() {
        // A null string field appears as the text null inside the quotes.
        return "CarBrandSM{" +
                "autoId=" + autoId +
                ", brandCode='" + brandCode + '\'' +
                ", firstChar='" + firstChar + '\'' +
                ", brandName='" + brandName + '\'' +
                ", brandDesc='" + brandDesc + '\'' +
                ", brandImg='" + brandImg + '\'' +
                ", state=" + state +
                ", isNormal=" + isNormal +
                '}';
    }
}

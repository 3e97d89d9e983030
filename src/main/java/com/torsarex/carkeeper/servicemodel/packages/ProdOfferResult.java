/*
 * Response envelope for offer lists: code and msg beside ctn, a List whose element type is
 * ProdOfferSM.
 */
package com.torsarex.carkeeper.servicemodel.packages;

import com.dandelion.serialization.JsonField;

import java.util.List;

public class ProdOfferResult {

    @JsonField(name = "code")
    public int code;
    @JsonField(name = "msg")
    public String msg;
    @JsonField(name = "ctn", type = ProdOfferSM.class)
    public List<ProdOfferSM> ctn;


    @Override
    public String toString() {
        // ctn is printed through the List's own toString, and each ProdOfferSM inside prints
        // through its own toString.
        final StringBuilder sb = new StringBuilder("ProdOfferResult{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", ctn=").append(ctn);
        sb.append('}');
        return sb.toString();
    }
}

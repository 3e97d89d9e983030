/*
 * Response envelope for product display whose JSON key ctn fills the Java field prodSMs, a list of
 * ProdSM entries.
 */
package com.torsarex.carkeeper.servicemodel.packages;

import com.dandelion.serialization.JsonField;

import java.util.List;

public class DisplayProdResult {
    @JsonField(name = "code")
    public int code;
    @JsonField(name = "msg")
    public String msg;
    /**
     * The field name differs from the JSON key, so code that looks for a ctn field on this class
     * won't find one and must use prodSMs.
     */
    @JsonField(name = "ctn", type = ProdSM.class)
    public List<ProdSM> prodSMs;


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("prodResult{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", prodSMs=").append(prodSMs);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds one entry from the lists array of WeiZhangResult. date, area, act, code, fen, money and
 * handled are all kept as raw Strings.
 */
package com.torsarex.carkeeper.servicemodel.weizhang;

import com.dandelion.serialization.JsonField;

public class WeiZhangInfo {
    @JsonField(name = "date")
    public String date;
    @JsonField(name = "area")
    public String area;
    @JsonField(name = "act")
    public String act;
    @JsonField(name = "code")
    public String code;
    /**
     * fen and money arrive as Strings, so summing them across entries means parsing each one and
     * handling null or non-numeric text.
     */
    @JsonField(name = "fen")
    public String fen;
    @JsonField(name = "money")
    public String money;
    @JsonField(name = "handled")
    public String handled;

    @Override
    public String toString() {
        return "WeiZhangInfo [date=" + date + ", area=" + area + ", act=" + act
                + ", code=" + code + ", fen=" + fen + ", money=" + money
                + ", handled=" + handled + "]";
    }

}

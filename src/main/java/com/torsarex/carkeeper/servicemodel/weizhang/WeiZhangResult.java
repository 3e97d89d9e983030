/*
 * Holds the result section of a WeiZhangSM reply: province, city, carno and hpzl strings plus a
 * list of WeiZhangInfo entries under the key lists.
 */
package com.torsarex.carkeeper.servicemodel.weizhang;

import com.dandelion.serialization.JsonField;

import java.util.List;

public class WeiZhangResult {
    @JsonField(name = "province")
    public String province;
    @JsonField(name = "city")
    public String city;
    @JsonField(name = "carno")
    public String carno;
    @JsonField(name = "hpzl")
    public String hpzl;
    /**
     * No initializer, so lists stays null until assigned; callers may need a null check as well as
     * a size check.
     */
    @JsonField(name = "lists", type =  WeiZhangInfo.class)
    public List<WeiZhangInfo> lists;

    @Override
    public String toString() {
        return "WeiZhangResult [province=" + province + ", city=" + city
                + ", carno=" + carno + ", hpzl=" + hpzl + ", lists=" + lists
                + "]";
    }


}

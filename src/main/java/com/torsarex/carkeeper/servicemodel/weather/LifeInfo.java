/*
 * Holds seven lists of strings, one per JSON key from chuanyi to ziwaixian. Each @JsonField names
 * String.class as the element type of its list.
 */
package com.torsarex.carkeeper.servicemodel.weather;

import com.dandelion.serialization.JsonField;

import java.util.ArrayList;

public class LifeInfo {
    /**
     * No field has an initializer, so a list stays null until the deserializer assigns it, and
     * callers check for null before iterating.
     */
    @JsonField(name="chuanyi",type = String.class)
    public ArrayList<String> chuanyi;
    @JsonField(name="ganmao",type = String.class)
    public ArrayList<String> ganmao;
    @JsonField(name="kongtiao",type = String.class)
    public ArrayList<String> kongtiao;
    @JsonField(name="wuran",type = String.class)
    public ArrayList<String> wuran;
    @JsonField(name="xiche",type = String.class)
    public ArrayList<String> xiche;
    @JsonField(name="yundong",type = String.class)
    public ArrayList<String> yundong;
    @JsonField(name="ziwaixian",type = String.class)
    public ArrayList<String> ziwaixian;

    /**
     * Each list prints through ArrayList.toString as bracketed, comma-separated items; an
     * unassigned list prints as null.
     */
    @Override
    public String toString() {
        return "LifeInfo [chuanyi=" + chuanyi + ", ganmao=" + ganmao
                + ", kongtiao=" + kongtiao + ", wuran=" + wuran + ", xiche="
                + xiche + ", yundong=" + yundong + ", ziwaixian=" + ziwaixian
                + "]";
    }

}

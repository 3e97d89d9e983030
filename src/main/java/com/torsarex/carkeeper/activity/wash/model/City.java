/*
 * Holds a city's code, name and letter in public fields, serializable.
 */
package com.torsarex.carkeeper.activity.wash.model;

import java.io.Serializable;

public class City implements Serializable {
    public String code;
    public CharSequence name;
    public CharSequence letter;
}

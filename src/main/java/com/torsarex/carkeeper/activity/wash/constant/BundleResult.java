/*
 * Holds one integer result code, SUCCESS, with the value 1001.
 */
package com.torsarex.carkeeper.activity.wash.constant;

public class BundleResult {
    public final static int SUCCESS = 1001;
}

/*
 * Declares two native static methods, backed by the ESJniSign library loaded at class
 * initialization.
 */
package com.obvito.lib.utils;

public class ESJniSign {

    static {
        System.loadLibrary("ESJniSign");
    }

    public native static String getSign(String data, long timestamp);

    public native static String getKey(String apiKey, long timestamp);
}

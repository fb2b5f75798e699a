/*
 * Integer division drops the milliseconds: 1700000000999 ms gives "1700000000".
 */
package com.ralretec.union.common.utils;

public class TimeUtil {

    /**
     * The current Unix time in seconds, as text.
     */
    public static String unixTimeString() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}

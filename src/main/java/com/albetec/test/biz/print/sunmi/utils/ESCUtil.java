package com.albetec.test.biz.print.sunmi.utils;

/**
 * ESC/POS commands for printers that take raw data.
 */
public class ESCUtil {
    private static final byte ESC = 0x1B;

    /** ESC E 1: bold on. */
    public static byte[] boldOn() {
        return new byte[]{ESC, 'E', 1};
    }

    /** ESC E 0: bold off. */
    public static byte[] boldOff() {
        return new byte[]{ESC, 'E', 0};
    }
}

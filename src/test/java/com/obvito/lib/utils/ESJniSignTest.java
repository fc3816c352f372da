/*
 * Plain JUnit check that ESJniSign answers through its native library: getSign returns sixteen
 * lowercase hex digits, the same for the same input and time and different when the time moves by
 * one, and getKey differs for different keys.
 */
package com.obvito.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Plain JUnit, so that the native library loads into one class loader only.
 */
public class ESJniSignTest {

    @Test
    public void signAndKeyAnswerThroughTheLibrary() {
        String sign = ESJniSign.getSign("country=de", 1700000000L);
        assertTrue(sign, sign.matches("[0-9a-f]{16}"));
        assertEquals(sign, ESJniSign.getSign("country=de", 1700000000L));
        assertNotEquals(sign, ESJniSign.getSign("country=de", 1700000001L));
        assertNotEquals(ESJniSign.getKey("key", 5L), ESJniSign.getKey("other", 5L));
    }
}

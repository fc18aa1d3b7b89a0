package com.ixrivik.gameleader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rules the login, feedback and list screens rest on. */
public class CommonUtilsTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(CommonUtils.isValidPhoneNumber("13800138000"));
        assertFalse(CommonUtils.isValidPhoneNumber("23800138000"));
        assertFalse(CommonUtils.isValidPhoneNumber("1380013800"));
        assertFalse(CommonUtils.isValidPhoneNumber("138001380001"));
        assertFalse(CommonUtils.isPhoneNumber("1380013800a"));
        assertFalse(CommonUtils.isPhoneNumber(null));
    }

    @Test
    public void gbkLengthCountsChineseAsTwoBytes() {
        assertTrue(CommonUtils.isWithinGbkLength("中文ab", 6));
        assertFalse(CommonUtils.isWithinGbkLength("中文ab", 5));
    }

    @Test
    public void countsFromTenThousandAreShownInWan() {
        assertEquals("9999", StringUtils.formatCount(9999));
        assertEquals("1.0万", StringUtils.formatCount(10000));
        assertEquals("12.3万", StringUtils.formatCount(123456));
    }
}

package org.pelsaria.aomenyou;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.pelsaria.aomenyou.utils.RegexValidateUtil;

/** The phone rule that login, register and the code screens check before any request. */
@RunWith(RobolectricTestRunner.class)
public class RegexValidateUtilTest {
    @Test
    public void phoneNumberRule() {
        assertTrue(RegexValidateUtil.phoneNumberValid("13800000000"));
        assertFalse(RegexValidateUtil.phoneNumberValid("1380000000"));
        assertFalse(RegexValidateUtil.phoneNumberValid("23800000000"));
        assertFalse(RegexValidateUtil.phoneNumberValid("1380000000a"));
    }
}

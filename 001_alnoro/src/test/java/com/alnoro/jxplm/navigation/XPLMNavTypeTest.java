/*
 * Checks that every XPLMNavType survives toInt then fromInt, that the enum holds 13 constants, and
 * that a combined mask or the bit 1 << 12 maps back to XPLM_NAV_UNKNOWN rather than to a single
 * type.
 */
package com.alnoro.jxplm.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alnoro.jxplm.navigation.JXPLMNavigation.XPLMNavType;

import org.junit.jupiter.api.Test;

public class XPLMNavTypeTest {

    @Test
    public void eachSingleBitGivesItsTypeAndAMaskGivesUnknown() {
        for (XPLMNavType t : XPLMNavType.values()) {
            assertEquals(t, XPLMNavType.fromInt(t.toInt()));
        }
        assertEquals(12, XPLMNavType.values().length - 1);
        int mask = XPLMNavType.XPLM_NAV_AIRPORT.toInt() | XPLMNavType.XPLM_NAV_VOR.toInt();
        assertEquals(XPLMNavType.XPLM_NAV_UNKNOWN, XPLMNavType.fromInt(mask));
        assertEquals(XPLMNavType.XPLM_NAV_UNKNOWN, XPLMNavType.fromInt(1 << 12));
    }
}

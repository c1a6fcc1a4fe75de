package com.meituan.android.edfu.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Hex text of bytes, in either case. */
public class HexUtilsTest {

    @Test
    public void upperCaseHexIsEncoded() {
        assertEquals("0AFF", new String(HexUtils.encodeHex(new byte[]{10, -1}, false)));
    }
}

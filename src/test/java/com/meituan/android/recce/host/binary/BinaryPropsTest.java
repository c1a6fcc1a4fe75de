/*
 * Checks the writer and reader of the binary prop format without Android. Known LEB128 encodings
 * are compared byte for byte. A run of mixed values is then written and read back in the same
 * order, each get matching the put at the same position.
 */
package com.meituan.android.recce.host.binary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The binary prop format that Recce pages and the host exchange. */
public class BinaryPropsTest {

    @Test
    public void signedLeb128UsesTheStandardBytes() {
        // LEB128 puts seven bits in each byte, lowest group first, with the top bit set on every
        // byte but the last. -123456 lies inside the 21-bit signed range and outside the 14-bit
        // one, so it takes three bytes.
        assertArrayEquals(new byte[] {(byte) 0xC0, (byte) 0xBB, 0x78},
                new BinWriter().putIntSignedLeb128(-123456).asBytes());
        // 624485 is at least 2^14 and below 2^21, so unsigned it needs three seven-bit groups,
        // hence three bytes.
        assertArrayEquals(new byte[] {(byte) 0xE5, (byte) 0x8E, 0x26},
                new BinWriter().putIntUnsignedLeb128(624485).asBytes());
    }

    @Test
    public void valuesReadBackInOrder() {
        // -1 takes one LEB128 byte and 300, being above 127, takes two. The text is non-ASCII, so
        // its stored length must cover multi-byte characters for the reads after it to line up.
        byte[] data = new BinWriter().putBool(true).putInt(-7).putFloat(1.5f).putIntSignedLeb128(-1)
                .putIntUnsignedLeb128(300).putString("页面").putVecDouble(new double[] {0.25, -2}).asBytes();
        BinReader reader = new BinReader(data);
        assertTrue(reader.getBool());
        assertEquals(-7, reader.getInt());
        // A delta of 0 works because 1.5, 0.25 and -2 are exact in binary floating point.
        assertEquals(1.5f, reader.getFloat(), 0f);
        assertEquals(-1, reader.getIntSignedLeb128());
        assertEquals(300, reader.getIntUnsignedLeb128());
        assertEquals("页面", reader.getString());
        assertArrayEquals(new double[] {0.25, -2}, reader.getVecDouble(), 0);
        // Nothing is left over, so every byte written was consumed by the gets.
        assertFalse(reader.hasRemaining());
    }
}

/*
 * Appends values to a growing in-memory buffer in the byte layout BinReader expects. Each put
 * returns the writer, so calls chain. asBytes copies out everything written so far, and writing
 * may go on after it.
 */
package com.meituan.android.recce.host.binary;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes values for the Recce host in the layout BinReader reads (see there): bool 1 byte, int
 * 4 bytes LE, signed/unsigned LEB128, float/double LE IEEE 754, string = LEB128 length + UTF-8.
 */
public final class BinWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public BinWriter putBool(boolean value) {
        out.write(value ? 1 : 0);
        return this;
    }

    public BinWriter putInt(int value) {
        // ByteArrayOutputStream.write keeps only the low 8 bits, so these four writes emit the int
        // least significant byte first.
        out.write(value);
        out.write(value >>> 8);
        out.write(value >>> 16);
        out.write(value >>> 24);
        return this;
    }

    public BinWriter putFloat(float value) {
        return putInt(Float.floatToIntBits(value));
    }

    public BinWriter putDouble(double value) {
        long bits = Double.doubleToLongBits(value);
        // The low word goes first, so the eight bytes come out little-endian, as getDouble reads
        // them.
        putInt((int) bits);
        return putInt((int) (bits >>> 32));
    }

    public BinWriter putIntSignedLeb128(int value) {
        boolean more = true;
        while (more) {
            int b = value & 0x7f;
            value >>= 7;
            // Stops once the remaining value is pure sign and bit 6 of this byte already carries
            // that sign. -1 gives the single byte 0x7f, while 64 needs 0xc0 0x00 because 0x40
            // alone would read back as -64.
            if ((value == 0 && (b & 0x40) == 0) || (value == -1 && (b & 0x40) != 0)) {
                more = false;
            } else {
                b |= 0x80;
            }
            out.write(b);
        }
        return this;
    }

    public BinWriter putIntUnsignedLeb128(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("negative length: " + value);
        }
        do {
            int b = value & 0x7f;
            value >>>= 7;
            // 300 becomes 0xac 0x02: the low seven bits, 44, with the continuation bit set, then
            // 2.
            out.write(value != 0 ? b | 0x80 : b);
        } while (value != 0);
        return this;
    }

    public BinWriter putString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        putIntUnsignedLeb128(bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public BinWriter putVecDouble(double[] values) {
        putIntUnsignedLeb128(values.length);
        for (double v : values) {
            putDouble(v);
        }
        return this;
    }

    public byte[] asBytes() {
        return out.toByteArray();
    }
}

/*
 * Decodes values from a byte array in sequence through one little-endian ByteBuffer whose position
 * is the read cursor. Every getter moves the cursor forward, so values must be read in the order
 * they were written. Fixed-size reads throw BufferUnderflowException on short data. The LEB128 and
 * length-prefixed readers throw IllegalStateException on encodings that are too long, negative or
 * larger than the bytes left.
 */
package com.meituan.android.recce.host.binary;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the Recce host's binary value stream (props, events, start data), in the layout BinWriter
 * writes: bool = 1 byte (0/1); int = 4 bytes little-endian; signed int = signed LEB128; float =
 * 4-byte little-endian IEEE 754; string = unsigned LEB128 byte length + UTF-8 bytes; double vector
 * = unsigned LEB128 count + 8-byte little-endian doubles. Each getter consumes exactly its value.
 */
public final class BinReader {
    private final ByteBuffer buffer;

    public BinReader(byte[] data) {
        this(data, 0, data.length);
    }

    public BinReader(byte[] data, int offset, int length) {
        // slice makes position 0 fall at the given offset, so position() counts from there. The
        // order is set after slice because a new slice starts out big-endian.
        buffer = ByteBuffer.wrap(data, offset, length).slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    public int position() {
        return buffer.position();
    }

    public boolean hasRemaining() {
        return buffer.hasRemaining();
    }

    public boolean getBool() {
        // Any non-zero byte reads as true.
        return buffer.get() != 0;
    }

    public int getInt() {
        return buffer.getInt();
    }

    public float getFloat() {
        return buffer.getFloat();
    }

    public double getDouble() {
        return buffer.getDouble();
    }

    /** Signed LEB128, at most 5 bytes for a 32-bit value. */
    public int getIntSignedLeb128() {
        int result = 0;
        int shift = 0;
        int b;
        do {
            // Five 7-bit groups cover 32 bits, so a sixth continuation byte is rejected instead of
            // being shifted out of range.
            if (shift >= 35) {
                throw new IllegalStateException("LEB128 value too long at " + buffer.position());
            }
            b = buffer.get() & 0xff;
            result |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        // Sign-extends from bit 6 of the last byte when fewer than 32 bits were filled. The single
        // byte 0x7f gives 0x7f, then -1 << 7 turns it into -1.
        if (shift < 32 && (b & 0x40) != 0) {
            result |= -1 << shift;
        }
        return result;
    }

    /** Unsigned LEB128, used for lengths and counts. */
    public int getIntUnsignedLeb128() {
        int result = 0;
        int shift = 0;
        int b;
        do {
            if (shift >= 35) {
                throw new IllegalStateException("LEB128 value too long at " + buffer.position());
            }
            b = buffer.get() & 0xff;
            result |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        // A five-byte encoding can set bit 31: 0xff 0xff 0xff 0xff 0x0f decodes to -1 as an int,
        // and a length must not be negative.
        if (result < 0) {
            throw new IllegalStateException("negative length at " + buffer.position());
        }
        return result;
    }

    public String getString() {
        int length = getIntUnsignedLeb128();
        // The check runs before allocating, so a corrupt length fails here and no huge array is
        // allocated.
        if (length > buffer.remaining()) {
            throw new IllegalStateException("string of " + length + " bytes exceeds the buffer");
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public double[] getVecDouble() {
        int count = getIntUnsignedLeb128();
        // The long product keeps a count near Integer.MAX_VALUE from wrapping into a small or
        // negative byte count.
        if ((long) count * 8 > buffer.remaining()) {
            throw new IllegalStateException("vector of " + count + " doubles exceeds the buffer");
        }
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = buffer.getDouble();
        }
        return values;
    }
}

/*
 * Parses a raw BLE scan record into service UUIDs, manufacturer data keyed by company id, service
 * data keyed by UUID, and a local name. parse walks the length-type-value structures in order,
 * hands UUID lists to parseUuids, turns 16-, 32- or 128-bit UUIDs into ParcelUuid with toUuid, and
 * copies payloads with copy. Any overrun or exception yields null rather than partial data.
 */
package com.meituan.msi.blelib.util;

import android.os.ParcelUuid;
import android.support.v4.util.SparseArrayCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Fields of a BLE advertising record (length-type-value structures of the scan record). */
public class AdvertiseData {
    /**
     * Tail of the Bluetooth base UUID; a short UUID fills the first eight hex digits, e.g. 0x1234
     * gives 00001234-0000-1000-8000-00805F9B34FB.
     */
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805F9B34FB";

    /**
     * UUIDs from every UUID-list structure in record order; duplicates are kept. The getters
     * return these live collections, not copies.
     */
    private final List<ParcelUuid> serviceUuids = new ArrayList<>();
    /**
     * Keyed by the little-endian company id; a later structure with the same id replaces the
     * earlier payload.
     */
    private final SparseArrayCompat<byte[]> manufacturerData = new SparseArrayCompat<>();
    /**
     * A repeated service UUID keeps only the last payload.
     */
    private final Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
    /**
     * Set from either name structure (0x08 or 0x09); the last one in the record wins, null if
     * none.
     */
    private String localName;

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArrayCompat<byte[]> getManufacturerData() {
        return manufacturerData;
    }

    public Map<ParcelUuid, byte[]> getServiceData() {
        return serviceData;
    }

    public String getLocalName() {
        return localName;
    }

    /** Parses a raw scan record; null when there is none or it is malformed. */
    public static AdvertiseData parse(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        AdvertiseData data = new AdvertiseData();
        int pos = 0;
        try {
            while (pos < scanRecord.length) {
                // Length counts the type byte plus the payload and is read unsigned, so 0x80 means
                // 128, not -128.
                int length = scanRecord[pos++] & 0xFF;
                // A zero length marks padding at the end of the record; what was parsed so far is
                // returned.
                if (length == 0) {
                    break;
                }
                int dataLength = length - 1;
                // If the record ends right after a length byte this read throws, and the catch
                // turns that into null.
                int type = scanRecord[pos++] & 0xFF;
                // A structure claiming more bytes than remain makes the whole record invalid, e.g.
                // a 10-byte record with pos 8 and dataLength 3 gives 11 > 10, so null.
                if (pos + dataLength > scanRecord.length) {
                    return null;
                }
                // AD types from the Bluetooth assigned numbers: 0x02 to 0x07 are UUID lists of 16,
                // 32 and 128 bits, 0x08/0x09 the local name, 0x16, 0x20 and 0x21 service data by
                // UUID size, 0xFF manufacturer data; others are skipped.
                switch (type) {
                    case 0x02:
                    case 0x03:
                        parseUuids(scanRecord, pos, dataLength, 2, data.serviceUuids);
                        break;
                    case 0x04:
                    case 0x05:
                        parseUuids(scanRecord, pos, dataLength, 4, data.serviceUuids);
                        break;
                    case 0x06:
                    case 0x07:
                        parseUuids(scanRecord, pos, dataLength, 16, data.serviceUuids);
                        break;
                    case 0x08:
                    case 0x09:
                        // The checked UnsupportedEncodingException this constructor declares is
                        // covered by the catch below.
                        data.localName = new String(copy(scanRecord, pos, dataLength), "UTF-8");
                        break;
                    case 0x16:
                        // The first two payload bytes are the UUID and the rest the data, e.g.
                        // length 5, type 0x16, bytes 34 12 AA BB give UUID 0x1234 and data AA BB.
                        data.serviceData.put(toUuid(scanRecord, pos, 2), copy(scanRecord, pos + 2, dataLength - 2));
                        break;
                    case 0x20:
                        data.serviceData.put(toUuid(scanRecord, pos, 4), copy(scanRecord, pos + 4, dataLength - 4));
                        break;
                    case 0x21:
                        data.serviceData.put(toUuid(scanRecord, pos, 16), copy(scanRecord, pos + 16, dataLength - 16));
                        break;
                    case 0xFF:
                        // Company id is the first two payload bytes, little-endian: 34 12 gives
                        // 0x1234; the remaining bytes are the data.
                        int id = ((scanRecord[pos + 1] & 0xFF) << 8) | (scanRecord[pos] & 0xFF);
                        data.manufacturerData.put(id, copy(scanRecord, pos + 2, dataLength - 2));
                        break;
                    default:
                        break;
                }
                // Advances by the payload length whatever the type, which is how unknown types are
                // skipped.
                pos += dataLength;
            }
            return data;
        } catch (Exception e) {
            // Any failure, such as reading past the array, discards every parsed field.
            return null;
        }
    }

    /**
     * Takes whole UUIDs while enough bytes remain; a trailing partial one is ignored, e.g. 5 bytes
     * of 16-bit UUIDs give two UUIDs and drop one byte.
     */
    private static void parseUuids(byte[] record, int pos, int length, int uuidLength, List<ParcelUuid> out) {
        while (length >= uuidLength) {
            out.add(toUuid(record, pos, uuidLength));
            pos += uuidLength;
            length -= uuidLength;
        }
    }

    /** 16- and 32-bit UUIDs are little-endian short forms of the Bluetooth base UUID. */
    private static ParcelUuid toUuid(byte[] record, int pos, int uuidLength) {
        // 128-bit UUIDs are stored little-endian: bytes 0 to 7 build the low half and bytes 8 to
        // 15 the high half, each with byte i at bit 8*i.
        if (uuidLength == 16) {
            long lsb = 0;
            long msb = 0;
            for (int i = 0; i < 8; i++) {
                lsb |= (long) (record[pos + i] & 0xFF) << (8 * i);
                msb |= (long) (record[pos + 8 + i] & 0xFF) << (8 * i);
            }
            return new ParcelUuid(new UUID(msb, lsb));
        }
        // Bytes 34 12 give value 0x1234, formatted as 00001234 before the suffix is added.
        long value = 0;
        for (int i = 0; i < uuidLength; i++) {
            value |= (long) (record[pos + i] & 0xFF) << (8 * i);
        }
        return ParcelUuid.fromString(String.format("%08X", value) + BASE_UUID_SUFFIX);
    }

    /**
     * A negative length, from a structure shorter than its UUID or company id, becomes an empty
     * array; reading past the record end throws and parse returns null.
     */
    private static byte[] copy(byte[] record, int pos, int length) {
        byte[] out = new byte[Math.max(length, 0)];
        System.arraycopy(record, pos, out, 0, out.length);
        return out;
    }
}

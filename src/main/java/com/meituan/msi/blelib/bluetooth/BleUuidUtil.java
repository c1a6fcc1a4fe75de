/*
 * Turns Bluetooth UUID strings into java.util.UUID values. It accepts the full 36-character form,
 * 32 bare hex digits, or 16- and 32-bit short forms, which it expands onto the Bluetooth Base
 * UUID. toUuid tries UUID.fromString first. Failing that, it strips the dashes and decodes the
 * rest through hexToBytes, then picks the build path by the decoded byte count.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class BleUuidUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4625695778102484937L);
    }

    /**
     * The Bluetooth Base UUID is 00000000-0000-1000-8000-00805F9B34FB.
     */
    public static final UUID baseUuid = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");

    /**
     * Reads two hex digits per byte, high nibble first, so it expects an even number of hex
     * characters; "180D" gives {0x18, 0x0D}.
     */
    public static byte[] hexToBytes(String hex) {
        Object[] args = {hex};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15937217)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15937217);
        }
        int l = hex.length();
        byte[] data = new byte[l / 2];
        for (int i = 0; i < l; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    public static UUID toUuid(String strUuid) {
        Object[] args = {strUuid};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6298340)) {
            return (UUID) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6298340);
        }
        // Only strings exactly as long as the canonical form are parsed directly; if parsing
        // throws, the same string still goes through the hex path below.
        if (baseUuid.toString().length() == strUuid.length()) {
            try {
                UUID result = UUID.fromString(strUuid);
                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
                // using the full uuid failed, fall back to the shortened form
            }
        }

        byte[] uuidBytes = BleUuidUtil.hexToBytes(strUuid.replaceAll("-", ""));
        long shortUuidLength = uuidBytes.length;
        // Only 2, 4 or 16 bytes pass, which means 4, 8 or 32 hex digits once the dashes are
        // removed.
        if (shortUuidLength != 2 && shortUuidLength != 4 && shortUuidLength != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + shortUuidLength);
        }

        if (shortUuidLength == 16) {
            // full 128-bit uuid, build it manually
            ByteBuffer buffer = ByteBuffer.wrap(uuidBytes).order(ByteOrder.BIG_ENDIAN);
            long high = buffer.getLong(0);
            long low = buffer.getLong(8);
            return new UUID(high, low);
        } else {
            long shortUuid;
            if (shortUuidLength == 2) {
                shortUuid = (uuidBytes[1] & 0xFFL) + ((uuidBytes[0] & 0xFFL) << 8);
            } else {
                shortUuid = ((uuidBytes[3] & 0xFFL) + ((uuidBytes[2] & 0xFFL) << 8) + ((uuidBytes[1] & 0xFFL) << 16) + ((uuidBytes[0] & 0xFFL) << 24));
            }

            // The short value fills the top 32 bits of the base UUID. For "180D", 0x180D << 32 is
            // added, so msb becomes 0x0000180D00001000 and the result is
            // 0000180D-0000-1000-8000-00805F9B34FB.
            long msb = baseUuid.getMostSignificantBits() + (shortUuid << 32);
            long lsb = baseUuid.getLeastSignificantBits();
            return new UUID(msb, lsb);
        }
    }
}

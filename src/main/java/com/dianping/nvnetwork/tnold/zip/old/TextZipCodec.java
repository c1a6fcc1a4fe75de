/*
 * Turns received bytes into a String without decompressing them. It records the byte count for a
 * later drainStats call, which returns it and then clears it, and the counters are per instance as
 * in the raw codec.
 */
package com.dianping.nvnetwork.tnold.zip.old;

import com.dianping.nvnetwork.tnold.zip.StringZipCodec;
import com.dianping.nvnetwork.tnold.zip.ZipStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextZipCodec implements StringZipCodec {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int inputLength;
    public int outputLength;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4962997502033511666L);
    }

    public TextZipCodec() {
        // Robust hot-patch hook
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12880954)) {
            PatchProxy.accessDispatch(args, this, redirect, 12880954);
            return;
        }
        inputLength = 0;
        outputLength = 0;
    }

    @Override
    public String decodeString(int zipMode, boolean encrypted, byte[] input) throws Exception {
        Object[] args = {Integer.valueOf(zipMode), Byte.valueOf(encrypted ? (byte) 1 : (byte) 0), input};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14338748)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 14338748);
        }
        // Null or empty input returns an empty string without touching the counters, so a
        // following drain still reports what the previous decode set, or 0 if a drain already ran.
        if (input == null || input.length == 0)
            return "";
        inputLength = input.length;
        outputLength = input.length;
        // The bytes are decoded with the platform default charset, and both counters hold the byte
        // length. For example, under a UTF-8 default, 6 bytes that decode to two CJK characters
        // still record 6 and 6.
        return new String(input);
    }

    @Override
    public ZipStats drainStats() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14466839)) {
            return (ZipStats) PatchProxy.accessDispatch(args, this, redirect, 14466839);
        }
        // Taking the snapshot first and then zeroing means each decode is reported only once.
        ZipStats stats = new ZipStats(inputLength, outputLength);
        inputLength = 0;
        outputLength = 0;
        return stats;
    }
}

/*
 * Identity codec that returns its input unchanged while recording byte counts, which drainStats
 * hands out once and then clears. The counts live in per-instance fields, so calling encode and
 * then drainStats reports exactly one payload.
 */
package com.dianping.nvnetwork.tnold.zip.old;

import com.dianping.nvnetwork.tnold.zip.ZipCodec;
import com.dianping.nvnetwork.tnold.zip.ZipStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RawZipCodec implements ZipCodec {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int inputLength;
    public int outputLength;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7709777212764663994L);
    }

    public RawZipCodec() {
        // Robust hot-patch hook
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16702458)) {
            PatchProxy.accessDispatch(args, this, redirect, 16702458);
            return;
        }
        inputLength = 0;
        outputLength = 0;
    }

    @Override
    public byte[] encode(int zipMode, boolean encrypted, byte[] input) throws Exception {
        // Input and output lengths are equal because nothing is transformed, and a null input
        // throws NullPointerException here. Each call overwrites the counts rather than adding to
        // them, so two encodes before a drain report only the second.
        inputLength = input.length;
        outputLength = input.length;
        return input;
    }

    @Override
    public ZipStats drainStats() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1574692)) {
            return (ZipStats) PatchProxy.accessDispatch(args, this, redirect, 1574692);
        }
        // Because the counts are zeroed after the snapshot, a second drain without an encode in
        // between reports 0 and 0.
        ZipStats stats = new ZipStats(inputLength, outputLength);
        inputLength = 0;
        outputLength = 0;
        return stats;
    }
}

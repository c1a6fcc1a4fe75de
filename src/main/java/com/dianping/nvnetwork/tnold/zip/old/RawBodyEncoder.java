/*
 * Hands a request's body bytes through unchanged as the payload and reports the shared default
 * statistics.
 */
package com.dianping.nvnetwork.tnold.zip.old;

import com.dianping.nvnetwork.RequestData;
import com.dianping.nvnetwork.tnold.zip.BodyEncoder;
import com.dianping.nvnetwork.tnold.zip.ZipDefaults;
import com.dianping.nvnetwork.tnold.zip.ZipStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RawBodyEncoder implements BodyEncoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-5610240011640177126L);
    }

    @Override
    public byte[] extractBody(RequestData request, boolean encrypted) throws Exception {
        // Robust hot-patch hook
        Object[] args = {request, Byte.valueOf(encrypted ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6441470)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, 6441470);
        }
        // The request's own array is returned, not a copy, so later writes into request.body's
        // contents show up in what the caller holds. A null body comes back as null.
        return request.body;
    }

    @Override
    public ZipStats getDefaultStats() {
        return ZipDefaults.DEFAULT_STATS;
    }

}

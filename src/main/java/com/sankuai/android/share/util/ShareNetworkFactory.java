/*
 * Stateless singleton that adapts the kernel's named call factory to RawCallFactory for the share
 * clients.
 */
package com.sankuai.android.share.util;

import com.sankuai.meituan.kernel.net.NetFactoryHolder;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

/** The share SDK's network: the kernel's "oknv" call factory (Shark with HTTP fail-over), looked up per call. */
public final class ShareNetworkFactory implements RetrofitRaw.RawCallFactory {
    private static final ShareNetworkFactory INSTANCE = new ShareNetworkFactory();

    public static ShareNetworkFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public RetrofitRaw get(Request request) {
        // The factory is looked up on every request, so a factory replaced in NetFactoryHolder
        // takes effect without rebuilding the clients.
        return NetFactoryHolder.get().createCallByName("oknv").get(request);
    }
}

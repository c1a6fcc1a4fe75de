/*
 * Supplies device fingerprint fields to the DFP library through one shared instance: business,
 * dpid and source return the fixed string "DP", optional returns an empty string, and the other
 * four methods each read one key from a TalmeTia property store.
 */
package com.talmetia.android.wrapper.mtguard;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.talmetia.TalmeTiaProxy;

public class MtguardDfpInfoProvider implements DFPInfoProvider {
    public static final DFPInfoProvider instance = new MtguardDfpInfoProvider();

    @Override
    public String business() {
        return "DP";
    }

    @Override
    public String dpid() {
        return "DP";
    }

    @Override
    public String source() {
        return "DP";
    }

    @Override
    public String getPushToken() {
        // The store is looked up again on every call rather than cached, so a token stored later
        // is seen; "" is passed as the default for a missing key.
        return TalmeTiaProxy.INSTANCE.getService("push").get("pushToken", "");
    }

    @Override
    public String optional() {
        return "";
    }

    @Override
    public String getChannel() {
        return TalmeTiaProxy.INSTANCE.getService("build").get("channel", "");
    }

    @Override
    public String getMagicNumber() {
        return TalmeTiaProxy.INSTANCE.getService("service").get("mtguardMagicNumber", "");
    }

    @Override
    public String getUUID() {
        return TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");
    }
}

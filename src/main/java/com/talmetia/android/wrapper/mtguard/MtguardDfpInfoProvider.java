package com.talmetia.android.wrapper.mtguard;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.talmetia.d_2;

/**
 * Supplies device-fingerprint inputs, read from the shared property areas on each call.
 */
public class MtguardDfpInfoProvider implements DFPInfoProvider {
    /**
     * One shared instance; the class holds no state of its own.
     */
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
        // Empty string when no push token has been stored yet.
        return d_2.c.b("push").a("pushToken", "");
    }

    @Override
    public String optional() {
        return "";
    }

    @Override
    public String getChannel() {
        return d_2.c.b("build").a("channel", "");
    }

    @Override
    public String getMagicNumber() {
        // Read on every call, so a value set later in the service area is still picked up.
        return d_2.c.b("service").a("mtguardMagicNumber", "");
    }

    @Override
    public String getUUID() {
        return d_2.c.b("device").a("uuid", "");
    }
}

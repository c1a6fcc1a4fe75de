package com.meituan.android.common.dfingerprint;

/** The app-side values the device fingerprint is built from (business, ids, channel, push token). */
public interface DFPInfoProvider {
    String business();

    String dpid();

    String source();

    String getPushToken();

    String optional();

    String getChannel();

    String getMagicNumber();

    String getUUID();
}

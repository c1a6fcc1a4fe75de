/*
 * Like DefaultNetConfig, enableShark is final and returns false. INetFactory.createStreamCall
 * takes this type, so the two configs cannot be swapped for each other.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 网络请求配置 - 不支持 shark 的情况
 */
public abstract class SharkFreeNetConfig extends NetConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final boolean enableShark() {
        return false;
    }
}

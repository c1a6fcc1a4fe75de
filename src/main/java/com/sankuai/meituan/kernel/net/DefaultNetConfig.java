/*
 * NetConfig base whose enableShark is final and returns false, so subclasses cannot switch it on.
 * INetFactory.createRawCall takes this type.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 网络请求配置 - 不支持 shark 的情况
 */
public abstract class DefaultNetConfig extends NetConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final boolean enableShark() {
        return false;
    }
}

/*
 * Per-client options with overridable defaults. enableOkMock is the only flag that defaults to
 * true and the other flags default to false. getRxInterceptors returns null, and onOkHttpBuild
 * leaves the OkHttp builder untouched.
 */
package com.sankuai.meituan.kernel.net;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

import okhttp3.OkHttpClient;

/**
 * 网络请求配置
 */
public abstract class NetConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enableRisk() {
        return false;
    }

    public boolean enableShark() {
        return false;
    }

    public boolean disableStatistics() {
        return false;
    }

    public boolean enableOkMock() {
        return true;
    }

    public boolean enableMock() {
        return false;
    }

    /**
     * Returns null rather than an empty array by default, so readers need a null check.
     */
    public Object[] getRxInterceptors() {
        return null;
    }

    /**
     * Hook that receives the OkHttpClient.Builder so subclasses can add settings to it; the
     * default adds none.
     */
    public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {}
}

/*
 * Hands out one shared raw call factory, created lazily on the first request.
 */
package com.meituan.elsa.netservice;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.singleton.RawCallFactorySingleton;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

/**
 * 提供一个全局的 Call.Factory 方便调用者使用。
 */

@Keep
public class CallFactory {

    public static RetrofitRaw.RawCallFactory sCallFactory;

    public static RetrofitRaw.RawCallFactory getInstance(Context context) {
        // The outer check skips locking once the factory is set, and the inner check stops a
        // second creation when two threads race past the first check.
        if (sCallFactory == null) {
            synchronized (CallFactory.class) {
                if (sCallFactory == null) {
                    sCallFactory = RawCallFactorySingleton.getInstance("oknv");
                }
            }
        }
        return sCallFactory;
    }
}

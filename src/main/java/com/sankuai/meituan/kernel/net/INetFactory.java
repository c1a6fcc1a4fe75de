/*
 * Declares global setup through init and isInitialized, plus creators for call factories.
 * Factories can be built from a NetConfig, from a request name, or from one of the two config
 * subtypes whose enableShark is fixed to false.
 */
package com.sankuai.meituan.kernel.net;

import android.support.annotation.NonNull;

import com.sankuai.meituan.retrofit2.raw.DefaultRawCall;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.sankuai.meituan.retrofit2.raw.StreamCall;

public interface INetFactory {

    boolean isInitialized();

    // 全局初始化
    void init(NetParamsBuilder builder);

    // 创建默认 Call
    RetrofitRaw.RawCallFactory createCall(@NonNull NetConfig config);

    //通过请求Name创建Call
    RetrofitRaw.RawCallFactory createCallByName(String name);

    StreamCall.Factory createStreamCall(@NonNull SharkFreeNetConfig config);

    DefaultRawCall.Factory createRawCall(@NonNull DefaultNetConfig config);
}

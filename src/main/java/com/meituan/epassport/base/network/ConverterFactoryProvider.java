/*
 * One Gson instance is shared, but each get() call wraps it in a new converter factory.
 */
package com.meituan.epassport.base.network;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/** Gives the SDK's Retrofit clients a Gson converter for reply bodies. */
public enum ConverterFactoryProvider {
    INSTANCE;

    private final Gson gson = new Gson();

    public Converter.Factory get() {
        return GsonConverterFactory.create(gson);
    }
}

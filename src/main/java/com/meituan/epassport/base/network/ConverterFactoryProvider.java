package com.meituan.epassport.base.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Gives the SDK's Retrofit clients a Gson converter for reply bodies. */
public enum ConverterFactoryProvider {
    INSTANCE;

    private final Gson gson = new Gson();

    public Converter.Factory get() {
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                return (Converter<ResponseBody, Object>) body -> {
                    try (Reader reader = body.charStream()) {
                        return adapter.fromJson(reader);
                    } catch (RuntimeException e) {
                        throw new IOException("passport reply could not be parsed", e);
                    }
                };
            }
        };
    }
}

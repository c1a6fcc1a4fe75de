/*
 * Turns a request body parameter declared as a JsonElement type into a JSON request body; every
 * other type gets no converter from this factory.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.convertor;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Sends a JsonElement body (NeoRequestService.postJson) as its JSON text.
 */
public class JsonConverterFactory extends Converter.Factory {

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // A parameterized type is not a Class and is refused too; the null answer leaves such
        // types to the other converters.
        if (!(type instanceof Class) || !JsonElement.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        return new Converter<JsonElement, RequestBody>() {
            @Override
            public RequestBody convert(JsonElement value) {
                // The element's compact JSON text is sent, so JsonNull is sent as the body null.
                return RequestBodyBuilder.build(value.toString(), "application/json; charset=UTF-8");
            }
        };
    }
}

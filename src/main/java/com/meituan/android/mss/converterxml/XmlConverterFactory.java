/*
 * Supplies Retrofit converters for XML bodies, choosing one by the declared type. Each factory
 * method first hands its arguments to PatchProxy and returns the dispatched result when PatchProxy
 * reports support for that method id. Otherwise, a type that is a plain Class gets a new
 * XmlRequestBodyConverter, or an XmlResponseBodyConverter bound to that class. Any other Type gets
 * null, meaning this factory declines it.
 */
package com.meituan.android.mss.converterxml;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 老版本的XmlConverter实现。
 */
@Deprecated
public final class XmlConverterFactory extends Converter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8772828984960256255L);
    }

    /**
     * No state is held, so every call builds a fresh factory unless PatchProxy dispatches the
     * call.
     */
    public static XmlConverterFactory create() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8393564)) {
            return (XmlConverterFactory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8393564);
        }
        return new XmlConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        Object[] args = {type, parameterAnnotations, methodAnnotations, retrofit};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9418067)) {
            return (Converter) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9418067);
        }
        // Parameterized or wildcard types such as List<Part> are not Class instances, so they fall
        // through to null.
        if(type instanceof Class) {
            return new XmlRequestBodyConverter<>();
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Object[] args = {type, annotations, retrofit};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11484643)) {
            return (Converter) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11484643);
        }
        // The converter keeps this class and instantiates it reflectively for each response it
        // parses.
        if(type instanceof Class) {
            Class<?> responseClass = (Class<?>)type;
            return new XmlResponseBodyConverter<>(responseClass);
        }
        return null;
    }
}

/*
 * Each Factory method covers one direction: response body to object, object to request body, or
 * object to string. All three return null by default, so a factory overrides only the directions
 * it supports.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/** Converts objects to and from their HTTP representation. */
public interface Converter<F, T> {

    /**
     * Conversion failures reach the caller as IOException.
     */
    T convert(F value) throws IOException;

    /** Creates converters for types a Retrofit instance meets. */
    abstract class Factory {
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }

        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }
    }
}

/*
 * Lets a service method return something other than a Call: a Factory picks an adapter for each
 * return type, and that adapter wraps the Call.
 */
package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Adapts a {@link Call} to the return type of a service method. */
public interface CallAdapter<R, T> {

    /**
     * The body type the Call is converted to, as opposed to the method's own return type.
     */
    Type responseType();

    T adapt(Call<R> call);

    /** Creates call adapters for return types a Retrofit instance meets. */
    abstract class Factory {
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            return Utils.getParameterUpperBound(index, type);
        }

        protected static Class<?> getRawType(Type type) {
            return Utils.getRawType(type);
        }
    }
}

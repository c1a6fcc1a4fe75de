/*
 * Looks up, by reflection, the first actual type argument that an object's runtime class gives a
 * chosen generic interface, and holds two fixed lists of classes that other code can match types
 * against.
 */
package com.meituan.android.recce.common.bridge.request.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Util class for fetching generic types.
 */
public class GenericTypeResolver {

    /**
     * 获得某个类型的某个泛型类的实际类型
     * 注：假设只有一个泛型参数
     */
    public static Type resolveTypeArgument(final Object object, final Class<?> genericClass) {
        if (object == null) {
            return null;
        }
        // 获得该实例的类型实现的泛型接口
        final Type[] genericInterfaces = object.getClass().getGenericInterfaces();
        // Only interfaces declared directly by the runtime class are searched; one reached through
        // a superclass or another interface isn't seen and gives null.
        if (genericInterfaces.length > 0) {
            for (final Type type : genericInterfaces) {
                if (type instanceof ParameterizedType) {
                    final ParameterizedType parameterizedType = (ParameterizedType) type;
                    // 如果此类型实现了 genericClass，则获取这个泛型参数的实际类型
                    if (parameterizedType.getRawType() == genericClass && parameterizedType.getActualTypeArguments().length != 0) {
                        // For a class declared as implementing Callback<String>, passing
                        // Callback.class returns String.
                        return parameterizedType.getActualTypeArguments()[0];
                    }
                }
            }
        }
        return null;
    }

    public static final List<Class> intClasses = Arrays.asList(int.class, Integer.class);
    public static final List<Class> numericClasses = Arrays.asList(
            int.class,
            long.class,
            float.class,
            double.class);
}

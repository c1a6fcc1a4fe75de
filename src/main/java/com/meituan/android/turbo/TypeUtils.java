/*
 * Reduces reflection Types to plain classes and pulls out their type arguments and array component
 * types. This lets callers treat Class, parameterized, generic array, wildcard and type variable
 * forms alike.
 */
package com.meituan.android.turbo;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * 类型工具：取原始类、泛型参数和数组元素类型
 */
public final class TypeUtils {

    private TypeUtils() {
    }

    public static Class getRawType(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        } else if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            // A generic array has no Class object of its own, so an empty array of the component's
            // raw class is created to obtain one; for example, List<String>[] gives List[].class.
            return java.lang.reflect.Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else if (type instanceof WildcardType) {
            // A wildcard resolves to its first upper bound, which is Object for an unbounded ?.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof TypeVariable) {
            // Type variables are not resolved against their declaration and fall back to Object.
            return Object.class;
        }
        throw new IllegalArgumentException("Unsupported type: " + type);
    }

    /** 参数化类型的泛型参数；原始类型没有参数，返回空数组 */
    public static Type[] getTypeArguments(Type type) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments();
        }
        return new Type[0];
    }

    public static Type getComponentType(Type type) {
        if (type instanceof GenericArrayType) {
            return ((GenericArrayType) type).getGenericComponentType();
        }
        // For a plain class this gives null unless the class is an array. A parameterized type's
        // raw class is never an array, so it also gives null.
        return getRawType(type).getComponentType();
    }
}

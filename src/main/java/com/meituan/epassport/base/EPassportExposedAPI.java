/*
 * Marker annotation with source retention: the compiler discards it, so it is visible only in
 * source and never through reflection.
 */
package com.meituan.epassport.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记那些需要被外部使用的API
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.LOCAL_VARIABLE})
public @interface EPassportExposedAPI {
    // Optional note; callers may omit it.
    String value() default "";
}

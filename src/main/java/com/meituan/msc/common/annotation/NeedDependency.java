/*
 * Runtime-retained type annotation that lists the classes a type depends on, readable through
 * reflection.
 */
package com.meituan.msc.common.annotation;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Keep
public @interface NeedDependency {
    Class<?>[] value();
}

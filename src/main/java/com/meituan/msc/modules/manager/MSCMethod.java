/*
 * Method marker kept at runtime for reflection. Calls are asynchronous unless isSync is set.
 */
package com.meituan.msc.modules.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a module method the service JS may call; isSync for calls that return a value. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MSCMethod {
    boolean isSync() default false;
}

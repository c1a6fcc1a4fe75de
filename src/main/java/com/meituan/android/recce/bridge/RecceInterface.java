/*
 * Runtime-retained method annotation naming a method's parameters and results; both lists default
 * to empty.
 */
package com.meituan.android.recce.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RecceInterface {
    String[] paramsList() default {};

    String[] resultList() default {};
}

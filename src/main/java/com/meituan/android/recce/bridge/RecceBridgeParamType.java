/*
 * Runtime-retained method annotation, so reflection can read the typeList of parameter classes
 * from an annotated method.
 */
package com.meituan.android.recce.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RecceBridgeParamType {
    Class<?>[] typeList();
}

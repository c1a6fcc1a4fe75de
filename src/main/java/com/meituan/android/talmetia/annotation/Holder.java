/*
 * Marker annotation for types that is kept only in source and dropped by the compiler.
 */
package com.meituan.android.talmetia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface Holder {
}

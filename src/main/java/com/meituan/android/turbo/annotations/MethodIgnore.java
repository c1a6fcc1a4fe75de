/*
 * Type-level annotation, kept in class files but not visible at runtime, that carries an array of
 * JsBridgeHost values named methodName.
 */
package com.meituan.android.turbo.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface MethodIgnore {

    JsBridgeHost[] methodName();

}

/*
 * Runtime annotation read by reflection to register a component view. docName defaults to empty
 * and type to ComponentType.NATIVE. property and invokeParamType default to Object.class when no
 * bean class is given.
 */
package com.meituan.msi.annotations;

import com.meituan.msi.bean.ComponentType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an IMsiComponent view class with its component name and property bean. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MsiComponent {
    String name();

    String docName() default "";

    Class<?> property() default Object.class;

    ComponentType type() default ComponentType.NATIVE;

    Class<?> invokeParamType() default Object.class;
}

package com.meituan.android.talmetia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a builder or initializer parameter to be filled from a property; kept in class files but
 * not at runtime.
 */
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.CLASS)
public @interface AutoWired {

    // Empty by default, which means no such name is given.
    String appSupplyOnlyName() default "";

    /**
     * an unique id for the property value.
     */
    String id();

    /**
     * if the property is optional.
     * default is false
     */
    boolean optional() default false;

    /**
     * the key of the property value.
     */
    String propKey() default "";

    /**
     * specify the property area.
     */
    String propArea() default "";
}

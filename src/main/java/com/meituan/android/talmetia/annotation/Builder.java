package com.meituan.android.talmetia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a constructor or method that builds a property value; class retention, so reflection
 * cannot read it.
 */
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface Builder {

    /**
     * <p>if the builder relies on the output of other Initializers,
     * or need order the builder.</p>
     * <p>
     * default: need no order, and no dependencies
     */
    String[] dependsInitIds() default {};

    /**
     * the id of property decl.
     */
    String id();

    /**
     * property name. this is the name of input parameter.
     */
    String targetParameter();

    /**
     * the method for build the value.
     */
    String targetMethod();

    /**
     * the type of target.
     */
    Class<?> targetType();
}

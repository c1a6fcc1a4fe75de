/*
 * Runtime field annotation; a field that sets none of required, in, min or max is not constrained.
 */
package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Validation rule of a request field, checked by GsonUtils2.parse before the API runs. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MsiParamChecker {
    boolean required() default false;

    /** Allowed values (compared as strings); empty means any. */
    String[] in() default {};

    /**
     * This is -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive double.
     * Together with max, the defaults admit every finite number.
     */
    double min() default -Double.MAX_VALUE;

    double max() default Double.MAX_VALUE;

    /** Element class of a generic collection field. */
    Class<?> genericClass() default Object.class;
}

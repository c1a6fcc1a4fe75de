/*
 * Marks the privacy permission ids needed by a type, method, constructor or field. With CLASS
 * retention the marks are not visible through reflection at runtime.
 */
package com.meituan.android.privacy.interfaces;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the privacy permission ids (e.g. "Camera", "Storage.write") an interface or method needs. */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface RequiresPermission {
    String[] value() default {};

    String[] partOf() default {};

    String[] allOf() default {};
}

/*
 * Class-retained annotation taking one required string, allowed on types, methods, fields and
 * constructors.
 */
package com.meituan.android.recce.views.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source marker of the Recce view layer (kept for readers; no runtime effect).
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface ThreadConfined {
    // Because the member is named value, a use may pass it bare, without writing value =.
    String value();
}

/*
 * Class-retained annotation: it reaches class files for analysis tools, but reflection cannot see
 * it at runtime.
 */
package com.meituan.android.recce.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tells static analysis which warnings a member knowingly triggers (no runtime effect).
 */
@Retention(RetentionPolicy.CLASS)
public @interface RecceSuppressFBWarnings {
    String[] value() default {};
}

/*
 * Marker annotation kept in class files (CLASS retention) but not visible by reflection at
 * runtime.
 */
package com.meituan.android.cashier.bridge.paybase.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tells static analysis which warnings a member knowingly triggers (no runtime effect).
 */
@Retention(RetentionPolicy.CLASS)
public @interface MTPaySuppressFBWarnings {
    /**
     * Identifiers of the warnings to suppress; empty by default.
     */
    String[] value() default {};
}

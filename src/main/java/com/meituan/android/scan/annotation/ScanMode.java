/*
 * Source-only marker annotation with no members, discarded at compile time.
 */
package com.meituan.android.scan.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScanMode {
}

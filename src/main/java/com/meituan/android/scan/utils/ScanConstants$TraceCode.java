/*
 * Member-less annotation that is kept in class files but not visible at runtime.
 */
package com.meituan.android.scan.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.CLASS)
public @interface ScanConstants$TraceCode {
}

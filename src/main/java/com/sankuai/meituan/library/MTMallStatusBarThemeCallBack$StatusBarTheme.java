/*
 * Annotation with no members and source-level retention, so it cannot be seen through reflection
 * at runtime.
 */
package com.sankuai.meituan.library;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MTMallStatusBarThemeCallBack$StatusBarTheme {}

/*
 * Source-only annotation with no members; the compiler discards it after compiling.
 */
package com.sankuai.waimai.mach.manager_new.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PresetLoadException$ErrorType {}

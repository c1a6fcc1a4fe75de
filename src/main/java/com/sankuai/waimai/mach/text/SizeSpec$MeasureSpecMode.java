/*
 * Annotation with no members and SOURCE retention, so it exists only in source.
 */
package com.sankuai.waimai.mach.text;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SizeSpec$MeasureSpecMode {
}

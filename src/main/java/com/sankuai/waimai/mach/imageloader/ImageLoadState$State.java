/*
 * Annotation with no members and source retention, so it is not kept in class files.
 */
package com.sankuai.waimai.mach.imageloader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ImageLoadState$State {}

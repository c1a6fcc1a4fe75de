/*
 * Source-retained annotation with no members; it is dropped at compile time and keeps no runtime
 * data.
 */
package com.meituan.android.mrn.component.list.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MListConstant$LayoutManagerType {
}

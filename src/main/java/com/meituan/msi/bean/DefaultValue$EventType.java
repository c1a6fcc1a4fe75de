/*
 * Marker annotation with no elements and source retention, so reflection cannot read it at run
 * time.
 */
package com.meituan.msi.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DefaultValue$EventType {
}

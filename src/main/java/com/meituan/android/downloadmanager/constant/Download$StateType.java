/*
 * Marks parameters, fields and local variables that hold a download state; SOURCE retention keeps
 * it out of compiled classes.
 */
package com.meituan.android.downloadmanager.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.SOURCE)
public @interface Download$StateType {
}

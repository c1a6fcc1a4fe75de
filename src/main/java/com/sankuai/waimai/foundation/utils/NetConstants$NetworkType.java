/*
 * Member-less annotation whose SOURCE retention keeps it out of compiled classes.
 */
package com.sankuai.waimai.foundation.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NetConstants$NetworkType {
}

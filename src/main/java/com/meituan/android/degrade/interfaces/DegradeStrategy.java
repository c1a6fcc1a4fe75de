/*
 * String constants naming degrade strategies; SOURCE retention means the annotation itself is
 * discarded after compilation while the constants remain usable.
 */
package com.meituan.android.degrade.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DegradeStrategy {
    String SPARSE = "SPARSE";
    String AGGREGATE = "AGGREGATE";
    String REMOVE = "REMOVE";
    String REPLACE = "REPLACE";
    String DEFAULT = "DEFAULT";
    String DELAY = "DELAY";
}

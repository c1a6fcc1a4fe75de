/*
 * String constants naming UI technology stacks, grouped in a source-retention annotation so they
 * are not kept in class files.
 */
package com.meituan.metrics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TechStack {
    String MMP = "mmp";
    String MACH = "mach";
    String MRN = "mrn";
    String MSC_NATIVE = "mp-native";
    String MSC_WEBVIEW = "mp-webview";
    String MSC_REACT_NATIVE = "react-native";
    String NATIVE = "native";
    String OTHERS = "others";
    String KNB = "knb";
    String TITANS = "Titans";
    String PICASSO = "picasso";
}

/*
 * Plain holder of container settings; each boxed field stays null when unset.
 */
package com.meituan.android.mrn.container;

import android.support.annotation.Keep;

@Keep
public class MRNContainerConfig {
    public Integer softInputMode;
    public Boolean useSystemFontConfiguration;
    public String statusBarColor;
}

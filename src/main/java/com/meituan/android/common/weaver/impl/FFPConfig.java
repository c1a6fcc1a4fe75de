/*
 * Subclasses supply a non-null key; FFPInitializer.getConfigKey reads it to register the remote
 * rules.
 */
package com.meituan.android.common.weaver.impl;

import android.support.annotation.NonNull;

/** The app's page-render (FFP) settings: getConfigKey() names the remote config (Horn key) the FFP rules come from. */
public abstract class FFPConfig {
    @NonNull
    public abstract String getConfigKey();
}

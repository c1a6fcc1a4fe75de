/*
 * Adds a name to a ReactPackage so a package of modules can be looked up by that string.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.ReactPackage;

/**
 * A named package of native modules that a bundle can ask for by name.
 */
public interface ModuleConfig extends ReactPackage {
    String getName();
}

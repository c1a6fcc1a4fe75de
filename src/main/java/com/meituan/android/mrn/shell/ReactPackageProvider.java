/*
 * Supplies a list of ReactPackage instances through a single getter.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;

import java.util.List;

public interface ReactPackageProvider {
    List<ReactPackage> getPackages();
}

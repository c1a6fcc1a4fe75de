/*
 * Supplies the React Native packages to register, via getPackages.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;

import java.util.List;

public interface MRNPackageProvider {
  List<ReactPackage> getPackages();
}

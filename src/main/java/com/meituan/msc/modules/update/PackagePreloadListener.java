package com.meituan.msc.modules.update;

/** Told the outcome of a package preload (UpdateLoader.preloadPackage). */
public interface PackagePreloadListener {
}

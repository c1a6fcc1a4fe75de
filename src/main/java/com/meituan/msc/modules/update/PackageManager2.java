/*
 * Keeps the package objects of one runtime. Each is set and read independently, with no ordering
 * between them, and volatile makes a value set on a loading thread visible to readers elsewhere.
 * Every getter returns null until its setter has run.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/** The packages a runtime runs on: its business package info, main package and base package. */
public class PackageManager2 {
    private volatile PackageInfo2 packageInfo;
    private volatile PackageInfoWrapper mainPackage;
    private volatile PackageInfoWrapper basePackage;
    /**
     * Held alongside the others; nothing here derives it from them.
     */
    private volatile PackageInfoWrapper prefetchConfigPackage;

    public void setPackageInfo(PackageInfo2 info) {
        this.packageInfo = info;
    }

    public PackageInfo2 getPackageInfo() {
        return packageInfo;
    }

    /**
     * Returns the same field as getPackageInfo.
     */
    public PackageInfo2 getCurrentPackageInfo() {
        return packageInfo;
    }

    public void setMainPackage(PackageInfoWrapper main) {
        this.mainPackage = main;
    }

    public PackageInfoWrapper getMainPackage() {
        return mainPackage;
    }

    public void setBasePackage(PackageInfoWrapper base) {
        this.basePackage = base;
    }

    public PackageInfoWrapper getBasePackage() {
        return basePackage;
    }

    public void setPrefetchConfigPackage(PackageInfoWrapper config) {
        this.prefetchConfigPackage = config;
    }

    public PackageInfoWrapper getPrefetchConfigPackage() {
        return prefetchConfigPackage;
    }
}

/*
 * Holds a business package's identity as fixed at construction. Only the main package name can be
 * set afterwards, through a setter that returns this for chaining, as
 * AppMetaInfoWrapper.toPackageInfo uses it.
 */
package com.meituan.msc.modules.update.bean;

/** What a launch knows of the business package it runs: identity, version and entry path. */
public class PackageInfo2 {
    private final String appId;
    private final String appName;
    private final String version;
    private final String buildId;
    private final String publishId;
    private final String path;
    /**
     * Neither final nor set by the constructor; null until setPackageName runs.
     */
    private String packageName;

    public PackageInfo2(String appId, String appName, String version, String buildId, String publishId, String path) {
        this.appId = appId;
        this.appName = appName;
        this.version = version;
        this.buildId = buildId;
        this.publishId = publishId;
        this.path = path;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getPublishId() {
        return publishId;
    }

    /** Name of the app's main package. */
    public String getPackageName() {
        return packageName;
    }

    public PackageInfo2 setPackageName(String name) {
        this.packageName = name;
        return this;
    }

    public String getPath() {
        return path;
    }
}

/*
 * Describes one package load for the reporters. A Builder collects seven string fields, build
 * freezes them into final fields, and toString is the form PackagePreLoadReporter writes. Any
 * field left unset stays null.
 */
package com.meituan.msc.modules.update;

/** What is reported about one package load. */
public class PackageReportInfo {
    public final String appId;
    public final String resourceName;
    public final String loadType;
    public final String version;
    public final String sourceFrom;
    public final String packageType;
    public final String packageName;

    /**
     * Package-private, so outside this package the only way to get an instance is Builder.build.
     */
    PackageReportInfo(Builder b) {
        this.appId = b.appId;
        this.resourceName = b.resourceName;
        this.loadType = b.loadType;
        this.version = b.version;
        this.sourceFrom = b.sourceFrom;
        this.packageType = b.packageType;
        this.packageName = b.packageName;
    }

    @Override
    public String toString() {
        // The printed order differs from the field order: e.g. appId a1, packageName main,
        // loadType net and nothing else prints "PackageReportInfo{a1 main null net null null
        // null}".
        return "PackageReportInfo{" + appId + " " + packageName + " " + resourceName + " " + loadType + " "
                + packageType + " " + version + " " + sourceFrom + "}";
    }

    /** Builds a report. */
    public static class Builder {
        private String appId;
        private String resourceName;
        private String loadType;
        private String version;
        private String sourceFrom;
        private String packageType;
        private String packageName;

        public Builder appId(String v) {
            appId = v;
            return this;
        }

        public Builder resourceName(String v) {
            resourceName = v;
            return this;
        }

        public Builder loadType(String v) {
            loadType = v;
            return this;
        }

        public Builder version(String v) {
            version = v;
            return this;
        }

        public Builder sourceFrom(String v) {
            sourceFrom = v;
            return this;
        }

        public Builder packageType(String v) {
            packageType = v;
            return this;
        }

        public Builder packageName(String v) {
            packageName = v;
            return this;
        }

        /**
         * Each call copies the current values, so one builder can be changed and built again
         * without altering earlier reports.
         */
        public PackageReportInfo build() {
            return new PackageReportInfo(this);
        }
    }
}

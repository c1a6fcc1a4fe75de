/*
 * Immutable name and version pair that can only be built through the Builder, because the
 * constructor is private. DDLoader.batchLoad reads one per resource to load.
 */
package com.meituan.met.mercury.load.bean;

/** A resource name with the version wanted of it. */
public class ResourceNameVersion {
    private final String name;
    private final String version;

    private ResourceNameVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /** Builds a ResourceNameVersion. */
    public static class Builder {
        private String name;
        private String version;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        /**
         * A field that was never set stays null. A null version reaches loadSpecifiedVersion as
         * is, which then picks the newest stored version or asks the server without a version.
         */
        public ResourceNameVersion build() {
            return new ResourceNameVersion(name, version);
        }
    }
}

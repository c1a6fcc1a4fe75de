/*
 * Immutable value for one installed resource, produced by DDLoader from a fetch, a preset install
 * or a meta file. localPath is absolute: the unpacked directory for a zip resource, the stored
 * file otherwise. md5 is null when the server or the meta sent none.
 */
package com.meituan.met.mercury.load.core;

/** One loaded dynamic resource: its business, name, version, md5 and where it lies on disk. */
public class DDResource {
    private final String business;
    private final String name;
    private final String version;
    private final String md5;
    private final String localPath;

    public DDResource(String business, String name, String version, String md5, String localPath) {
        this.business = business;
        this.name = name;
        this.version = version;
        this.md5 = md5;
        this.localPath = localPath;
    }

    public String getBusiness() {
        return business;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String toString() {
        return "DDResource{" + business + "/" + name + "@" + version + ", path=" + localPath + "}";
    }
}

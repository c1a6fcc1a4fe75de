/*
 * Immutable value naming one patch file and its absolute path; Robust builds one for each file in
 * its patch folder.
 */
package com.meituan.robust;

/** A hot patch: a patch file kept on the device, named by its file name. */
public class Patch {

    private final String name;
    private final String localPath;

    public Patch(String name, String localPath) {
        this.name = name;
        this.localPath = localPath;
    }

    public String getName() {
        return name;
    }

    public String getLocalPath() {
        return localPath;
    }
}

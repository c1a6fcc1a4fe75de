/*
 * Holds one bundle's name and version together with its script bytes, compiled byte code and
 * packed resources. Setters fill in the content after construction, and getContent picks which
 * bytes to run.
 */
package com.sankuai.waimai.mach.manager.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * A loaded Mach/MachPro bundle: its name and version, its script (source and/or compiled byte code),
 * the resources packed with it and whether it came from an older cached version.
 */
public class MachBundle {
    private final String bundleName;
    private final String bundleVersion;
    /**
     * Both byte arrays are kept by reference: the setters store the caller's array itself, and the
     * getters return that same array, with no copying.
     */
    private byte[] script;
    private byte[] byteCode;
    private boolean fromHistory;
    private final Map<String, Object> resourceMap = new HashMap<>();

    public MachBundle(String bundleName, String bundleVersion) {
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public byte[] getScript() {
        return script;
    }

    public void setScript(byte[] script) {
        this.script = script;
    }

    public byte[] getByteCode() {
        return byteCode;
    }

    public void setByteCode(byte[] byteCode) {
        this.byteCode = byteCode;
    }

    /** The runnable content: the byte code when there is some, else the script; null when neither. */
    public byte[] getContent() {
        // An empty array counts as absent. With byteCode as {} and a 10-byte script, the script is
        // returned; when both are empty or null, null is returned.
        if (byteCode != null && byteCode.length > 0) {
            return byteCode;
        }
        return script != null && script.length > 0 ? script : null;
    }

    public boolean isFromHistory() {
        return fromHistory;
    }

    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    /**
     * The map is the bundle's own, so resources are added by filling the returned map in place.
     */
    public Map<String, Object> getResourceMap() {
        return resourceMap;
    }
}

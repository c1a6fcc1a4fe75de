/*
 * Checked exception that carries a short error code alongside the message. The resource name and
 * version are null when the two-argument constructor is used, as for failures not tied to one
 * resource.
 */
package com.meituan.met.mercury.load.core;

/** A failed load, with the loader's error code and the resource it concerned. */
public class LoadException extends Exception {
    private final short code;
    public final String resourceName;
    public final String resourceVersion;

    public LoadException(short code, String message) {
        this(code, message, null, null);
    }

    public LoadException(short code, String message, String resourceName, String resourceVersion) {
        super(message);
        this.code = code;
        this.resourceName = resourceName;
        this.resourceVersion = resourceVersion;
    }

    public short getCode() {
        return code;
    }
}

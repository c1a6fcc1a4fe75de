/*
 * A plain mutable holder; until set, the fields keep Java's defaults of null and false.
 */
package com.meituan.android.mss.net;

/** The storage service a bucket lives in, and the object (bucket and key) an upload goes to. */
public class ServiceEndpoint {
    public enum StorageType {
        S3Plus, Venus
    }

    public String bucket;
    public String objectKey;
    public boolean enabled;
}

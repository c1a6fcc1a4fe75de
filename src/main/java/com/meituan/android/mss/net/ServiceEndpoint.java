package com.meituan.android.mss.net;

/** The storage service a bucket lives in. */
public class ServiceEndpoint {
    public enum StorageType {
        S3Plus, Venus
    }
}

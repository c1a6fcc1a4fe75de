/*
 * Public-field holder for a completed multipart upload's location, bucket, key and ETag; @Keep
 * keeps these field names intact under code shrinking.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class CompleteMultipartUploadResult {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3869707272619727805L);
    }public String Location;

    public String Bucket;

    public String Key;

    public String ETag;
}

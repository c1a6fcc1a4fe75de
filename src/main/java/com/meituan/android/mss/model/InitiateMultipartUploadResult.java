/*
 * Public-field holder for the server's reply to starting a multipart upload: bucket, key, upload
 * id and content length, kept by @Keep.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep// S3+服务器回复的初始化分片上传的信息
public class InitiateMultipartUploadResult {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2292208476536732035L);
    }public String bucket;
    public String key;
    public String uploadId;
    public long contentLength;

}

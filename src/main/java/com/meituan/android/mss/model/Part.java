/*
 * Per-part record of a multipart upload: part number, ETag, last-modified time and size, with size
 * and time kept as strings rather than numbers.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep// 分片上传部分时需要传回的信息
public class Part {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6062260931661812026L);
    }public long PartNumber;
    public String ETag;
    public String lastModified;
    public String size;

}

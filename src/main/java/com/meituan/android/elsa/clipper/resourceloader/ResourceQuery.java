/*
 * Maps a url to its download file and tells whether that file exists; ResourceDownloader uses the
 * same mapping, so both agree on where a url's file lives.
 */
package com.meituan.android.elsa.clipper.resourceloader;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.elsa.constants.ClipperConstants;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 已下载文件的查询：url的文件保存在elsa_clipper/download/&lt;md5(url)&gt;&lt;扩展名&gt;
 */
public class ResourceQuery {

    /** 已下载时返回本地路径，否则返回null */
    public static String getPath(Context context, String url) {
        if (url == null) {
            return null;
        }
        File file = fileOf(context, url);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public static File fileOf(Context context, String url) {
        File dir = CIPStorageCenter.requestExternalFilePath(context, ClipperConstants.clipperTag, "download");
        // The hash covers the full url, but the extension is taken with the query removed. So
        // .../clip.mp4?t=1 becomes md5 of the whole string plus .mp4. .../v1.0/file gets no
        // extension, because its last dot comes before its last slash.
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        String ext = dot > slash ? name.substring(dot) : "";
        return new File(dir, md5(url) + ext);
    }

    private static String md5(String text) {
        try {
            // getBytes uses the platform default charset, and the digest is written as 32
            // lowercase hex digits with leading zeros kept.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the name falls back to the decimal hashCode, which can be negative and
            // can collide.
            return String.valueOf(text.hashCode());
        }
    }
}

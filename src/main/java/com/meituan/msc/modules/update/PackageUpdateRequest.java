/*
 * Bundles package info, a DioRequest and a package name into one request object with public,
 * mutable fields.
 */
package com.meituan.msc.modules.update;

import com.meituan.dio.easy.DioRequest;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * PackageUpdateRequest 更新请求
 */
public class PackageUpdateRequest {
    public PackageInfoWrapper packageInfo;
    public DioRequest easy;
    public String packageName;

    public PackageUpdateRequest(PackageInfoWrapper packageInfo, DioRequest easy, String packageName) {
        this.packageInfo = packageInfo;
        this.easy = easy;
        this.packageName = packageName;
    }

    /**
     * Only the DioRequest is set here; packageInfo and packageName stay null.
     */
    public PackageUpdateRequest(DioRequest easy) {
        this.easy = easy;
    }
}

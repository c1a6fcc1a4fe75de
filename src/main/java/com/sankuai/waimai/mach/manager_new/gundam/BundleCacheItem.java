/*
 * Mutable record of one cached bundle file: its path, size, usage counts, pin flag, download and
 * use state, and the eviction score computed from them.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.google.gson.annotations.Expose;

public class BundleCacheItem {
    public String bundleName;
    public String path; //路径
    @Expose
    public int hitCount;//使用次数

    @Expose
    public long lastUsedTime;//上次使用时间
    public long size;//占用空间
    @Expose
    public boolean pinned;//加载置顶
    public BundleStatus status; //下载状态
    public BundleUsage usingState; //当前使用状态
    public double score;//评分

    public BundleCacheItem() {
        this.hitCount = 0;
        this.lastUsedTime = 0;
        this.status = BundleStatus.TO_BE_DOWNLOADED;
        this.usingState = BundleUsage.NO_USING;
    }
}

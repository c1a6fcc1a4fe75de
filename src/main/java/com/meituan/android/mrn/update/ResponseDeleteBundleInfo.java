/*
 * Plain data holder naming a bundle and the version to remove.
 */
package com.meituan.android.mrn.update;

/**
 * One stored bundle version the server has taken offline.
 */
public class ResponseDeleteBundleInfo {

    public String name;

    public String version;
}

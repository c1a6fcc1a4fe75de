/*
 * Plain data holder for the check result; its public lists have no defaults and may be null.
 */
package com.meituan.android.mrn.update;

import java.util.List;

/**
 * Answer of the bundle check: the bundles to store and the stored versions to delete.
 */
public class MRNCheckUpdateResponse {

    public List<ResponseBundle> bundles;

    public List<ResponseDeleteBundleInfo> deleteBundles;
}

/*
 * Request parameters for preDownloadWithBundleNames, carrying the bundle names to fetch.
 */
package com.meituan.android.mrn.module.msi.api.predownload;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class PreDownloadBundleNameParam {

    public List<String> bundleNames;
}

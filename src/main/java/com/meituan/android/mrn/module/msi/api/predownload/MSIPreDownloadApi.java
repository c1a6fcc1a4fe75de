/*
 * Exposes two MSI API methods, scoped to mrn, that start bundle pre-downloads either by tag or by
 * bundle name. Each one checks its list, copies it into an array and passes it to
 * BundlePreDownloader with the MSI environment context and a true flag. It reports success as soon
 * as that call returns.
 */
package com.meituan.android.mrn.module.msi.api.predownload;

import com.meituan.android.mrn.engine.BundlePreDownloader;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.MsiContext;

import java.util.List;

public class MSIPreDownloadApi implements IMsiApi {

    @MsiApiMethod(name = "preDownloadByTags", request = PreDownloadTagParam.class, scope = "mrn")
    public void msiPreDownloadByTags(PreDownloadTagParam param, MsiContext context) {
        List<String> paramTags = param.tags;
        // A null or empty list is rejected with an error and nothing is downloaded, so onSuccess
        // is not called.
        if (paramTags == null || paramTags.size() == 0) {
            context.onError("tags is empty!!!!");
            return;
        }
        String[] tagList = paramTags.toArray(new String[paramTags.size()]);
        BundlePreDownloader.preDownloadByTags(MsiEnvironment.getContext(), true, tagList);
        context.onSuccess("");
    }

    @MsiApiMethod(name = "preDownloadWithBundleNames", request = PreDownloadBundleNameParam.class, scope = "mrn")
    public void msiPreDownloadWithBundleNames(PreDownloadBundleNameParam param, MsiContext context) {
        List<String> paramBundleNames = param.bundleNames;
        // Same guard as for tags: null or empty input ends the call with an error.
        if (paramBundleNames == null || paramBundleNames.size() == 0) {
            context.onError("bundleNames is empty!!!!");
            return;
        }
        // The array is named tagList, but here it holds bundle names.
        String[] tagList = paramBundleNames.toArray(new String[paramBundleNames.size()]);

        BundlePreDownloader.preDownloadByBundleNames(MsiEnvironment.getContext(), true, tagList);
        context.onSuccess("");
    }
}

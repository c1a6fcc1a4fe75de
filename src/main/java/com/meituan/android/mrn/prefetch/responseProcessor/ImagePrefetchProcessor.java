/*
 * Runs image prefetching over a response and always returns the same response object, so this step
 * never changes the data passed on. Any exception from the prefetcher is caught, reported as a
 * processing exception with the bundle name read from the handler config, and logged.
 */
package com.meituan.android.mrn.prefetch.responseProcessor;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.prefetch.imageprefetch.ImagePrefetchReporter;
import com.meituan.android.mrn.prefetch.imageprefetch.ImagePrefetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ImagePrefetchProcessor extends ResponseProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6412851)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6412851);
        }
        // Key under which ProcessorRegistry stores this processor; a caller must pass exactly this
        // name to reach it.
        return "mrn_image_prefetch";
    }

    @Override
    public JSONObject process(JSONObject responseData, JSONObject handlerConfig, String bundleName) {
        Object[] objArr = {responseData, handlerConfig, bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8798800)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8798800);
        }
        try {
            ImagePrefetcher.getInstance().prefetch(responseData, handlerConfig);
        } catch (Exception e) {
            // The bundle name comes from handlerConfig, not from the bundleName argument; it is
            // null when the config is null or lacks that key.
            String configBundleName = handlerConfig != null && handlerConfig.has("bundleName") ? handlerConfig.optString("bundleName") : null;
            ImagePrefetchReporter.report(false, configBundleName, null, null, null, ImagePrefetchReporter.ReportReason.PROCESS_EXCEPTION);
            FLog.e("MRNImagePrefetch", "MRN图片预下载异常", e);
        }
        // Returned on success and on failure alike, since prefetching only reads the response.
        return responseData;
    }
}

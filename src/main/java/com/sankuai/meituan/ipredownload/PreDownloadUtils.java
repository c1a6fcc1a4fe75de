/*
 * Holds a single static entry point that takes an IPreDownload, a business name, a called bundle
 * name, a list of strings and a map of strings.
 */
package com.sankuai.meituan.ipredownload;

import java.util.List;
import java.util.Map;

public final class PreDownloadUtils {
    public static void preDownloadBundles(IPreDownload impl, String businessName, String calledBundle, List<String> biExtra, Map<String, String> customBis){
    }
}

/*
 * Answer of a download; exactly one of tempFilePath and filePath is set.
 */
package com.sankuai.meituan.kernel.net.msi.download;

import java.util.Map;

/** Answer of the MSI "downloadFile" API. */
public class DownloadResponse {
    public int statusCode;
    public Map<String, String> header;
    public String tempFilePath;
    public String filePath;
}

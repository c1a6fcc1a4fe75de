/*
 * Arguments read by the download API; only url is required, and a timeout above 0 sends the
 * timeout header.
 */
package com.sankuai.meituan.kernel.net.msi.download;

import java.util.Map;

/** Arguments of the MSI "downloadFile" API. */
public class DownloadParam {
    public String url;
    public Map<String, String> header;
    /** Where to save (virtual or local path); a temp file when absent. */
    public String filePath;
    /** Milliseconds; 0 or absent means the client's default. */
    public int timeout;
}

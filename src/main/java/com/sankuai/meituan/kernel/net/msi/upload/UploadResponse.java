/*
 * Result of an upload; data keeps the response body as plain text, without parsing it.
 */
package com.sankuai.meituan.kernel.net.msi.upload;

import java.util.Map;

/** Answer of the MSI "uploadFile" API: status, headers and the server's answer text. */
public class UploadResponse {
    public int statusCode;
    public Map<String, String> header;
    public String data;
}

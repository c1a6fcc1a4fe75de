/*
 * Holds the upload arguments: the local file at filePath, the target url, extra headers and an int
 * timeout.
 */
package com.sankuai.meituan.kernel.net.msi.upload;

import java.util.Map;

/** Arguments of the MSI "uploadFile" API: the file goes as multipart part "name", formData as extra fields. */
public class UploadParam {
    public String url;
    public String filePath;
    public String name;
    public Map<String, String> header;
    public Map<String, String> formData;
    public int timeout;
}

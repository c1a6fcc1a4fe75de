// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net.impl;

import java.util.List;
import java.util.Map;

/** Response facts of a request made by the native engine, handed to the metrics reporter. */
public class c_2 {
    public String url;
    public int httpStatusCode;
    public String httpStatusText;
    public Map<String, List<String>> headers;
    public String negotiatedProtocol;
    public String proxyServer;
    public boolean cached;
    public long receivedByteCount;

    public String getUrl() {
        return url;
    }
}

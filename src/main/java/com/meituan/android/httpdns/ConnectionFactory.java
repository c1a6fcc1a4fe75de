/*
 * Opens an HttpURLConnection for a URL, so callers can supply how connections are created.
 */
package com.meituan.android.httpdns;

import java.net.HttpURLConnection;
import java.net.URL;

public interface ConnectionFactory {
    HttpURLConnection openConnection(URL url);
}

/*
 * Callback interface returning a string-to-string map of headers when asked.
 */
package com.meituan.android.mrn.config;

import java.util.Map;

public interface HeadersProvider {
    Map<String, String> getHeaders();
}

package com.meituan.android.mrn.component.mrnwebview;

/**
 * Callers should load the returned url, since the input string itself cannot be modified.
 */
public interface WebViewUrlProcessor {

    /**
     * 为url拼接分析参数
     *
     * @param url WebView加载的url
     */
    String appendAnalyzeParams(String url);
}

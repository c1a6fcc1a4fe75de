package com.sankuai.meituan.android.knb.listener;

/** Listener a host supplies to take part in analysing a web page's URL parameters. */
public interface OnAnalyzeParamsListener {
}

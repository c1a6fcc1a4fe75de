package com.meituan.android.yoda.config.ui;

import org.json.JSONObject;

/**
 * ui config info such as title and layout
 */
public interface UiConfig {
    String getTitle();

    String getSubtitle();

    int getLayoutRes();

    int getStyle();

    JSONObject getExtraParams();
}

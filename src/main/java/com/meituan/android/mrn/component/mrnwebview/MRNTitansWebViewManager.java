/*
 * Backs the JS name "MRNTitansWebView" with a platform WebView; no props, commands or events are
 * declared, so the view keeps WebView defaults.
 */
package com.meituan.android.mrn.component.mrnwebview;

import android.webkit.WebView;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of the JS web view component.
 */
public class MRNTitansWebViewManager extends SimpleViewManager<WebView> {
    /**
     * Must match the name the JS side asks for.
     */
    public static final String REACT_CLASS = "MRNTitansWebView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        return new WebView(reactContext);
    }
}

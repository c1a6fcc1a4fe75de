/*
 * Abstract fragment whose subclasses decide what the back key does.
 */
package com.meituan.android.cashier.bridge.thirdpay;

import android.support.v4.app.Fragment;

/**
 * The page WebViewActivity shows; it also decides what the back key does.
 */
public abstract class WebPayDelegate extends Fragment {
    public abstract void onBackPressed();
}

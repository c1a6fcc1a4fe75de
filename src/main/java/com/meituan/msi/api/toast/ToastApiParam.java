package com.meituan.msi.api.toast;

import com.meituan.msi.annotations.MsiSupport;

/** Toast to show; relativeToScreen places it against the screen rather than the page. */
@MsiSupport
public class ToastApiParam {
    public boolean relativeToScreen;
}

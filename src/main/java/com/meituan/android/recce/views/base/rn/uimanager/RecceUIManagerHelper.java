/*
 * Walks from the context to its UI manager module and then to that module's UI implementation. It
 * stops with null at the first missing link, so every caller must null-check the result.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;

/** Finds the UI manager of a Recce page; null before the page has one or after it is destroyed. */
public final class RecceUIManagerHelper {
    private RecceUIManagerHelper() {
    }

    public static RecceUIManager getUIManager(RecceContext context) {
        RecceUIManagerModule module = context == null ? null : context.getUIManagerModule();
        return module == null ? null : module.getUIImplementation();
    }
}

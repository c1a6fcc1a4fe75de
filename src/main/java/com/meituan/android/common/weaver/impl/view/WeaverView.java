/*
 * Contract for views that signal their first real display through postShow and report a kind name.
 * ShowListener receives the view that was shown.
 */
package com.meituan.android.common.weaver.impl.view;

import android.view.View;

/** A view that tells the page-render tracer when it is first really shown, and names its kind. */
public interface WeaverView {
    void postShow();

    String getViewType();

    interface ShowListener {
        void onShow(View view);
    }
}

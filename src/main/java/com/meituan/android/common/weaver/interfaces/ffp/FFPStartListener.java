/*
 * Callback run when a page's first-screen check starts; it receives an FFPStartEvent.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;

/**
 * 页面首屏检测开始的监听，由ServiceLoader按接口名注册
 */
public interface FFPStartListener {
    void onFFPStart(@NonNull FFPStartEvent event);
}

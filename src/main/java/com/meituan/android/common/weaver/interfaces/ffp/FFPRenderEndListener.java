/*
 * Callback for the end of a page's first-screen render, with a value object carrying the page name
 * and the end time.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;

/**
 * 页面首屏渲染结束的监听，由ServiceLoader按接口名注册
 */
public interface FFPRenderEndListener {
    void onFFPRenderEnd(@NonNull FFPRenderEndInfo endEvent);

    /** 渲染结束点：页面名和结束时间 */
    class FFPRenderEndInfo {
        private final String pageName;
        /**
         * End time exactly as passed to the constructor; its unit and clock are decided by whoever
         * creates the object.
         */
        private final long endTime;

        public FFPRenderEndInfo(String pageName, long endTime) {
            this.pageName = pageName;
            this.endTime = endTime;
        }

        public String getPageName() {
            return pageName;
        }

        public long getEndTime() {
            return endTime;
        }

        @Override
        public String toString() {
            return "FFPRenderEndInfo{pageName=" + pageName + ", endTime=" + endTime + '}';
        }
    }
}

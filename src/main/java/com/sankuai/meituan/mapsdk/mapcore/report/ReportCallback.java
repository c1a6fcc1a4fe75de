package com.sankuai.meituan.mapsdk.mapcore.report;

import android.support.annotation.Nullable;

// 上报回调
public interface ReportCallback {
    /**
     *
     * @param oceanAndRaptor json 格式上报结果
     */
     void onReport(@Nullable String oceanAndRaptor);

}

package com.meituan.epassport.base.track;

import android.support.annotation.NonNull;

/**
 * Reports page views and events for tracking.
 */

public interface TrackReporter {

    /**
     * Reports an immediate page-view.
     *
     * @param pageProfile 报告的基本信息包括pv value和key。
     *                       base info reported includes pv value and key.
     *
     * @param pageSource 报告的更多pv信息包括远程地址和cid。
     *                      more pv info reported includes refer address and cid.
     */
    void reportPageView(@NonNull String pageProfile, @NonNull String pageSource);

    /**
     * Reports an immediate page-view with a label.
     *
     * @param pageProfile report base info includes pv value and key.
     *                       base info reported includes pv value and key.
     * @param pageSource
     *                      报告更多的光伏信息包括remote地址和cid。
     *                      more pv info reported includes refer address and cid.
     * @param label
     *                      报告pv有一些额外的信息标签。
     *                      report pv with some extra info label.
     */
    void reportPageViewWithLabel(@NonNull String pageProfile, @NonNull String pageSource, @NonNull String label);

    /**
     * Dispatches an event.
     *
     * @param actionSource
     *                      事件的基本信息包括动作发生位置和事件的key。
     *                      base info includes action source and event key.
     *
     * @param event
     *                      更多关于事件的信息包括事件的value。
     *                      more info of the event includes event value.
     */
    void reportEvent(@NonNull String actionSource, @NonNull String event);

    /**
     * Dispatches an event with label.
     *
     * @param actionSource base info includes action source and event key.
     * @param event more info of the event includes event value.
     * @param label optional label for the event.
     */
    void reportEventWithLabel(@NonNull String actionSource, @NonNull String event,
                @NonNull String label);
}

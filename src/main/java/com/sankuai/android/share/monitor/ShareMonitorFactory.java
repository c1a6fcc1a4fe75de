/*
 * Eager singleton that creates a new ShareMonitorResponse for each monitored share.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallbacks;

/** Makes the monitor records of shares. */
public final class ShareMonitorFactory {
    private static final ShareMonitorFactory INSTANCE = new ShareMonitorFactory();

    public static ShareMonitorFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The start time is taken when the response is constructed, so call this when the share begins
     * or the reported cost is wrong.
     */
    public ShareMonitorResponse createResponse(String name, ShareCallbacks.Channel2 channel, ShareBaseBean bean) {
        return new ShareMonitorResponse(name, channel, bean);
    }
}

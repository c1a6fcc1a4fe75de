/*
 * A share record that cannot change after construction, plus the reported flag that ShareMonitor
 * reads and sets.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallbacks;

/** One monitored share: what is being shared on which channel, and since when. */
public class ShareMonitorResponse {
    public final String name;
    public final ShareCallbacks.Channel2 channel;
    public final ShareBaseBean bean;
    /**
     * Captured at construction; ShareMonitor subtracts it to get the cost.
     */
    public final long startTime = System.currentTimeMillis();
    /**
     * Package-private and volatile, so ShareMonitor on any thread sees that a report was already
     * sent.
     */
    volatile boolean reported;

    public ShareMonitorResponse(String name, ShareCallbacks.Channel2 channel, ShareBaseBean bean) {
        this.name = name;
        this.channel = channel;
        this.bean = bean;
    }
}

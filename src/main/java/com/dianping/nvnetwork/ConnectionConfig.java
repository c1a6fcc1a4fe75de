/*
 * Holds the settings for one connection as public mutable fields: an enabled flag, the LinkManager
 * strategy for multiple links, the IP list, a retry count, and keep-alive and secure flags. It has
 * no behaviour of its own.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.tnold.LinkManager;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ConnectionConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public LinkManager.Strategy strategy; // 多链接策略
    public List<String> ipList; // IP列表
    public int retryTimes;
    public boolean keepAlive;
    public boolean secure;

    static {
        PaladinFacade.recordId(-6227934248991527895L);
    }
}

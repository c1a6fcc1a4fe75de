/*
 * Carries one request's data as public mutable fields: headers, raw body, timeout, flags, priority
 * and type bytes, host, path and url strings, and creation time. Message2 reads its url, headers,
 * body and timeout.
 */
package com.dianping.nvnetwork;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class RequestData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean compressed;
    public Map<String, String> headers; // 头参数
    public byte[] body;

    public long timeout;
    public boolean retryable;
    public boolean cacheable;
    public boolean secure;
    public boolean keepAlive;
    public byte priority;
    public byte type;
    public boolean debug;

    public String host;
    public String path;
    public String url;

    public long createTime;

    static {
        PaladinFacade.recordId(7647109281137453588L);
    }
}

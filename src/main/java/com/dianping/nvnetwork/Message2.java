/*
 * Wraps one RequestData as a tunnel message and records its topic (the request url), its creation
 * time and an approximate size. Callers fill in the other public fields, which track state,
 * retries, send and receive times, the TunnelCallback channel and the TunnelPacket result.
 * addHeader collects extra headers in insertion order, headersToString flattens them, and
 * getTimeout gives the wait limit.
 */
package com.dianping.nvnetwork;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import com.dianping.nvnetwork.tnold.TunnelCallback;

public class Message2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<HeaderEntry> headerList; // 头参数

    public long createTime; // 创建时间

    public int state; // 消息当前状态

    public RequestData data; // 请求数据

    public TunnelCallback channel;

    public TunnelPacket packet;

    public int retryCount; // 重试次数

    public int size; // 请求整包大小

    public long sendTime; // 消息发送时间

    public long receiveTime; // 消息接收时间

    public String topic;

    public String tag;

    static {
        PaladinFacade.recordId(1910650343640723770L);
    }

    /**
     * Needs a non-null data, because data.url is read before any check.
     */
    public Message2(RequestData data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = Message2.changeQuickRedirect;
       // Every method here first asks PatchProxy whether a redirect is registered for its numeric
       // id. If one is, the call goes to accessDispatch and the body below is skipped.
       if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16141385)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16141385);
            return;
        }

        // tag starts as an empty string rather than null.
        this.tag = "";
        this.topic = data.url;
        this.data = data;
        createTime = NetUtil.currentTime();
        // compute request size
        int total = 0;
        if (data.headers != null) {
            // Headers are measured by the length of the map's toString text, so separators are
            // included and characters are counted rather than bytes. For example, a map printing
            // as {a=b} adds 5, and a 10-byte body then makes size 15.
            total += data.headers.toString().length();
        }
        if (data.body != null) {
            total += data.body.length;
        }
        size = total;
    }

    public void addHeader(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect = Message2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11606758)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11606758);
        } else {
            // The list is created on first use, so a message with no added headers keeps
            // headerList null. Duplicate keys are kept as separate entries.
            if (headerList == null) {
                headerList = new ArrayList<HeaderEntry>();
            }
            headerList.add(new HeaderEntry(key, value));
        }
    }

    public String headersToString() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Message2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 889829)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 889829);
        }

        if (headerList == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (HeaderEntry entry : headerList) {
            // Each entry becomes key:value; with no escaping, so entries (a,1) and (b,2) give
            // a:1;b:2; and a null list gives an empty string.
            sb.append(entry.key).append(":").append(entry.value).append(";");
        }
        return sb.toString();
    }

    public long getTimeout() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Message2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10423198)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10423198);
        }

        // The 25 000 ms default applies only when no data is attached. Otherwise data.timeout is
        // returned unchanged, even when it is zero.
        if (data == null) {
            return 25 * 1000; // 25s的默认超时时间
        } else {
            return data.timeout;
        }
    }


    /**
     * One header pair, kept by Message2 in insertion order. Nothing checks for null keys or
     * values.
     */
    public static class HeaderEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;
        public String value;

        public HeaderEntry(String key, String value) {
            Object[] objArr = {key, value};
            ChangeQuickRedirect changeQuickRedirect = HeaderEntry.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1951844)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1951844);
                return;
            }

            this.key = key;
            this.value = value;
        }
    }
}

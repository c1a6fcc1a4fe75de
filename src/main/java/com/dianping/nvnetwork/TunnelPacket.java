/*
 * Holds the outcome of one request sent through the tunnel: start, end, send and receive times,
 * the channel tag, a completion flag and status, an error message, the response code, the raw
 * bytes and the parsed JSON, plus a retry count. Message2 keeps one in its packet field. All
 * fields are public and set by callers; the constructor only zeroes retryCount.
 */
package com.dianping.nvnetwork;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * tunnel包装请求返回
 */
public class TunnelPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long startTime; // 开始执行时间

    public long endTime; // 执行结束时间

    public long sendTime; // 发送时间

    public long receiveTime; // 接收时间

    public String tag; // 通道TAG

    public boolean complete; // 是否完成

    public int status; // 状态

    public String message; // 错误消息

    public byte type; // 类型

    public int code; // response包code

    public byte[] result; // response原始结果

    public JSONObject json; // 解析后结果

    public int retryCount; // 重试次数

    static {
        PaladinFacade.recordId(-8193356521725456489L);
    }

    public TunnelPacket() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TunnelPacket.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10571700)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10571700);
            return;
        }
        retryCount = 0;
    }
}

/*
 * Request description for the mapi sendRequest API: target url, timeout, signing and failover
 * flags, headers, params, body, HTTP method and cache mode.
 */
package com.meituan.msi.mapi.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 发送请求
 */
@MsiSupport
public class SendRequestParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3239214353968466988L);
    }
    /**
     * api地址
     */
    @MsiParamChecker(required = true)
    public String url;
    /**
     * 超时时间
     */
    public int timeout;
    /**
     * 是否签名
     */
    public boolean signature;
    /**
     * 头
     */
    public Object headers;
    /**
     * 参数
     */
    public Object params;
    /**
     * 请求方式
     */
    @MsiParamChecker(in = {"get", "post"})
    public String method;
    /**
     * 是否failover
     */
    public boolean failOver;
    /**
     * 缓存方式
     */
    @MsiParamChecker(in = {"disabled", "normal", "persistent", "critical", "daily"})
    public String cacheType;
    /**
     * 请求body
     */
    public Object body;

    /**
     * Starting values are a signed get request with failover on, caching disabled and timeout 25.
     * Both default strings lie inside the values that their MsiParamChecker allows. If PatchProxy
     * dispatches the constructor instead, none of these values is assigned here.
     */
    public SendRequestParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11084772)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11084772);
            return;
        }
        failOver = true;
        cacheType = "disabled";
        method = "get";
        timeout = 25;
        signature = true;
    }
}

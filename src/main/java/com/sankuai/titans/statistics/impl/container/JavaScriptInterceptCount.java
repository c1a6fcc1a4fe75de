/*
 * Builds one report record of type "JavaScriptIntercept" with code "12400" for a URL that was
 * intercepted. The URL and creation time are stored, unless PatchProxy takes over the call.
 */
package com.sankuai.titans.statistics.impl.container;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.base.BaseInfo;

public class JavaScriptInterceptCount extends BaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1640944289937526188L);
    }

    @Expose
    @SerializedName("originalUrl")
    public String originalUrl; // 被拦截的url

    /**
     * Stores the URL unchanged. A null URL is kept as null, and nothing here checks or trims it.
     */
    public static JavaScriptInterceptCount javaScriptInterceptCount(String url) {
        // When PatchProxy supports this id, its returned object replaces the one built below.
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 10432109)) {
            return (JavaScriptInterceptCount) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 10432109);
        }
        JavaScriptInterceptCount javaScriptInterceptCount = new JavaScriptInterceptCount();
        javaScriptInterceptCount.originalUrl = url;
        javaScriptInterceptCount.type = "JavaScriptIntercept";
        javaScriptInterceptCount.code = "12400";
        javaScriptInterceptCount.recordTime = System.currentTimeMillis();
        return javaScriptInterceptCount;
    }
}

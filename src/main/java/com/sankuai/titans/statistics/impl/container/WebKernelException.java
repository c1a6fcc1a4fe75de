/*
 * Builds a "WebKernelResourceFailure" record with code "12380" when the web kernel fails to load a
 * resource. The record stores the throwable as message text, the failing URL, and both the titans
 * version and the kernel version. The call is offered to PatchProxy before anything is built.
 */
package com.sankuai.titans.statistics.impl.container;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.LogUtils;
import com.sankuai.titans.statistics.impl.base.BaseInfo;

public class WebKernelException extends BaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4396042108605776657L);
    }

    // titans的版本
    @Expose
    @SerializedName("titansVersion")
    public String titansVersion;

    // 内核的版本
    @Expose
    @SerializedName("kernelVersion")
    public String kernelVersion;

    // 出现错误的url
    @Expose
    @SerializedName("url")
    public String url;

    /**
     * The throwable comes first, then three String parameters in the order titansVersion, url,
     * kernelVersion. If any two of those are swapped, the code still compiles.
     */
    public static WebKernelException resourceFail(Throwable throwable, String titansVersion, String url, String kernelVersion) {
        if (PatchProxy.isSupport(new Object[]{throwable, titansVersion, url, kernelVersion}, null, changeQuickRedirect, 12446510)) {
            return (WebKernelException) PatchProxy.accessDispatch(new Object[]{throwable, titansVersion, url, kernelVersion}, null, changeQuickRedirect, 12446510);
        }
        WebKernelException webKernelException = new WebKernelException();
        webKernelException.type = "WebKernelResourceFailure";
        webKernelException.code = "12380";
        // The message is whatever LogUtils.getStackTraceString returns for the throwable. This
        // file uses LogUtils, not android.util.Log as the other files in the package do.
        webKernelException.message = LogUtils.getStackTraceString(throwable);
        webKernelException.url = url;
        webKernelException.recordTime = System.currentTimeMillis();
        webKernelException.titansVersion = titansVersion;
        webKernelException.kernelVersion = kernelVersion;
        return webKernelException;
    }

}

/*
 * Builds one "WebReceivedSSLError" record with code "12350" for an SSL error. It stores the int
 * error code, the main document's URL, the failing URL and titansVersion, which is inherited from
 * WebContainerInfo. The call is offered to PatchProxy first.
 */
package com.sankuai.titans.statistics.impl.container;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SSLFailInfo extends WebContainerInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5975179177838337205L);
    }

    /**
     * The int passed to sslFail, stored without any change and serialized as a number.
     */
    @Expose
    @SerializedName("errorCode")
    public int errorCode;

    @Expose
    @SerializedName("mainUrl")
    public String mainUrl; // 主文档的url

    @Expose
    @SerializedName("failUrl")
    public String failUrl; // 相应的failurl

    /**
     * mainUrl and failUrl are both String and sit next to each other, so if a caller swaps them
     * the code still compiles.
     */
    public static SSLFailInfo sslFail(String version, int errorCode, String mainUrl, String failUrl) {
        // errorCode is boxed because the argument array for PatchProxy holds only objects.
        if (PatchProxy.isSupport(new Object[]{version, new Integer(errorCode), mainUrl, failUrl}, null, changeQuickRedirect, 4998573)) {
            return (SSLFailInfo) PatchProxy.accessDispatch(new Object[]{version, new Integer(errorCode), mainUrl, failUrl}, null, changeQuickRedirect, 4998573);
        }
        SSLFailInfo sslFailInfo = new SSLFailInfo();
        sslFailInfo.type = "WebReceivedSSLError";
        sslFailInfo.code = "12350";
        sslFailInfo.recordTime = System.currentTimeMillis();
        sslFailInfo.titansVersion = version;
        sslFailInfo.errorCode = errorCode;
        sslFailInfo.mainUrl = mainUrl;
        sslFailInfo.failUrl = failUrl;
        return sslFailInfo;
    }

}

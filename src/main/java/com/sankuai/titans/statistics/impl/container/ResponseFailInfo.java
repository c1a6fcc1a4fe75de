/*
 * Builds report records for failed web responses. Each holds an int error code, a description and
 * the failing URL, and puts the version in titansVersion, which is inherited from
 * WebContainerInfo. There are three factories. responseFailure and responseResourceFailure share
 * the type "WebResponseFailure" and differ only by code, "12080" or "12081". receivedError uses
 * the type "WebReceivedError" with code "12360". Each factory offers the call to PatchProxy first.
 */
package com.sankuai.titans.statistics.impl.container;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Extends WebContainerInfo so that these records also carry titansVersion. Its static factories
 * are reachable through this class name too.
 */
public class ResponseFailInfo extends WebContainerInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3612469499768728658L);
    }

    /**
     * This holds the int passed in, unchanged, and is serialized as a JSON number, not a string.
     */
    @Expose
    @SerializedName("errorCode")
    public int errorCode; // web接受到的失败error码

    @Expose
    @SerializedName("description")
    public String description; // web失败描述

    @Expose
    @SerializedName("failUrl")
    public String failUrl; // 相应的failurl

    public static ResponseFailInfo responseFailure(String version, int errorCode, String description, String failUrl) {
        // errorCode is boxed with new Integer because the PatchProxy argument array holds only
        // objects.
        if (PatchProxy.isSupport(new Object[]{version, new Integer(errorCode), description, failUrl}, null, changeQuickRedirect, 2077945)) {
            return (ResponseFailInfo) PatchProxy.accessDispatch(new Object[]{version, new Integer(errorCode), description, failUrl}, null, changeQuickRedirect, 2077945);
        }
        ResponseFailInfo responseFailInfo = new ResponseFailInfo();
        responseFailInfo.type = "WebResponseFailure";
        // "12080" is what separates this record from responseResourceFailure, which has the same
        // type.
        responseFailInfo.code = "12080";
        responseFailInfo.recordTime = System.currentTimeMillis();
        responseFailInfo.titansVersion = version;
        responseFailInfo.errorCode = errorCode;
        responseFailInfo.description = description;
        responseFailInfo.failUrl = failUrl;
        return responseFailInfo;
    }

    /**
     * Fills the same fields as responseFailure, but uses a different type, "WebReceivedError", and
     * code "12360".
     */
    public static ResponseFailInfo receivedError(String version, int errorCode, String description, String failUrl) {
        if (PatchProxy.isSupport(new Object[]{version, new Integer(errorCode), description, failUrl}, null, changeQuickRedirect, 12486267)) {
            return (ResponseFailInfo) PatchProxy.accessDispatch(new Object[]{version, new Integer(errorCode), description, failUrl}, null, changeQuickRedirect, 12486267);
        }
        ResponseFailInfo responseFailInfo = new ResponseFailInfo();
        responseFailInfo.type = "WebReceivedError";
        responseFailInfo.code = "12360";
        responseFailInfo.recordTime = System.currentTimeMillis();
        responseFailInfo.titansVersion = version;
        responseFailInfo.errorCode = errorCode;
        responseFailInfo.description = description;
        responseFailInfo.failUrl = failUrl;
        return responseFailInfo;
    }

    /**
     * The same type as responseFailure with code "12081". Anything that consumes these reports has
     * to read the code to tell a resource failure from a main response failure.
     */
    public static ResponseFailInfo responseResourceFailure(String version, int errorCode, String description, String failUrl) {
        if (PatchProxy.isSupport(new Object[]{version, new Integer(errorCode), description, failUrl}, null, changeQuickRedirect, 16126751)) {
            return (ResponseFailInfo) PatchProxy.accessDispatch(new Object[]{version, new Integer(errorCode), description, failUrl}, null, changeQuickRedirect, 16126751);
        }
        ResponseFailInfo responseFailInfo = new ResponseFailInfo();
        responseFailInfo.type = "WebResponseFailure";
        responseFailInfo.code = "12081";
        responseFailInfo.recordTime = System.currentTimeMillis();
        responseFailInfo.titansVersion = version;
        responseFailInfo.errorCode = errorCode;
        responseFailInfo.description = description;
        responseFailInfo.failUrl = failUrl;
        return responseFailInfo;
    }
}

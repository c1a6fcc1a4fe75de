/*
 * Builds records of type "WebJumpAppFailure" for a URL that could not be opened as an app jump,
 * tagged with the version passed in. There are two cases. A jump that threw an exception gets code
 * "12052", with the stack trace as its message. A jump that nothing handled gets code "12051" and
 * no message. Both cases first offer the call to PatchProxy.
 */
package com.sankuai.titans.statistics.impl.container;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.base.BaseInfo;

public class JumpExceptionInfo extends BaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6156831845256083291L);
    }

    @Expose
    @SerializedName("jumpUrl")
    public String jumpUrl; // 相应的url
    @Expose
    @SerializedName("adapterVersion")
    public String adapterVersion; // jar包的版本号

    /**
     * This is the failure case with an exception. The version argument goes into adapterVersion,
     * not into a titansVersion field.
     */
    public static JumpExceptionInfo jumpException(String version, String url, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{version, url, throwable}, null, changeQuickRedirect, 13099232)) {
            return (JumpExceptionInfo) PatchProxy.accessDispatch(new Object[]{version, url, throwable}, null, changeQuickRedirect, 13099232);
        }
        JumpExceptionInfo jumpExceptionInfo = new JumpExceptionInfo();
        jumpExceptionInfo.type = "WebJumpAppFailure";
        jumpExceptionInfo.code = "12052";
        jumpExceptionInfo.jumpUrl = url;
        jumpExceptionInfo.recordTime = System.currentTimeMillis();
        jumpExceptionInfo.adapterVersion = version;
        // The message is the throwable's full stack trace as text, as formatted by Android's
        // Log.getStackTraceString.
        jumpExceptionInfo.message = Log.getStackTraceString(throwable);
        return jumpExceptionInfo;
    }

    /**
     * This builds the same type as jumpException. Only the code "12051" tells the two apart, and
     * the message field is not assigned here.
     */
    public static JumpExceptionInfo jumpNotHandle(String version, String url) {
        if (PatchProxy.isSupport(new Object[]{version, url}, null, changeQuickRedirect, 6211645)) {
            return (JumpExceptionInfo) PatchProxy.accessDispatch(new Object[]{version, url}, null, changeQuickRedirect, 6211645);
        }
        JumpExceptionInfo jumpExceptionInfo = new JumpExceptionInfo();
        jumpExceptionInfo.type = "WebJumpAppFailure";
        jumpExceptionInfo.code = "12051";
        jumpExceptionInfo.jumpUrl = url;
        jumpExceptionInfo.recordTime = System.currentTimeMillis();
        jumpExceptionInfo.adapterVersion = version;
        return jumpExceptionInfo;
    }
}

/*
 * Builds report records of type "HornCallbackCount" that carry a version string, with one public
 * factory for each code. Each factory first offers the call to PatchProxy. If PatchProxy does not
 * take it, the factory hands its fixed code to the private helper, which fills the inherited code,
 * type and timestamp fields plus the version. The three factories differ only in that code:
 * "32040", "32041" or "32042".
 */
package com.sankuai.titans.statistics.impl.container;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.base.BaseInfo;

public class HornCallBackCount extends BaseInfo {
    /**
     * Passed to PatchProxy.isSupport in every method here, together with that method's own numeric
     * id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is first loaded, and hands this class's id to PaladinFacade.
        PaladinFacade.recordId(-4922449670509461115L);
    }

    // 版本号
    @Expose
    @SerializedName("version")
    public String version;

    /**
     * The one place the type label and timestamp are set, so the three public factories cannot
     * drift apart. recordTime is the build moment in milliseconds since the epoch.
     */
    private static HornCallBackCount getHornCallBackCount(String version, String code) {
        // If PatchProxy reports a replacement for this id, its result is cast and returned, and
        // nothing below runs.
        if (PatchProxy.isSupport(new Object[]{version, code}, null, changeQuickRedirect, 13379050)) {
            return (HornCallBackCount) PatchProxy.accessDispatch(new Object[]{version, code}, null, changeQuickRedirect, 13379050);
        }
        HornCallBackCount hornCallBackCount = new HornCallBackCount();
        hornCallBackCount.code = code;
        hornCallBackCount.type = "HornCallbackCount";
        hornCallBackCount.recordTime = System.currentTimeMillis();
        hornCallBackCount.version = version;
        return hornCallBackCount;
    }

    public static HornCallBackCount hornOfflineCount(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, null, changeQuickRedirect, 11337743)) {
            return (HornCallBackCount) PatchProxy.accessDispatch(new Object[]{version}, null, changeQuickRedirect, 11337743);
        } else {
            // The version goes in first and the code second, the reverse of HornParseException's
            // helper.
            return getHornCallBackCount(version, "32040");
        }
    }

    public static HornCallBackCount hornWebViewCount(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, null, changeQuickRedirect, 13618641)) {
            return (HornCallBackCount) PatchProxy.accessDispatch(new Object[]{version}, null, changeQuickRedirect, 13618641);
        } else {
            return getHornCallBackCount(version, "32041");
        }
    }

    public static HornCallBackCount hornOfflineReportCount(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, null, changeQuickRedirect, 9486770)) {
            return (HornCallBackCount) PatchProxy.accessDispatch(new Object[]{version}, null, changeQuickRedirect, 9486770);
        } else {
            return getHornCallBackCount(version, "32042");
        }
    }
}

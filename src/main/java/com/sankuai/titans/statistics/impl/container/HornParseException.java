/*
 * Builds report records of type "HornParseException", each holding a version, the horn key being
 * parsed and a caller-supplied message. Each public factory offers the call to PatchProxy first.
 * Otherwise it hands a fixed code to the private helper: "12330", "12331" or "12332". The helper
 * sets the inherited code, type, timestamp and message fields along with the two fields declared
 * here. The factories differ only in that code.
 */
package com.sankuai.titans.statistics.impl.container;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.base.BaseInfo;

public class HornParseException extends BaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4846709760303264338L);
    }

    // 版本号
    @Expose
    @SerializedName("version")
    public String version;

    @Expose
    @SerializedName("hornKey")
    // 解析的key
    public String hornKey;

    /**
     * The parameter order is code, version, hornKey, message. All four are String, so if two
     * arguments are swapped at a call site the code still compiles but puts a version or key into
     * the code field.
     */
    private static HornParseException getHornParseException(String code, String version, String hornKey, String message) {
        if (PatchProxy.isSupport(new Object[]{code, version, hornKey, message}, null, changeQuickRedirect, 4155886)) {
            return (HornParseException) PatchProxy.accessDispatch(new Object[]{code, version, hornKey, message}, null, changeQuickRedirect, 4155886);
        }
        HornParseException hornParseException = new HornParseException();
        hornParseException.code = code;
        hornParseException.type = "HornParseException";
        // The timestamp is taken when the record is built, in milliseconds since the epoch.
        hornParseException.recordTime = System.currentTimeMillis();
        hornParseException.version = version;
        hornParseException.hornKey = hornKey;
        // The message is stored exactly as the caller passed it. No throwable is formatted here,
        // unlike the stack-trace factories in this package.
        hornParseException.message = message;
        return hornParseException;
    }

    public static HornParseException hornOfflineParseException(String version, String hornKey, String message) {
        if (PatchProxy.isSupport(new Object[]{version, hornKey, message}, null, changeQuickRedirect, 528726)) {
            return (HornParseException) PatchProxy.accessDispatch(new Object[]{version, hornKey, message}, null, changeQuickRedirect, 528726);
        } else {
            // The code literal comes first, then the caller's three arguments in their original
            // order.
            return getHornParseException("12330", version, hornKey, message);
        }
    }

    public static HornParseException hornWebViewParseException(String version, String hornKey, String message) {
        if (PatchProxy.isSupport(new Object[]{version, hornKey, message}, null, changeQuickRedirect, 15142620)) {
            return (HornParseException) PatchProxy.accessDispatch(new Object[]{version, hornKey, message}, null, changeQuickRedirect, 15142620);
        } else {
            return getHornParseException("12331", version, hornKey, message);
        }
    }

    public static HornParseException hornOfflineReportParseException(String version, String hornKey, String message) {
        if (PatchProxy.isSupport(new Object[]{version, hornKey, message}, null, changeQuickRedirect, 10141019)) {
            return (HornParseException) PatchProxy.accessDispatch(new Object[]{version, hornKey, message}, null, changeQuickRedirect, 10141019);
        } else {
            return getHornParseException("12332", version, hornKey, message);
        }
    }
}

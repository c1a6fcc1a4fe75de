/*
 * Decides whether a response code is approved: it checks a fixed list of internal negative codes
 * and 500, 502 and 503 first, then a caller-supplied list of codes written as strings. Each
 * decision is logged as Approve or Limit.
 */
package com.meituan.phoenix.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.phoenix.PhoenixFlags;
import com.meituan.phoenix.base_interface.ResponseChecker;
import com.meituan.phoenix.util.PhoenixLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 对请求的状态码进行验证
 */
public class StatusChecker implements ResponseChecker {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6250823842223053855L);
    }

    /**
     * 放行的状态码列表：内部错误码、500、502、503，以及按开关放行的403
     */
    public static final List approvedCodes = new ArrayList<Integer>() {{
        add(-510);
        add(-551);
        add(-552);
        add(-553);
        add(-554);
        add(-555);
        add(-608);

        add(-503);
        add(-500);
        add(-501);

        add(500);
        add(502);
        add(503);

        // 开启allowForbidden时同样放行403
        if (PhoenixFlags.allowForbidden) {
            // The list is filled once when the class initializes, so 403 is added only if
            // PhoenixFlags.allowForbidden is already true at that moment; setting it later does
            // not change this list.
            add(403);
        }
    }};

    @Override
    public boolean isApproved(int srcResponseCode, List<String> enableStatusCodeList) {
        Object[] args = {new Integer(srcResponseCode), enableStatusCodeList};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6631909)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6631909);
        }
        // The int is boxed and compared with the Integer entries, so 502 is approved here and 404
        // is not.
        boolean approve = approvedCodes.contains(srcResponseCode);

        if (!approve && enableStatusCodeList != null && !enableStatusCodeList.isEmpty()) {
            // The caller's list holds strings, so the code is turned into text first: 404 matches
            // "404". A null or empty list leaves only the fixed codes.
            approve = enableStatusCodeList.contains("" + srcResponseCode);
        }
        if(approve){
            PhoenixLogger.log("Phoenix", "-----> Checker : Approve");
        } else {
            PhoenixLogger.log("Phoenix", "-----> Checker : Limit");
        }
        return approve;
    }
}

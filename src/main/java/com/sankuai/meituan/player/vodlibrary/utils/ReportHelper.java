/*
 * Gives three static entry points for single-event reporting, all forwarding to ReportEvents.
 * reportIfEnabled and markEvent send only when PlayerConfig2 enables single-event reporting, while
 * reportNow sends regardless of that switch.
 */
package com.sankuai.meituan.player.vodlibrary.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.report.api.ReportEvents;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;

import java.util.Map;

/**
 * 独立点统一走入口
 *
 */
public class ReportHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7266270704116865868L);
    }

    // 独立点，受开关管理
    public static void reportIfEnabled(Object reporter, String event, Map<String, Object> logBody) {
        if (PatchProxy.isSupport(new Object[]{reporter, event, logBody}, null, changeQuickRedirect, 6148561)) {
            PatchProxy.accessDispatch(new Object[]{reporter, event, logBody}, null, changeQuickRedirect, 6148561);
            return;
        }
        // The switch is read on every call rather than cached, so turning it on or off affects the
        // very next event.
        if(PlayerConfig2.getInstance().isSingleEventReportEnabled()){
            ReportEvents.report(reporter, event, logBody);
        }
    }

    // 独立点，受开关管理
    public static void markEvent(Object reporter, String event) {
        if (PatchProxy.isSupport(new Object[]{reporter, event}, null, changeQuickRedirect, 9038286)) {
            PatchProxy.accessDispatch(new Object[]{reporter, event}, null, changeQuickRedirect, 9038286);
            return;
        }
        // Marks go through the same switch as reports, so disabling it suppresses both.
        if (PlayerConfig2.getInstance().isSingleEventReportEnabled()) {
            ReportEvents.mark(reporter, event);
        }
    }

    // 独立点！不受开关管理，调用的地方要注意！
    public static void reportNow(Object reporter, String event, Map<String, Object> logBody){
        if (PatchProxy.isSupport(new Object[]{reporter, event, logBody}, null, changeQuickRedirect, 13351168)) {
            PatchProxy.accessDispatch(new Object[]{reporter, event, logBody}, null, changeQuickRedirect, 13351168);
            return;
        }
        // No config check here, so this event goes out even when reportIfEnabled would drop it.
        ReportEvents.report(reporter, event, logBody);
    }
}

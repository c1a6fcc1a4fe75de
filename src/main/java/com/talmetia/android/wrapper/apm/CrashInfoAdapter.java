/*
 * Supplies the crash reporter's configuration: the app name from the "service" property store, the
 * user id from the "user" store, and the current process name. Each getter first lets PatchProxy
 * take the call when it reports support for that method's id, and otherwise runs its own body. A
 * failed lookup is passed to the injected ErrorReporter under a key for that getter and turns into
 * an empty string instead of an exception.
 */
package com.talmetia.android.wrapper.apm;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class CrashInfoAdapter extends CrashReporterConfig {
    static {
        PaladinFacade.recordId(5981382258922545786L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When PatchProxy takes the call, the reporter field is not assigned and stays null.
     */
    public CrashInfoAdapter(ErrorReporter reporter) {
        Object[] errorReporter = {reporter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(errorReporter, this, redirect, 5201169)) {
            PatchProxy.accessDispatch(errorReporter, this, redirect, 5201169);
        } else {
            this.reporter = reporter;
        }
    }

    @Override
    public String getAppName() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 12838684)) {
            return (String) PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 12838684);
        }
        try {
            // Reads perfAppName with an empty-string default; any Throwable from the service
            // lookup or the read is caught below.
            return TalmeTiaProxy.INSTANCE.getService("service").get("perfAppName", "");
        } catch (Throwable tr) {
            if (reporter != null) {
                reporter.report("crashBuilder_getAppNameForFlashBack", tr);
            }
            return "";
        }
    }

    @Override
    public String getProcessName() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 7660943)) {
            return (String) PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 7660943);
        }
        try {
            return ProcessUtils.getCurrentProcessName();
        } catch (Throwable tr) {
            if (reporter != null) {
                reporter.report("crashBuilder_getProcessName", tr);
            }
            return "";
        }
    }

    @Override
    public String getUserId() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 6789159)) {
            return (String) PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 6789159);
        }
        try {
            return TalmeTiaProxy.INSTANCE.getService("user").get("userId", "");
        } catch (Throwable tr) {
            if (reporter != null) {
                reporter.report("crashBuilder_getUserId", tr);
            }
            return "";
        }
    }

    @Override
    public String getCustomTag() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Unless a patch supplies a value, the custom tag is always the empty string.
        if (PatchProxy.isSupport(zero, this, redirect, 5067862)) {
            return (String) PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 5067862);
        } else {
            return "";
        }
    }

    /**
     * May be null, so every catch block checks it before reporting.
     */
    public ErrorReporter reporter;
}

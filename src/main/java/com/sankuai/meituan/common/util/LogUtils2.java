/*
 * Gates debug logging behind a flag that is read once from CIPStorage and cached in static fields.
 * log calls isLogUpdateEnabled first. Only when the flag is on does it build the message, print it
 * to standard output for one app version, and optionally write it to Logan.
 */
package com.sankuai.meituan.common.util;

import com.dianping.networklog.Logan;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtils2 {
    /**
     * Tri-state cache. Null means the flag has not been read yet; after a successful read it keeps
     * the stored value for the life of the process.
     */
    public static Boolean logUpdateEnabled = null;
    public static CIPStorageCenter storage;
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-8764601091630955830L);
    }

    public static boolean isLogUpdateEnabled() {
        // When PatchProxy reports a redirect for this method id, the dispatch result is returned
        // and the rest of the body is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4925692)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4925692)).booleanValue();
        }
        if (logUpdateEnabled == null) {
            // Storage is opened lazily on the channel met_address_channel and then reused by later
            // calls.
            if (storage == null) {
                storage = CIPStorageCenter.instance(AppContextHolder.getContext(), "met_address_channel");
            }
            if (storage != null) {
                // The key log_update_enable reads as false when it was never stored.
                logUpdateEnabled = Boolean.valueOf(storage.getBoolean("log_update_enable", false));
            }
        }
        return logUpdateEnabled.booleanValue();
    }

    public static void log(String tag, String msg, boolean remote) {
        // The boolean is passed to the patch dispatcher boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{tag, msg, new Byte(remote ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3700181)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, new Byte(remote ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3700181);
            return;
        }
        if (isLogUpdateEnabled()) {
            // For tag Net and msg ok, this yields Net->ok.
            String log = tag + "->" + msg;
            if ("meituaninternaltest".equals(BaseConfig.appVersion)) {
                System.out.println(log);
            }
            // Remote writes go to Logan whether or not the app version check above matched.
            if (remote) {
                Logan.w(log, 3);
            }
        }
    }
}

/*
 * Offers short static error and info calls that feed the shared LogDispatcher, passing
 * UnifyCodeLog.class as the source class so callers supply only a tag and message. @Keep marks the
 * class to be kept by code shrinkers.
 */
package com.dianping.video.util;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.video.log.LogDispatcher;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class UnifyCodeLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3354338946153933910L);
    }

    /**
     * Null or empty messages return here before the dispatcher is fetched, so they alone never
     * trigger its creation. The tag passes through unchanged, even when null.
     */
    public static void e(String tag, String message) {
        Object[] args = new Object[]{tag, message};
        ChangeQuickRedirect changeQuickRedirect = UnifyCodeLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3097985)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3097985);
        } else if (TextUtils.isEmpty(message)) {
        } else {
            LogDispatcher.getInstance().logError(UnifyCodeLog.class, tag, message);
        }
    }

    /**
     * Follows the same path as e but at info level, ending in the delegate's logInfo.
     */
    public static void i(String tag, String message) {
        Object[] args = new Object[]{tag, message};
        ChangeQuickRedirect changeQuickRedirect = UnifyCodeLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3776211)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3776211);
        } else if (TextUtils.isEmpty(message)) {
        } else {
            LogDispatcher.getInstance().logInfo(UnifyCodeLog.class, tag, message);
        }
    }
}

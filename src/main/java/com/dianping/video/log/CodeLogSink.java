/*
 * Implements LogSink as the concrete output. Info and error lines go to CodeLogger with the
 * caller's class and tag, while print lines go to standard output. Each method first checks
 * PatchProxy with its own id, so a patch can replace that one method.
 */
package com.dianping.video.log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeLogSink implements LogSink {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1500638227445984475L);
    }

    @Override
    public void logInfo(Class cls, String tag, String message) {
        Object[] args = new Object[]{cls, tag, message};
        ChangeQuickRedirect changeQuickRedirect = CodeLogSink.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 385367)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 385367);
        } else {
            com.dianping.codelog.CodeLogger.info(cls, tag, message);
        }
    }

    @Override
    public void logError(Class cls, String tag, String message) {
        Object[] args = new Object[]{cls, tag, message};
        ChangeQuickRedirect changeQuickRedirect = CodeLogSink.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6211035)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6211035);
        } else {
            // This sink does no empty-message check and passes the arguments to CodeLogger as
            // given.
            com.dianping.codelog.CodeLogger.error(cls, tag, message);
        }
    }

    @Override
    public void logPrint(String tag, String message) {
        Object[] args = new Object[]{tag, message};
        ChangeQuickRedirect changeQuickRedirect = CodeLogSink.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13582458)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13582458);
        } else {
            // Joins tag and message with one space, so tag "Video" and message "start" print as
            // "Video start". A null tag or message prints as the word null.
            System.out.println(tag + " " + message);
        }
    }
}

/*
 * Routes log calls through one shared dispatcher to a replaceable LogSink. getInstance lazily
 * builds the single instance. Each log method drops null or empty messages, creates a CodeLogSink
 * as the delegate the first time one is needed, then forwards the call unchanged. Because delegate
 * is a public field, code that sets it redirects all later output.
 */
package com.dianping.video.log;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogDispatcher implements LogSink {
    public static LogDispatcher instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until outside code sets it or until the first non-empty log call installs a
     * CodeLogSink.
     */
    public LogSink delegate;

    static {
        PaladinFacade.recordId(3440373193460847620L);
    }

    public static LogDispatcher getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LogDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3926734)) {
            return (LogDispatcher) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3926734);
        }
        // The outer check skips the lock once the instance exists. The inner check under the class
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LogDispatcher.class) {
                if (instance == null) {
                    instance = new LogDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void logInfo(Class cls, String tag, String message) {
        Object[] args = new Object[]{cls, tag, message};
        ChangeQuickRedirect changeQuickRedirect = LogDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9089497)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9089497);
        } else if (TextUtils.isEmpty(message)) {
        } else {
            // The default sink is created only when a message actually gets through, so a delegate
            // assigned earlier is never overwritten.
            if (this.delegate == null) {
                this.delegate = new CodeLogSink();
            }
            this.delegate.logInfo(cls, tag, message);
        }
    }

    @Override
    public void logError(Class cls, String tag, String message) {
        Object[] args = new Object[]{cls, tag, message};
        ChangeQuickRedirect changeQuickRedirect = LogDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14207758)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14207758);
        } else if (TextUtils.isEmpty(message)) {
        } else {
            if (this.delegate == null) {
                this.delegate = new CodeLogSink();
            }
            this.delegate.logError(cls, tag, message);
        }
    }

    @Override
    public void logPrint(String tag, String message) {
        Object[] args = new Object[]{tag, message};
        ChangeQuickRedirect changeQuickRedirect = LogDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13305152)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13305152);
        } else if (TextUtils.isEmpty(message)) {
        } else {
            if (this.delegate == null) {
                this.delegate = new CodeLogSink();
            }
            this.delegate.logPrint(tag, message);
        }
    }
}

/*
 * Routes resource-load failures and error reports from any thread onto the Android main thread. A
 * lazily created singleton owns a main-looper Handler and a background HandlerThread. The send and
 * post methods wrap their arguments in Messages whose what code selects a callback, and the main
 * handler's switch calls the delegates registered through setDelegates. Messages carry a URL list
 * in obj and an info string in the data Bundle under dataKey, which getMessageKey reads back.
 * loadFailedDelegate is per instance while frameDelegate is static. A message processed while its
 * delegate is still null is dropped.
 */
package com.meituan.android.bizpaysdk.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.bizpaysdk.delegate.MTBizPayResourceLoadFailedDelegate;
import com.meituan.android.bizpaysdk.delegate.PayErrorDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class BizPayHandleUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4439741510119763262L);
    }

    /**
     * Assigned only after init has created the handlers, and read by getInstance.
     */
    public static volatile BizPayHandleUtils instance = null;
    /**
     * Shared Bundle key: obtainMessage writes under it and getMessageKey reads it. Changing it
     * while messages are queued makes those messages read back null.
     */
    public static String dataKey = "rawData";
    /**
     * Static, so it is shared beyond any one instance. The main handler passes what-259 bundles to
     * it.
     */
    public static PayErrorDelegate frameDelegate = null;

    // 子线程,主线程的Handler
    public Handler workerHandler;
    public Handler mainHandler;

    /**
     * Receives what codes 256, 257 and 258. While it is null, those messages are consumed without
     * any callback.
     */
    public MTBizPayResourceLoadFailedDelegate loadFailedDelegate;

    /**
     * Started in init; its looper backs workerHandler.
     */
    public HandlerThread handlerThread;

    public static BizPayHandleUtils getInstance() {
        Object changeQuickRedirect = BizPayHandleUtils.changeQuickRedirect;
        Object[] array;
        if (!PatchProxy.isSupport(array = new Object[0], null, (ChangeQuickRedirect) changeQuickRedirect, 3708866)) {
            // Double-checked locking. The field is volatile, and init runs before the instance
            // is assigned, so another thread never sees a non-null instance whose handlers are
            // still null.
            if (BizPayHandleUtils.instance == null) {
                synchronized (BizPayHandleUtils.class) {
                    if (BizPayHandleUtils.instance == null) {
                        final BizPayHandleUtils created = new BizPayHandleUtils();
                        created.init();
                        BizPayHandleUtils.instance = created;
                    }
                }
            }
            return BizPayHandleUtils.instance;
        }
        return (BizPayHandleUtils) PatchProxy.accessDispatch(array, null,
                (ChangeQuickRedirect) changeQuickRedirect, 3708866);
    }

    public void postBundle(final Bundle data) {
        Object changeQuickRedirect = BizPayHandleUtils.changeQuickRedirect;
        final Object[] array = {data};
        if (!PatchProxy.isSupport(array, this, (ChangeQuickRedirect) changeQuickRedirect, 523087)) {
            final Message obtain = Message.obtain();
            // Code 259 is routed to frameDelegate.onReportError with this bundle. It relies on
            // mainHandler having been created by init, which getInstance guarantees.
            obtain.what = 259;
            if (data != null) {
                obtain.setData(data);
            }
            this.mainHandler.sendMessage(obtain);
            return;
        }
        PatchProxy.accessDispatch(array, this, (ChangeQuickRedirect) changeQuickRedirect, 523087);
    }

    public void sendCoreLoadFailed(final ArrayList<String> resourceUrls, final String info) {
        Object changeQuickRedirect = BizPayHandleUtils.changeQuickRedirect;
        final Object[] array = {resourceUrls, info};
        if (!PatchProxy.isSupport(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                8512165)) {
            if (this.mainHandler != null) {
                // Code 256 ends up in coreResourceLoadFailed, with the list taken from obj and
                // info read from the bundle.
                final Message obtainMessage = this.obtainMessage(info, 256);
                if (obtainMessage != null) {
                    obtainMessage.obj = resourceUrls;
                    this.mainHandler.sendMessage(obtainMessage);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                8512165);
    }

    /**
     * Builds a message with the given what code and the info string in a fresh Bundle under
     * dataKey. Callers then put the URL list in obj. A null message from Message.obtain makes this
     * return null, and callers check for that.
     */
    public final Message obtainMessage(final String value, final int what) {
        Object changeQuickRedirect = BizPayHandleUtils.changeQuickRedirect;
        final Object[] array = {value, new Integer(what)};
        Object o;
        if (!PatchProxy.isSupport(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                946750)) {
            final Message obtain = Message.obtain();
            if (obtain == null) {
                o = null;
            } else {
                final Bundle data = new Bundle();
                data.putString(BizPayHandleUtils.dataKey, value);
                obtain.what = what;
                obtain.setData(data);
                o = obtain;
            }
        } else {
            o = PatchProxy.accessDispatch(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                    946750);
        }
        return (Message) o;
    }

    /**
     * Returns the info string stored by obtainMessage. It returns null when the bundle lacks a
     * dataKey entry; Message.getData creates an empty Bundle when none was set, which also yields
     * null.
     */
    public final String getMessageKey(final Message message) {
        Object changeQuickRedirect = BizPayHandleUtils.changeQuickRedirect;
        final Object[] array = {message};
        String e;
        if (!PatchProxy.isSupport(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                2850929)) {
            final Bundle data = message.getData();
            if (data != null) {
                e = data.getString(BizPayHandleUtils.dataKey);
            } else {
                e = null;
            }
        } else {
            e = (String) PatchProxy.accessDispatch(array, this,
                    (ChangeQuickRedirect) changeQuickRedirect, 2850929);
        }
        return e;
    }

    public void init() {
        Object changeQuickRedirect = BizPayHandleUtils.changeQuickRedirect;
        final Object[] array = new Object[0];
        if (!PatchProxy.isSupport(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                7628753)) {
            (this.handlerThread = new HandlerThread("MTBizPayHandleUtils")).start();
            // Bound to the main looper, so the delegates run on the UI thread whichever thread
            // sent the message.
            this.mainHandler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(final Message message) {
                    switch (message.what) {
                        // Unknown codes are ignored.
                        default: {
                            break;
                        }
                        case 256: {
                            if (BizPayHandleUtils.this.loadFailedDelegate != null) {
                                // The unchecked cast expects obj to hold an ArrayList<String>, as
                                // sendCoreLoadFailed and sendNormalLoadFailed put there. A null
                                // list is passed on as null.
                                BizPayHandleUtils.this.loadFailedDelegate.coreResourceLoadFailed(
                                        (ArrayList<String>) message.obj,
                                        BizPayHandleUtils.this.getMessageKey(message));
                            }
                            break;
                        }
                        case 257: {
                            if (BizPayHandleUtils.this.loadFailedDelegate != null) {
                                BizPayHandleUtils.this.loadFailedDelegate.normalResourceLoadFailed(
                                        (ArrayList<String>) message.obj,
                                        BizPayHandleUtils.this.getMessageKey(message));
                            }
                            break;
                        }
                        case 258: {
                            if (BizPayHandleUtils.this.loadFailedDelegate != null) {
                                // Code 258 carries its info string in obj rather than in the
                                // bundle, matching sendMainFrameLoadFailed.
                                BizPayHandleUtils.this.loadFailedDelegate.mainFrameLoadFailed((String) message.obj);
                            }
                            break;
                        }
                        case 259: {
                            if (BizPayHandleUtils.getFrameDelegate() != null) {
                                // The first three arguments are always null, so only the bundle
                                // from postBundle reaches the delegate. That bundle is empty when
                                // postBundle received null.
                                BizPayHandleUtils.getFrameDelegate().onReportError(null, null, null, message.getData());
                            }
                            break;
                        }
                    }
                }
            };
            this.workerHandler = new Handler(this.handlerThread.getLooper()) {
                public void handleMessage(final Message message) {
                    final int what = message.what;
                }
            };
        } else {
            PatchProxy.accessDispatch(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                    7628753);
        }
    }

    /**
     * 主frame加载失败回调
     */
    public void sendMainFrameLoadFailed(final String info) {
        Object changeQuickRedirect = BizPayHandleUtils.changeQuickRedirect;
        final Object[] array = {info};
        if (!PatchProxy.isSupport(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                9689785)) {
            if (this.mainHandler != null) {
                // Main-frame failures use a plain message with the info in obj, so getMessageKey
                // plays no part for code 258.
                final Message obtain = Message.obtain();
                obtain.what = 258;
                obtain.obj = info;
                this.mainHandler.sendMessage(obtain);
            }
            return;
        }
        PatchProxy.accessDispatch(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                9689785);
    }

    /**
     * 一般资源加载失败回调
     */
    public void sendNormalLoadFailed(final ArrayList<String> resourceUrls, final String info) {
        Object changeQuickRedirect = BizPayHandleUtils.changeQuickRedirect;
        final Object[] value = {resourceUrls, info};
        if (!PatchProxy.isSupport(value, this, (ChangeQuickRedirect) changeQuickRedirect,
                9007325)) {
            if (this.mainHandler != null) {
                // Same path as sendCoreLoadFailed, but code 257 leads to normalResourceLoadFailed.
                final Message obtainMessage = this.obtainMessage(info, 257);
                if (obtainMessage != null) {
                    obtainMessage.obj = resourceUrls;
                    this.mainHandler.sendMessage(obtainMessage);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(value, this, (ChangeQuickRedirect) changeQuickRedirect,
                9007325);
    }

    public void postDelayed(final Runnable runnable, final int n) {
        Object changeQuickRedirect = BizPayHandleUtils.changeQuickRedirect;
        final Object[] array = {runnable, new Integer(n)};
        if (!PatchProxy.isSupport(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                11228648)) {
            if (runnable != null) {
                try {
                    if (this.mainHandler != null) {
                        // n is the delay in milliseconds, and the runnable then runs on the main
                        // thread. A null runnable or a missing handler does nothing, and
                        // exceptions from posting are swallowed.
                        this.mainHandler.postDelayed(runnable, n);
                    }
                } catch (Exception ex) {
                }
            }
            return;
        }
        PatchProxy.accessDispatch(array, this, (ChangeQuickRedirect) changeQuickRedirect,
                11228648);
    }

    /**
     * This method does no PatchProxy dispatch and takes no lock. The main handler reads both
     * delegates when it processes a message, not when the message is sent, so whichever delegate
     * is set at that moment receives it.
     */
    public void setDelegates(final MTBizPayResourceLoadFailedDelegate loadFailedDelegate, final PayErrorDelegate payErrorDelegate) {
        this.loadFailedDelegate = loadFailedDelegate;
        BizPayHandleUtils.frameDelegate = payErrorDelegate;
    }

    /**
     * The main handler reads frameDelegate through this accessor for code 259.
     */
    public static PayErrorDelegate getFrameDelegate() {
        return frameDelegate;
    }
}

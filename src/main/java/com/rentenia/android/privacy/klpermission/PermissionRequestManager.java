/*
 * Runs Android permission requests one at a time through the Privacy permission guard on the main
 * thread. Callers enter through requestPermissions or requestPermissionWithFlag, which create the
 * main-looper Handler and post a PermissionRequest to it. The handler enqueues the request; while
 * mBusy is set, newer requests wait in mPendingRequests. The active request is worked one
 * permission per message: checkAndRequest polls the next permission, checks it and, if it is not
 * granted, either records the denial (sequential) or asks the guard to request it. Each outcome
 * ends in finishOrContinue, which either schedules the next permission or calls onFinished and
 * advances the queue. Handler codes 10087, 10088 and 10089 route to checkAndRequest, processNext
 * and enqueueRequest.
 */
package com.rentenia.android.privacy.klpermission;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.codelog.CodeLogger;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.PermissionResultListener;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionRequestManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6932951016864460173L);
    }

    /**
     * Created lazily by getInstance; the constructor is public, so other instances can also be
     * built, each with its own handler and queue.
     */
    public static PermissionRequestManager instance;

    public PermissionRequestManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 512097)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 512097);
            return;
        }
        // These values match the literals the handler switches on: 10087 runs a request step,
        // 10088 advances the queue and 10089 enqueues a new request.
        msgRequestPermission = 10087;
        msgDoNext = 10088;
        msgOnResult = 10089;
        // Stays false, and handler stays null, until initHandler runs; until then postRequest and
        // sendDoRequest return without doing anything.
        handlerReady = new AtomicBoolean(false);
        // Holds requests waiting for the active one to finish, in arrival order; enqueueRequest
        // adds to it and processNext drains it.
        mPendingRequests = new LinkedList<>();
        // True from the moment a request starts until processNext finds the queue empty.
        mBusy = new AtomicBoolean(false);
    }

    /**
     * Per-request state: pendingPermissions shrinks by one each time checkAndRequest runs, and
     * allGranted starts true and is cleared by any denial or exception.
     */
    public static class PermissionRequest {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PermissionRequest(final String businessId, final PermissionCallback callback, final Activity activity, boolean sequential, final String... permissions) {
            if (PatchProxy.isSupport(new Object[]{businessId, callback, activity, new Byte(sequential ? (byte) 1 : (byte) 0), permissions}, this, changeQuickRedirect, 8339981)) {
                PatchProxy.accessDispatch(new Object[]{businessId, callback, activity, new Byte(sequential ? (byte) 1 : (byte) 0), permissions}, this, changeQuickRedirect, 8339981);
                return;
            }
            try {
                // A null varargs array makes Arrays.asList throw, and the catch then nulls the
                // lists and the callback. For such a request, checkAndRequest and finishOrContinue
                // both fail, and the queue advances without any callback.
                List<String> l = Arrays.asList(permissions);
                this.permissions = new ArrayList<>(l);

                // Two copies are kept: permissions holds the full list, while pendingPermissions
                // is consumed from the head by poll.
                this.pendingPermissions = new LinkedList<>(l);

                this.callback = callback;
                this.activity = activity;
                this.businessId = businessId;
                this.sequential = sequential;
                this.allGranted = true;
            } catch (Throwable t) {
                this.permissions = null;
                this.callback = null;
                this.pendingPermissions = null;
                this.activity = null;
                this.businessId = "";
                this.sequential = false;
                this.allGranted = false;
            }
        }

        public String businessId;
        public Activity activity;
        public ArrayList<String> permissions;
        public LinkedList<String> pendingPermissions;
        public PermissionCallback callback;
        public boolean sequential;
        public boolean allGranted;
    }

    public static PermissionRequestManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11300600)) {
            return (PermissionRequestManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11300600);
        }
        // Double-checked locking: the unsynchronized test avoids locking once the instance exists,
        // and the second test stops two racing threads from both creating it.
        if (instance == null) {
            synchronized (PermissionRequestManager.class) {
                if (instance == null) {
                    instance = new PermissionRequestManager();
                }
            }
        }
        return instance;
    }

    public final void checkAndRequest(PermissionRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 256854)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 256854);
            return;
        }
        try {
            // Each 10087 message handles exactly one permission, removed here from the head of the
            // pending list; a guard result above 0 counts as granted and 0 or less as not granted.
            final String perm = request.pendingPermissions.poll();
            int result = Privacy.createPermissionGuard().checkPermission(
                    request.activity,
                    perm,
                    request.businessId
            );
            // Example: for [A, B] where A checks positive, onResult2(A, true, result) runs,
            // finishOrContinue sees B still pending and posts another 10087 to check B.
            if (result > 0) {
                Log.i("KLPermissionUtils", String.format("createPermissionGuard#checkPermission:%s -> %d", perm, result));

                if (request.callback != null) {
                    request.callback.onResult2(perm, true, result);
                }
                finishOrContinue(request);
            } else {
                // In sequential mode a missing permission is not requested; the check result
                // itself is recorded as the outcome, which clears allGranted.
                if (request.sequential) {
                    onPermissionResult(perm, result, request);
                } else {
                    final PermissionRequest request2 = request;
                    Log.i("KLPermissionUtils", request.pendingPermissions.toString() + " " + request.pendingPermissions.size());
                    // The queue does not advance until the guard calls this listener back; its
                    // result then goes through handleResult into onPermissionResult, which records
                    // it and continues.
                    Privacy.createPermissionGuard().requestPermission(request.activity, perm, request.businessId, new PermissionResultListener() {

                        @Override
                        public void onResult(String permission, int result) {
                            handleResult(PermissionRequestManager.this, permission, result, request2);
                        }
                    });
                }
            }
        } catch (Throwable t) {
            System.out.println(t.getLocalizedMessage());
            CodeLogger.logStackTrace(PermissionRequestManager.class, Log.getStackTraceString(t));
            // Any exception counts as a denial for the whole request, but processing still
            // continues with the remaining permissions, or finishes the request.
            request.allGranted = false;
            finishOrContinue(request);
        }
    }

    public final void postRequest(PermissionRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 3087626)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 3087626);
            return;
        }
        if (request == null || handler == null) {
            return;
        }
        Message msg = Message.obtain();
        // Posting code 10089 makes enqueueRequest run on the main thread, so requests arriving
        // this way touch mPendingRequests and mBusy only from that thread.
        msg.what = 10089;
        msg.obj = request;
        handler.sendMessage(msg);
    }

    public final void enqueueRequest(PermissionRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 7464780)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 7464780);
            return;
        }
        // Example: R1 and R2 arrive together; R1 sets mBusy and starts, R2 waits in the queue, and
        // once R1 finishes, a 10088 message lets processNext start R2.
        if (mBusy.get()) {
            mPendingRequests.add(request);
        } else {
            mBusy.set(true);
            sendDoRequest(request);
        }
    }

    public final void processNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8977770)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8977770);
            return;
        }
        // An empty queue clears mBusy, so the next enqueued request starts at once instead of
        // waiting.
        if (mPendingRequests.size() != 0) {
            PermissionRequest request = mPendingRequests.poll();
            sendDoRequest(request);
        } else {
            mBusy.set(false);
        }
    }

    public final void finishOrContinue(PermissionRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 13180165)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 13180165);
            return;
        }
        try {
            // A request is done once no permissions are pending. onFinished receives the
            // accumulated allGranted, then 10088 is sent so the next queued request starts only
            // after this handler pass returns.
            if (request.pendingPermissions.size() == 0) {
                if (null != request.callback) {
                    request.callback.onFinished(request.allGranted);
                }
                handler.sendEmptyMessage(10088);
            } else {
                // More permissions remain, so the same request is scheduled again as a new 10087
                // message.
                sendDoRequest(request);
            }
        } catch (Throwable t) {
            System.out.println(t.getLocalizedMessage());
            // If onFinished or scheduling throws, the queue is still advanced so later requests
            // are not held behind this one.
            handler.sendEmptyMessage(10088);
        }
    }

    public final void sendDoRequest(PermissionRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 10144229)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 10144229);
            return;
        }
        if (request == null || handler == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.obj = request;
        // Code 10087 routes back into checkAndRequest for the next pending permission of this
        // request.
        msg.what = 10087;
        handler.sendMessage(msg);

        Log.i("KLPermissionUtils", "doRequestPermission, run MSG_PERM_DO_NEXT");
    }

    public final void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3813117)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3813117);
            return;
        }
        // Once the handler exists, later calls keep it, so messages already queued on it are still
        // delivered.
        if (handler != null && handlerReady.get())
            return;
        handlerReady.set(true);
        // Bound to the main looper, so all three message cases, and the permission checks and
        // callbacks they trigger, run on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10087:
                        handleRequest(PermissionRequestManager.this, (PermissionRequest) msg.obj);
                        break;
                    case 10088:
                        handleNext(PermissionRequestManager.this);
                        break;
                    case 10089:
                        handleEnqueue(PermissionRequestManager.this, (PermissionRequest) msg.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public final void onPermissionResult(String perm, int result, PermissionRequest request) {
        if (PatchProxy.isSupport(new Object[]{perm, new Integer(result), request}, this, changeQuickRedirect, 7235859)) {
            PatchProxy.accessDispatch(new Object[]{perm, new Integer(result), request}, this, changeQuickRedirect, 7235859);
            return;
        }
        Log.i("KLPermissionUtils", String.format("%s -> %d", perm, result));
        // An empty permission name is only logged; the result is still recorded and processing
        // continues.
        if (TextUtils.isEmpty(perm)) {
            System.out.println("invalid param s in onResult ");
        }
        // A result of 0 or less clears allGranted; nothing sets it back to true, so one denial
        // makes onFinished report false.
        if (result <= 0) {
            request.allGranted = false;
        }
        // Exceptions from onResult2 are swallowed so finishOrContinue still runs and the queue
        // does not stall.
        try {
            if (request.callback != null) {
                request.callback.onResult2(perm, result > 0, result);
            }
        } catch (Throwable t) {
            System.out.println(t.getLocalizedMessage());
        }
        finishOrContinue(request);
    }

    public void requestPermissionWithFlag(final Activity activity, final String businessId, final boolean sequential,
                                          final PermissionCallback callback, final String... permissions) {
        if (PatchProxy.isSupport(new Object[]{activity, businessId, new Byte(sequential ? (byte) 1 : (byte) 0), callback, permissions}, this, changeQuickRedirect, 15815207)) {
            PatchProxy.accessDispatch(new Object[]{activity, businessId, new Byte(sequential ? (byte) 1 : (byte) 0), callback, permissions}, this, changeQuickRedirect, 15815207);
            return;
        }
        // Runs before validation so that a Handler exists to post the failure callback when the
        // caller is off the main thread.
        initHandler();
        if (activity == null) {
            System.out.println("KLPermissionUtils#request function use invalid params");
            CodeLogger.logMessage(PermissionRequestManager.class, "KLPermissionUtils#request function use invalid params, activity is null");
            if (callback != null) {
                // On the main thread onFinished(false) is called right away; from any other thread
                // it is posted to the main looper; a null callback gets nothing.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    callback.onFinished(false);
                } else if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished(false);
                        }
                    });
                }
            }
            return;
        }

        // An empty businessId is only logged; the request still proceeds with it.
        if (TextUtils.isEmpty(businessId)) {
            System.out.println("KLPermissionUtils#request function businessId is null");
            CodeLogger.logMessage(PermissionRequestManager.class, "KLPermissionUtils#request function businessId is null");
        }
        PermissionRequest request = new PermissionRequest(businessId, callback, activity, sequential, permissions);
        // Returns before any permission is checked; the request reaches enqueueRequest later, on
        // the main thread, through code 10089.
        postRequest(request);
    }

    /**
     * Static forwarders called from the handler's switch and the guard's result listener.
     */
    public static void handleRequest(PermissionRequestManager pm, PermissionRequest request) {
        pm.checkAndRequest(request);
    }

    public static void handleNext(PermissionRequestManager pm) {
        pm.processNext();
    }

    public static void handleEnqueue(PermissionRequestManager pm, PermissionRequest request) {
        pm.enqueueRequest(request);
    }

    public static void handleResult(PermissionRequestManager pm, String s, int result, PermissionRequest request) {
        pm.onPermissionResult(s, result, request);
    }

    public void requestPermissions(final Activity activity, final String businessId, final PermissionCallback callback, final String... permissions) {
        if (PatchProxy.isSupport(new Object[]{activity, businessId, callback, permissions}, this, changeQuickRedirect, 5322174)) {
            PatchProxy.accessDispatch(new Object[]{activity, businessId, callback, permissions}, this, changeQuickRedirect, 5322174);
            return;
        }
        // The non-sequential mode is the default here, so permissions that are not yet granted are
        // actually requested from the user.
        requestPermissionWithFlag(activity, businessId, false, callback, permissions);
    }

    /**
     * onResult2 is optional and fires once per permission checked; onFinished fires once per
     * request, with true only if every permission's result was above 0 and no exception occurred.
     */
    abstract public static class PermissionCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        // result for a single permission
        public void onResult2(String s, boolean b, int result) {
        }

        abstract public void onFinished(boolean granted);
    }

    public int msgRequestPermission;
    public int msgDoNext;
    public int msgOnResult;
    public AtomicBoolean handlerReady;
    public LinkedList<PermissionRequest> mPendingRequests;
    public AtomicBoolean mBusy;
    /**
     * Null until initHandler creates it on the main looper; every message and the off-main-thread
     * failure callback go through it.
     */
    public Handler handler;
}

/*
 * Runs runtime permission requests one at a time on the main looper of the first activity passed
 * in. requestPermissions builds a PermissionRequest and posts it as MSG_PERM_ADD. enqueueRequest
 * either starts it or parks it in pendingRequests while busy is true. Each MSG_PERM_CHECK makes
 * checkAndRequest take one permission and check it or ask for it through the privacy permission
 * guard. finishRequest then either posts the next check or reports onFinished and sends
 * MSG_PERM_DONE, and runNextRequest starts the next queued request or clears busy.
 */
package com.meituan.epassport.manage.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.epassport.base.utils.EPassportLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionRequester {
  public static PermissionRequester instance;

 public PermissionRequester() {
     handlerReady = new AtomicBoolean(false);
     pendingRequests = new LinkedList<>();
     busy = new AtomicBoolean(false);
 }
  /**
   * 获取实例
   * @return PermissionRequester
   */
  public static PermissionRequester getInstance() {
    if (instance == null) {
      synchronized (PermissionRequester.class) {
        if (instance == null) {
          instance = new PermissionRequester();
        }
      }
    }
    return instance;
  }
  /**
   * Message codes: check one permission of a request, current request finished, add a new request.
   */
  private static final int MSG_PERM_CHECK = 10087;
  private static final int MSG_PERM_DONE  = 10088;
  private static final int MSG_PERM_ADD   = 10089;

  public Handler                               handler;
  /**
   * Once true, initHandler keeps the existing handler, so later activities reuse the first
   * activity's main looper.
   */
  public AtomicBoolean                         handlerReady;
  public LinkedList<PermissionRequest> pendingRequests;
  /**
   * True from the moment a request starts until MSG_PERM_DONE finds pendingRequests empty.
   */
  public AtomicBoolean                         busy;
  public static class PermissionRequest {
    public PermissionCallback callback;
    public ArrayList<String> permissions;
    public LinkedList<String> remainingPermissions;
    public Activity activity;
    public String key;
    /**
     * Starts true and is cleared only when a permission that had to be requested comes back with a
     * result <= 0. It is the value passed to onFinished.
     */
    public boolean granted;

    public PermissionRequest(String key, PermissionCallback callback, Activity act, String... permissions) {
      // A null permissions array makes Arrays.asList throw, so the catch leaves null lists and a
      // null callback. checkAndRequest then throws on poll, logs, and sends MSG_PERM_DONE, so the
      // queue still moves on.
      try {
        List tmpPermissions = Arrays.asList(permissions);
        this.permissions = new ArrayList<String>(tmpPermissions);
        this.remainingPermissions = new LinkedList<String>(tmpPermissions);
        this.callback = callback;
        this.activity = act;
        this.key = key;
        granted = true;
      } catch (Throwable e) {
        this.permissions = null;
        this.callback = null;
        this.remainingPermissions = null;
        this.activity = null;
        this.key = "";
        this.granted = false;
      }
    }
  }
  public final void checkAndRequest(PermissionRequest r) {
    // NOT Thread Safe
    try {
      String p = r.remainingPermissions.poll();
      int granted = Privacy.createPermissionGuard().checkPermission(r.activity, p, r.key);
      // A positive guard result counts as already granted, so no prompt is shown for this
      // permission.
      if (granted > 0) {
        EPassportLogger.logPair("EpPermissionUtils", String.format("createPermissionGuard#checkPermission:%s -> %d", p, granted));

        if (null != r.callback) {
          r.callback.onPermissionResult(p, true);
        }
        finishRequest(r); // 进入请求下一个权限
        return;
      }
      EPassportLogger.logPair("EpPermissionUtils", r.remainingPermissions.toString() + " " + r.remainingPermissions.size());
      // The request is asynchronous. busy stays true until the listener's finishRequest runs,
      // which holds back every other queued request.
      Privacy.createPermissionGuard().requestPermission(r.activity, p, r.key, new com.meituan.android.privacy.interfaces.PermissionResultListener() {
        @Override
        public void onResult(String s, int i) {
          EPassportLogger.logPair("EpPermissionUtils", String.format("%s -> %d", s, i));

          if (TextUtils.isEmpty(s)) {
            EPassportLogger.logPair("EpPermissionUtils", "invalid param s in onResult ");
          }

          // A denial marks the whole request as not granted, but the remaining permissions are
          // still requested.
          if (i <= 0) {
            r.granted = false;
          }

          if (null != r.callback) {
            r.callback.onPermissionResult(s, i > 0);
          }

          finishRequest(r); // 进入请求下一个权限
        }
      });
    } catch (Throwable e) {
      EPassportLogger.logException("EpPermissionUtils", e);
      // Sends MSG_PERM_DONE so that one failing request does not leave busy stuck at true.
      handler.sendEmptyMessage(MSG_PERM_DONE);
      try {
        if (null != r.callback) {
          r.callback.onFinished(false);
        }
      } catch (Throwable t) {
        EPassportLogger.logException("EpPermissionUtils", t);
      }
    }
  }

  public final void sendRequestMessage(final PermissionRequest r) {
    // NOT Thread Safe
    if (null != r && null != handler) {
      Message msg = Message.obtain();
      msg.what = MSG_PERM_ADD;
      msg.obj = r;
      handler.sendMessage(msg);
    }
  }

  /**
   * Runs on the handler for MSG_PERM_ADD. Only one request is active at a time, and the others
   * wait in FIFO order.
   */
  public final void enqueueRequest(PermissionRequest r) {
    if (busy.get()) {
      pendingRequests.add(r);
    } else {
      busy.set(true);
      postNextRequest(r);
    }
  }

  /**
   * Starting the queue head keeps busy true. Only an empty queue clears it.
   */
  public final void runNextRequest() {
    // NOT Thread Safe
    if (0 != pendingRequests.size()) {
      postNextRequest(pendingRequests.poll());
    } else {
      busy.set(false);
    }
  }

  /**
   * Example with permissions [A, B]: the first check takes A and leaves [B], so this posts another
   * check. The second check takes B and leaves [], so this calls onFinished(granted) and sends
   * MSG_PERM_DONE.
   */
  public final void finishRequest(PermissionRequest r) {
    // NOT Thread Safe
    try {
      if (0 == r.remainingPermissions.size()) {
        if (null != r.callback) {
          r.callback.onFinished(r.granted);
        }
        handler.sendEmptyMessage(MSG_PERM_DONE);
      } else {
        postNextRequest(r);
      }
    } catch (Throwable e) {
      EPassportLogger.logException("EpPermissionUtils", e);
    }
  }

  public final void postNextRequest(PermissionRequest r) {
    // NOT Thread Safe
    if (null != r && null != handler) {
      Message msg = Message.obtain();
      msg.obj = r;
      msg.what = MSG_PERM_CHECK;
      handler.sendMessage(msg);

      EPassportLogger.logPair("EpPermissionUtils", "doRequestPermission, run MSG_PERM_DO_NEXT");
    }
  }

  public final void initHandler(final Activity activity) {
    // NOT Thread Safe
    if (null == handler || !handlerReady.get()) {
      handlerReady.set(true);
      // Created with the activity's main looper, so every check, callback and queue change runs on
      // that thread.
      handler = new Handler(activity.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case MSG_PERM_CHECK:
              checkAndRequest((PermissionRequest) msg.obj);
              break;
            case MSG_PERM_DONE:
              runNextRequest();
              break;
            case MSG_PERM_ADD:
              enqueueRequest((PermissionRequest) msg.obj);
            default:
              break;
          }
          super.handleMessage(msg);
        }
      };
    }
  }

  /**
   * 依次请求权限, 请求在主线程排队处理
   *
   * @param activity 使用此功能必须传入activity
   * @param key request key
   * @param callback request callback
   * @param permissions request permissions
   */
  public void requestPermissions(Activity activity, String key, PermissionCallback callback, String... permissions) {
    // With a null activity or an empty key, the method only logs. The callback is never called.
    if (null != activity && !TextUtils.isEmpty(key)) {
      initHandler(activity);
      sendRequestMessage(new PermissionRequest(key, callback, activity, permissions));
    } else {
      EPassportLogger.logPair("EpPermissionUtils", "EpPermissionUtils#request function use invalid params");
    }
  }

  public interface PermissionCallback {
    void onPermissionResult(String key, boolean granted);
    void onFinished(boolean granted);
  }


}

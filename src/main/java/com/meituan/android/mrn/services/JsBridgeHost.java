/*
 * Bridges calls from React Native into a web-style JS bridge and returns the results. The
 * constructor builds one CommonJsHost for the activity and overrides its screen capture. Each
 * invoke call creates a BridgeManager on that host, with a JsCallback that sends the result either
 * as a device event or through a React Native Callback. Every manager is kept in a shared list, so
 * onActivityResult reaches all of them until destroy tears them down and clears the list.
 */
package com.meituan.android.mrn.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.meituan.android.mrn.engine.EngineManager;
import com.meituan.android.mrn.utils.JsonConverter;
import com.meituan.android.mrn.utils.MrnLogger;
import com.meituan.android.mrn.utils.ScreenCapture;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class JsBridgeHost {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Holds one BridgeManager per invoke call and grows until destroy. Copy-on-write lets the loops
   * in destroy and onActivityResult run while invoke adds managers.
   */
  public List<BridgeManager> managers;
  public CommonJsHost host;

  public JsBridgeHost(final Activity activity) {
    // When PatchProxy reports a dispatch for this method id, the call is forwarded and the rest of
    // the body is skipped; the other methods follow the same pattern.
    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 11651724)) {
      PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 11651724);
      return;
    }
    managers = new CopyOnWriteArrayList<>();
    host = new CommonJsHost(activity) {
      @Override
      public void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener bitmapCallback) {
        try {
          // The bitmap is always reported as JPEG; captureType is used only in the log message.
          bitmapCallback.onGetBitmap(ScreenCapture.capture(activity), Bitmap.CompressFormat.JPEG);
        } catch (OutOfMemoryError ex) {
          // Only OutOfMemoryError is caught, so a capture that runs out of memory reaches the
          // caller through onOOM instead of throwing.
          bitmapCallback.onOOM();
          FLog.i("[KNBBridgeHost@getCapture]", String.format("method:getCapture captureType:%s", captureType));
        }
      }
    };
  }

  public void destroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14174270)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14174270);
      return;
    }
    // host is not released here, so invoke still works after destroy and starts a new list.
    for (BridgeManager manager : managers) {
      manager.destory();
    }
    managers.clear();
  }

  public void invoke(final ReactContext reactContext, final String method, final String invokeParams,
                     final String callbackId, final Callback resultCallback, final boolean emitEvent) {

    if (PatchProxy.isSupport(new Object[]{reactContext, method, invokeParams, callbackId, resultCallback, Byte.valueOf(emitEvent?(byte)1:(byte)0)}, this, changeQuickRedirect,
        16454455)) {
      PatchProxy.accessDispatch(new Object[]{reactContext, method, invokeParams, callbackId, resultCallback, Byte.valueOf(emitEvent?(byte)1:(byte)0)}, this,
          changeQuickRedirect, 16454455);
      return;
    }

    // Each call gets its own manager sharing the host, so concurrent calls keep separate
    // callbacks.
    BridgeManager manager = new BridgeManager(host, new JsCallback() {
      @Override
      public void jsCallback(JSONObject jsCallbackResult) {
        String msg = String.format("method:%s invokeParams:%s callbackId:%s jsCallbackResult:%s", method, invokeParams, callbackId,
            jsCallbackResult == null ? "" : jsCallbackResult.toString());
        // With emitEvent, the result goes to JS as an "MRNKNBEvent" device event keyed by
        // callbackId, and resultCallback is ignored.
        if (emitEvent) {
          if (reactContext != null){
            WritableNativeMap result = new WritableNativeMap();
            result.putString("callbackId", callbackId);
            try {
              // If conversion throws, the event is still emitted carrying only callbackId.
              result.putMap("result", JsonConverter.toWritableMap(jsCallbackResult));
            } catch (Throwable throwable) {
              FLog.e("[KNBBridgeHost@jsCallback]", "KNBBridgeHost", throwable);
            }
            MrnLogger.logInfo("[KNBBridgeStrategy@jsCallback]", "emitDeviceEventMessage :" + EngineManager.emitDeviceEvent(reactContext,
                 "MRNKNBEvent", result) + " & method : " + method);
          } else {
              MrnLogger.logInfo("[KNBBridgeStrategy@jsCallback]", "reactContext is null& method is " + method);
          }
        } else {
          // Both the callback and a non-null result are required; otherwise the result is only
          // logged and the JS side receives nothing.
          if (null != resultCallback && null != jsCallbackResult) {
            // callback成功
            MrnLogger.logInfo("[KNBBridgeStrategy@jsCallback]", "callback success, " + msg);
            // The callback receives two strings: the callbackId, then the result serialized as
            // JSON text.
            resultCallback.invoke(callbackId, jsCallbackResult.toString());
          } else {
            // callback无效
            if (null == resultCallback) {
              MrnLogger.logInfo("[KNBBridgeStrategy@jsCallback]", "callback is null, " + msg);
            }
            if (null == jsCallbackResult) {
              MrnLogger.logInfo("[KNBBridgeStrategy@jsCallback]", "result is null, " + msg);
            }
          }
        }
      }
    });
    // Registering before invoking means an activity result triggered by this call will find the
    // manager.
    managers.add(manager);
    manager.invoke(method, invokeParams, callbackId, JsHandler.Source.MRN);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 4347025)) {
      PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 4347025);
      return;
    }
    for (BridgeManager manager : managers) {
      // Every registered manager gets the result, including ones whose calls already finished.
      manager.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void publish(String message) {
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 11310213)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 11310213);
      return;
    }
    if (host != null) {
      host.publish(message);
    }
  }
}

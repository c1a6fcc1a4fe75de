/*
 * Sends GET and POST requests through a LocationService created by StarshipFactory and adapts its
 * responses to the simpler Callback interface. Both methods merge the response headers and body
 * into one map, turn it into a JSON string, pass that through LocationUtils.getUTF8Str and hand it
 * to onSuccess. Transport exceptions reach onFailure as the exception's localized message. The
 * starShip instance is built once in the constructor and shared by every request made through the
 * same HttpManager.
 */
package com.sankuai.meituan.location.core.network;

import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.mapfoundation.starship.HttpRequest;
import com.sankuai.meituan.mapfoundation.starship.LocationService;
import com.sankuai.meituan.mapfoundation.starship.StarshipFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络层的管理类
 */
public class HttpManager {
  public LocationService starShip;

  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-8072095819735108522L);
  }

  /**
   * 结果的回调
   */
  public interface Callback {
    /**
     * Receives the JSON built by get or post: the header entries plus a "response" key holding the
     * body text.
     */
    void onSuccess(String jsonRspStr);

    /**
     * May receive null when the exception carries no message.
     */
    void onFailure(String errorMsg);
  }

  public HttpManager() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13330014)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13330014);
      return;
    }
    LocateLog.log(Log.INFO, "创建 Java HttpManager");
    starShip = StarshipFactory.create();
  }

  public void get(String url, Map<String, Object> param, Map<String, Object> headers, final Callback callback) {
    if (PatchProxy.isSupport(new Object[]{url, param, headers, callback}, this, changeQuickRedirect, 5111276)) {
      PatchProxy.accessDispatch(new Object[]{url, param, headers, callback}, this, changeQuickRedirect, 5111276);
      return;
    }
    // Only headers and body reach the callback; the status code passed to onResponse is not
    // forwarded. With a null callback the result is discarded.
    starShip.get(url, param, headers, new LocationService.ResponseCallback<String>() {
      @Override
      public void onFailure(Exception e) {
        if (callback != null) {
          callback.onFailure(e.getLocalizedMessage());
        }
      }

      @Override
      public void onResponse(int i, Map<String, Object> messageHead, String rspStr) {
        if (callback != null) {
          Map<String, Object> dataHead = new HashMap<>();
          if (messageHead != null) {
            dataHead.putAll(messageHead);
          }
          // Put after the headers, so a header that is also named "response" is replaced by the
          // body. Example: headers {a=1} and body "ok" yield a JSON object with a=1 and
          // response="ok".
          dataHead.put("response", rspStr);
          JSONObject rspJsonObj = new JSONObject(dataHead);
          String rsp = LocationUtils.getUTF8Str(rspJsonObj.toString());
          callback.onSuccess(rsp);
        }
      }
    });
  }

  public void post(String url, final Map<String, Object> headers, Map<String, Object> param, byte[] body, final Callback callback) {
    if (PatchProxy.isSupport(new Object[]{url, headers, param, body, callback}, this, changeQuickRedirect, 7128875)) {
      PatchProxy.accessDispatch(new Object[]{url, headers, param, body, callback}, this, changeQuickRedirect, 7128875);
      return;
    }
    // The body bytes go out with content type "application/plain". Note that headers come before
    // query parameters here, the reverse of get's argument order.
    starShip.post(url, headers, param, HttpRequest.BodyCreator.create("application/plain", body), new LocationService.ResponseCallback<String>() {

      @Override
      public void onFailure(Exception e) {
        if (callback != null) {
          callback.onFailure(e.getLocalizedMessage());
        }
      }

      @Override
      public void onResponse(int i, Map<String, Object> messageHead, String rspStr) {
        if (callback != null) {
          Map<String, Object> dataHead = new HashMap<>();
          if (messageHead != null) {
            dataHead.putAll(messageHead);
          }
          dataHead.put("response", rspStr);
          JSONObject rspJsonObj = new JSONObject(dataHead);
          String dataRsp = LocationUtils.getUTF8Str(rspJsonObj.toString());
          callback.onSuccess(dataRsp);
        }
      }
    });
  }
}

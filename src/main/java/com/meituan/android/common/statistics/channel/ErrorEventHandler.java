/*
 * Strips NaN and infinite Double or Float values out of event and environment JSON.
 * rebuildEventJson replaces the event's val_lab with a rebuilt copy, recursing into nested objects
 * and recording each dropped key, then reports those keys with the event's nt, val_cid and val_bid
 * through LxMonitorManager. rebuildMMPEnvironment drops such values from the top level only and
 * reports nothing.
 */
package com.meituan.android.common.statistics.channel;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.android.common.statistics.utils.JsonUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorEventHandler {

  private ErrorEventHandler() {
  }

  public static class ErrorEventHandlerHolder {
    public static final ErrorEventHandler INSTANCE = new ErrorEventHandler();
  }

  public static ErrorEventHandler getInstance() {
    return ErrorEventHandlerHolder.INSTANCE;
  }

  private boolean isInvalidNumber(Object object) {
    if (object instanceof Double) {
      Double num = (Double) object;
      return num.isNaN() || num.isInfinite();
    } else if (object instanceof Float) {
      Float num = (Float) object;
      return num.isNaN() || num.isInfinite();
    }
    return false;
  }

  /**
   * Copies valLab key by key; nested objects are rebuilt recursively and share one errorKeys
   * array, so a dropped nested key is recorded by its own name with no path. Example: {a:1,
   * b:{c:NaN}} yields {a:1, b:{}} with errorKeys ["c"]. Values inside a JSONArray are copied
   * unchecked, and on an exception the partly built copy is returned.
   */
  private JSONObject rebuildValLabJson(@NonNull JSONObject valLab,
                                       @NonNull JSONArray errorKeys) {
    JSONObject retJson = new JSONObject();
    try {
      Iterator<String> iterator = valLab.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        Object value = valLab.opt(key);
        if (value instanceof JSONObject) {
          value = rebuildValLabJson((JSONObject) value, errorKeys);
        } else if (isInvalidNumber(value)) {
          errorKeys.put(key);
          continue;
        }
        retJson.put(key, value);
      }
    } catch (Exception ignored) {
    }
    return retJson;
  }

  private static void sendValLabError(@NonNull JSONObject eventJson,
                                      @NonNull JSONArray errorKeys) {
    JSONObject lxMap = new JSONObject();
    try {
      List<String> logKeys = Arrays.asList("nt", "val_cid", "val_bid");
      for (String key : logKeys) {
        String value = eventJson.optString(key);
        JsonUtil.putStringIfNotEmpty(lxMap, key, value);
      }
      lxMap.put("error_keys", errorKeys);
    } catch (Exception ignored) {
    }
    LxMonitorManager.getInstance().sendSDKException("val_lab_format_illegal", lxMap);
  }

  /**
   * Edits eventJson in place and returns the same object; null or empty input comes back as is,
   * and a report is sent only when at least one value was dropped.
   */
  public JSONObject rebuildEventJson(JSONObject eventJson) {
    if (eventJson == null || eventJson.length() == 0) {
      return eventJson;
    }
    JSONArray errorKeys = new JSONArray();
    try {
      JSONObject valLab = eventJson.optJSONObject("val_lab");
      if (valLab != null) {
        eventJson.put("val_lab", rebuildValLabJson(valLab, errorKeys));
      }
      // 数值错误上报lx
      if (errorKeys.length() > 0) {
        sendValLabError(eventJson, errorKeys);
      }
    } catch (Exception ignored) {
    }
    return eventJson;
  }

  /**
   * Returns a new object rather than editing the input; null input gives null and null keys are
   * skipped.
   */
  public JSONObject rebuildMMPEnvironment(JSONObject environmentJson) {
    if (environmentJson == null) {
      return null;
    }
    JSONObject retJson = new JSONObject();
    try {
      Iterator<String> iterator = environmentJson.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        if (key != null) {
          Object value = environmentJson.opt(key);
          if (isInvalidNumber(value)) {
            continue;
          }
          retJson.put(key, value);
        }
      }
    } catch (Exception ignored) {
    }
    return retJson;
  }
}

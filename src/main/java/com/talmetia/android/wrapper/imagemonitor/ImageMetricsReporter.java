/*
 * Samples and forwards image-loading events to a remote logging pipeline, with sampling rates and
 * logging switches held in volatile static fields. Other code sets those fields through the
 * setters. The report methods then check each event against them. reportSuccess and reportError
 * first write an optional local log line. Each then rolls a number in [0, 1000000) and drops the
 * event unless the roll is at or below rate × 1e6. A kept event gets its tags copied with "$sr"
 * added, and the event is sent with a tag for its kind. reportMetricsSampled applies the same gate
 * with bigImageRate before handing request metadata to reportMetrics.
 */
package com.talmetia.android.wrapper.imagemonitor;

import android.content.Context;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.util.DeviceLevelUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.RequestMetadata;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ImageMetricsReporter {
  // Robust hotfix hook; when a patch is present the method body is dispatched to it.
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-4091157559730873801L);
  }

  /**
   * Fraction of reportSuccess calls that are sent. The default 1e-4 gives a threshold of 100, so
   * rolls 0 to 100 pass, which is 101 in a million.
   */
  public static volatile double successRate = 1e-4;
  /**
   * Fraction of reportError calls that are sent. At 1 the threshold is 1000000, above every
   * possible roll, so by default every error is kept.
   */
  public static volatile double errorRate = 1;
  /**
   * Gate for reportMetricsSampled, applied before reportMetrics runs.
   */
  public static volatile double bigImageRate = 1e-4;
  /**
   * When true, reportSuccess writes a local log line for every call, before sampling decides
   * whether the event is sent.
   */
  public static volatile boolean loganInfo = false;
  public static volatile boolean loganError = false;
  /**
   * Only adds a console print on top of a local log line, so it has no effect unless loganInfo or
   * loganError is also on.
   */
  public static volatile boolean debugEnabled = false;

  /**
   * Shared instance that turns the details map into the JSON string carried by each sent event.
   */
  public static final Gson gson = new Gson();
  public static volatile Random random = null;

  /**
   * Reports with no sampling of its own. It turns the metadata into a map, adds the device level
   * read from the context, and reports the map. reportMetricsSampled is the gated path into it.
   */
  public static void reportMetrics(Context context, RequestMetadata requestMetadata) {
    Object[] args = {context, requestMetadata};
    ChangeQuickRedirect redirect = ImageMetricsReporter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 14372714)) {
      PatchProxy.accessDispatch(args, null, redirect, 14372714);
      return;
    }
    Map<String, Object> map = requestMetadata.toMap();
    map.put("device_level", DeviceLevelUtils.getDeviceLevel(context));
    Metrics.getInstance().report(map);
  }

  public static void setLoganInfo(boolean loganInfo) {
    ImageMetricsReporter.loganInfo = loganInfo;
  }

  public static void setLoganError(boolean loganError) {
    ImageMetricsReporter.loganError = loganError;
  }

  public static void setDebugEnabled(boolean debugEnabled) {
    ImageMetricsReporter.debugEnabled = debugEnabled;
  }

  public static void setSuccessRate(double rate) {
    Object[] args = {new Double(rate)};
    ChangeQuickRedirect redirect = ImageMetricsReporter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4093494)) {
      PatchProxy.accessDispatch(args, null, redirect, 4093494);
      return;
    }
    // Clamps the rate to [0, 1], so 1.5 is stored as 1 and -0.2 as 0.
    if (rate < 0) {
      rate = 0;
    } else if (rate > 1) {
      rate = 1;
    }
    successRate = rate;
  }

  public static void setErrorRate(double rate) {
    Object[] args = {new Double(rate)};
    ChangeQuickRedirect redirect = ImageMetricsReporter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4592393)) {
      PatchProxy.accessDispatch(args, null, redirect, 4592393);
      return;
    }
    if (rate < 0) {
      rate = 0;
    } else if (rate > 1) {
      rate = 1;
    }
    errorRate = rate;
  }

  public static void setBigImageRate(double rate) {
    Object[] args = {new Double(rate)};
    ChangeQuickRedirect redirect = ImageMetricsReporter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 3117924)) {
      PatchProxy.accessDispatch(args, null, redirect, 3117924);
      return;
    }
    if (rate < 0) {
      rate = 0;
    } else if (rate > 1) {
      rate = 1;
    }
    bigImageRate = rate;
  }

  /**
   * The local log line is written before the sampling roll, so with loganInfo on, every call is
   * logged even when the event is then dropped.
   */
  public static void reportSuccess(Map<String, Object> details, Map<String, Object> tags) {
    Object[] args = {details, tags};
    ChangeQuickRedirect redirect = ImageMetricsReporter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4775430)) {
      PatchProxy.accessDispatch(args, null, redirect, 4775430);
      return;
    }
    if (loganInfo) {
      Logan.w("mtpicasso-reportData INFO: details" + details + " tags: " + tags, 3);
      if (debugEnabled) {
        System.out.println("mtpicasso-reportData INFO: details" + details + " tags: " + tags);
      }
    }
    // Drops the event when the roll is above successRate × 1e6. For example, a rate of 0.01 gives
    // a threshold of 10000, so rolls 0 to 10000 are kept. A rate of 0 still keeps a roll of
    // exactly 0.
    if (nextSampleRoll() > successRate * 1e6) {
      return;
    }

    // Copies the tags into a new map so the caller's map is never changed. It adds "$sr" with the
    // rate in effect. Null tags are sent as null, without "$sr".
    if (tags != null) {
      HashMap<String, Object> map = new HashMap<>(tags);
      map.put("$sr", successRate);
      tags = map;
    }
    Log.Builder builder = new Log.Builder("android_image");
    builder.lv4LocalStatus(true);
    builder.reportChannel("metrics-picture");
    // This tag marks the event as a success record; reportError sends under a different tag on the
    // same channel.
    builder.tag("metrics_image_e2e_v2");
    builder.optional(tags);
    builder.details(gson.toJson(details));
    BabelLogger.log(builder.build());
  }

  public static void reportMetricsSampled(Context context, RequestMetadata requestMetadata) {
    Object[] args = {context, requestMetadata};
    ChangeQuickRedirect redirect = ImageMetricsReporter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 13255266)) {
      PatchProxy.accessDispatch(args, null, redirect, 13255266);
      return;
    }
    // Same gate as the other streams but keyed on bigImageRate. With the default 1e-4, only rolls
    // 0 to 100 reach reportMetrics.
    if (nextSampleRoll() > bigImageRate * 1e6) {
      return;
    }
    reportMetrics(context, requestMetadata);
  }

  /**
   * Mirrors reportSuccess, but uses the loganError flag, the errorRate gate, errorRate as "$sr",
   * and the exception tag.
   */
  public static void reportError(Map<String, Object> details, Map<String, Object> tags) {
    Object[] args = {details, tags};
    ChangeQuickRedirect redirect = ImageMetricsReporter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 11466327)) {
      PatchProxy.accessDispatch(args, null, redirect, 11466327);
      return;
    }
    if (loganError) {
      Logan.w("mtpicasso-reportData ERROR: details" + details + " tags: " + tags, 3);
      if (debugEnabled) {
        System.out.println("mtpicasso-reportData ERROR: details" + details + " tags: " + tags);
      }
    }
    if (nextSampleRoll() > errorRate * 1e6) {
      return;
    }

    if (tags != null) {
      HashMap<String, Object> map = new HashMap<>(tags);
      map.put("$sr", errorRate);
      tags = map;
    }
    Log.Builder builder = new Log.Builder("android_image");
    builder.lv4LocalStatus(true);
    builder.reportChannel("metrics-picture");
    builder.tag("metrics_image_e2e_exception");
    builder.optional(tags);
    builder.details(gson.toJson(details));
    BabelLogger.log(builder.build());
  }

  // Roll in [0, 1000000), compared against rate * 1e6 for sampling.
  public static int nextSampleRoll() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = ImageMetricsReporter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 16102928)) {
      return (Integer) PatchProxy.accessDispatch(args, null, redirect, 16102928);
    }
    // Uses ThreadLocalRandom so callers on many threads do not share one generator.
    // nextInt(1000000) yields 0 to 999999 inclusive.
    return ThreadLocalRandom.current().nextInt(1000000);
  }
}

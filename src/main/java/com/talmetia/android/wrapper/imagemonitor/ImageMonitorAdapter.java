/*
 * Wires image-load monitoring into startup, after the image, metrics and config steps have run. It
 * sets the debug flag. It then reads remote settings under a key built from the app name, parses
 * their JSON, and pushes it into ImageMetricsReporter's rates and logging flags. Finally it
 * installs callbacks so that every image result and stats record flows into ImageMetricsReporter,
 * which decides per event whether to send it.
 */
package com.talmetia.android.wrapper.imagemonitor;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.ReportCallback;
import com.squareup.picasso.RequestMetadata;
import com.squareup.picasso.StatsCallback;

import java.util.Map;

import org.json.JSONObject;

public class ImageMonitorAdapter {
  // Robust hotfix hook; when a patch is present the method body is dispatched to it.
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(8003967136520743602L);
  }

  /**
   * Runs only after the four listed init ids. It is marked as not supporting multiple processes.
   */
  @Init(
      id = "picasso.monitor.init",
      dependsInitIds = {"picasso.init", "apm.init", "BabelTask", "config.init"},
      supportMultipleProcess = false)
  public static void initAsync(Context app, @AutoWired(id = "ddAppName", propArea = "service", propKey = "ddAppName") String ddAppName) {
    Object[] args = {app, ddAppName};
    ChangeQuickRedirect redirect = ImageMonitorAdapter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 16696062)) {
      PatchProxy.accessDispatch(args, null, redirect, 16696062);
      return;
    }
    ImageMetricsReporter.setDebugEnabled(TalmeTiaProxy.INSTANCE.getService("build").get("debug", false));

    // Builds the settings key by appending the app name, so "demo" gives
    // "picasso_monitor_sampling_rate_demo".
    final String key = String.format("%s%s","picasso_monitor_sampling_rate_", ddAppName);
    // Any key missing from the JSON defaults to 0 or false. For a rate, 0 still lets a roll of
    // exactly 0 through.
    final HornCallback hornCallback = (isExist, data) -> {
      if (isExist && !TextUtils.isEmpty(data)) {
        // A malformed payload throws in the JSONObject constructor before any setter runs, so all
        // previous values stay in place. The opt getters themselves do not throw.
        try {
          JSONObject el = new JSONObject(data);
          ImageMetricsReporter.setSuccessRate(el.optDouble("rate", 0));
          ImageMetricsReporter.setErrorRate(el.optDouble("error_rate", 0));
          ImageMetricsReporter.setBigImageRate(el.optDouble("big_image_rate", 0));
          ImageMetricsReporter.setLoganInfo(el.optBoolean("logan_info", false));
          ImageMetricsReporter.setLoganError(el.optBoolean("logan_error", false));
        } catch (Throwable ignored) {
        }
      }
    };
    // Both calls take the same callback, so settings from either path go through the same parsing
    // and clamping.
    Horn.accessCache(key, hornCallback);
    Horn.register(key, hornCallback);

    // An error goes to both reportError and reportSuccess. Each rolls its own sample against its
    // own rate, so one failure may be sent in the error stream, the success stream, both, or
    // neither.
    Picasso.setReportCallback(new ReportCallback() {
      @Override
      public void onError(Map<String, Object> details, Map<String, Object> tags) {
        ImageMetricsReporter.reportError(details, tags);
        ImageMetricsReporter.reportSuccess(details, tags);
      }

      @Override
      public void onSuccess(Map<String, Object> details, Map<String, Object> tags) {
        ImageMetricsReporter.reportSuccess(details, tags);
      }
    });

    Picasso.setStatsCallback(new StatsCallback() {
      @Override
      public void onStats(RequestMetadata requestMetadata) {
        // Null metadata is skipped because reportMetrics calls toMap on it. The captured app
        // context supplies the device level.
        if (requestMetadata != null) {
          ImageMetricsReporter.reportMetricsSampled(app, requestMetadata);
        }
      }
    });
  }

}

/*
 * Turns a DDDMonitorData record of raw timestamps into durations for reporting: the total load
 * time, each request's queue and run time, and each download task's queue, transfer, MD5 and
 * processing time, plus sums over each list. fromMonitorData builds the object; it fills the
 * nested RequestPhaseData and DownloadTaskData only when the matching source list is non-empty,
 * and leaves them null otherwise. The result is reported through toJson or toString. Each of these
 * methods first asks PatchProxy whether to hand the call elsewhere.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.met.mercury.load.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存一次加载过程中的上报相关数据
 */
@Keep
public class DDLoadPhaseData {

  // 请求来源:预置
  public static final String SOURCE_PRESET = "preset";

  // 请求来源:缓存
  public static final String SOURCE_CACHE = "cache";

  // 请求来源:网络
  public static final String SOURCE_NET = "net";

  /**
   * Static hook passed to PatchProxy by fromMonitorData, toJson and toString of this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  // 加载耗时
  public long loadTime;

  // 请求数据相关
  public RequestPhaseData requestData;

  // 下载任务相关
  public DownloadTaskData downloadTaskData;

  static {
    PaladinFacade.recordId(-3301385472575617780L);
  }

  /**
   * Returns null only for a null argument; otherwise the result is a new object. For example,
   * loadStart 1000 and loadEnd 1500 give loadTime 500.
   */
  @Nullable
  public static DDLoadPhaseData fromMonitorData(DDDMonitorData monitorData) {
    Object[] args = {monitorData};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1939050)) {
      return (DDLoadPhaseData) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1939050);
    }
    if (monitorData == null) {
      return null;
    }
    DDLoadPhaseData meta = new DDLoadPhaseData();
    // load data
    meta.loadTime = monitorData.loadEnd - monitorData.loadStart;
    // request data
    List<DDDMonitorData.RequestData> requestTemps = monitorData.requestData;
    // A null or empty request list leaves meta.requestData null rather than an object with zero
    // totals.
    if (requestTemps != null && !requestTemps.isEmpty()) {
      long requestPhaseEnqueued = 0, requestPhaseCost = 0;
      final RequestPhaseData requestData = new RequestPhaseData();
      // 复制一份
      final List<DDDMonitorData.RequestData> requestDMs = new ArrayList<>(monitorData.requestData);
      final List<RequestPhaseData.RequestDetails> requestDetailsList = new ArrayList<>(requestDMs.size());
      // Loops over a copy, not over monitorData.requestData itself, so changes made to that
      // field's list while this loop runs don't disturb the iteration.
      for (DDDMonitorData.RequestData requestDM : requestDMs) {
        RequestPhaseData.RequestDetails details = new RequestPhaseData.RequestDetails();
        // request data
        details.requestTime = requestDM.requestEnd - requestDM.requestStart;
        // request enqueued data
        details.requestEnqueuedTime = requestDM.requestStart - requestDM.requestEnqueued;
        details.source = requestDM.source;
        // Each entry's durations are added to running totals that start at 0.
        requestPhaseEnqueued += details.requestEnqueuedTime; // request enqueued data
        requestPhaseCost += details.requestTime;
        requestDetailsList.add(details);
      }
      // Totals are sums of per-entry durations, not the span from the first enqueue to the last
      // end, so two overlapping 50 ms requests report 100.
      requestData.requestTime = requestPhaseCost;
      requestData.requestEnqueuedTime = requestPhaseEnqueued;
      requestData.details = requestDetailsList;
      meta.requestData = requestData;
    }

    // download data
    final List<DDDMonitorData.DownloadTaskMonitorData> downloadTasks = monitorData.downloadTaskData;
    // As with requests, a null or empty task list leaves meta.downloadTaskData null.
    if (downloadTasks != null && !downloadTasks.isEmpty()) {
      long downloadPhaseEnqueued = 0;
      long downloadPhaseCost = 0;
      long originMD5Check = 0;
      long downloadMD5Check = 0;
      long processingTime = 0;
      final DownloadTaskData downloadTaskData = new DownloadTaskData();
      // 复制一份
      final List<DDDMonitorData.DownloadTaskMonitorData> taskDMs = new ArrayList<>(monitorData.downloadTaskData);
      final List<DownloadTaskData.DownloadTaskDetails> taskDetails = new ArrayList<>(taskDMs.size());
      // Loops over the copied list; each task gives one details entry and adds to five running
      // totals.
      for (DDDMonitorData.DownloadTaskMonitorData taskDM : taskDMs) {
        final DownloadTaskData.DownloadTaskDetails td = new DownloadTaskData.DownloadTaskDetails();
        // Queue wait runs from enqueue to task start, while downloadTime covers only the file
        // transfer from downloadFileStart to downloadFileEnd, not the whole task.
        td.downloadEnqueuedTime = taskDM.downloadTaskStart - taskDM.downloadTaskEnqueued; // enqueued data
        td.downloadTime = taskDM.downloadFileEnd - taskDM.downloadFileStart; // download time
        // The two MD5 costs are already durations, so they are copied rather than derived from
        // timestamps.
        td.downloadMD5Check = taskDM.downloadMD5Cost;
        td.originMD5Check = taskDM.finalMD5Cost;
        td.downloadType = taskDM.taskType;
        // The sizes carry over unchanged, including the -1 default when a length was never set.
        td.downloadSize = taskDM.downloadedLength;
        td.bundleSize = taskDM.bundleSize;
        // 类型为空时按空串处理
        switch (td.downloadType == null ? "" : td.downloadType) {
          // Switching on a null String throws NullPointerException, hence the mapping to the empty
          // string; that string and any type not listed here fall to default, leaving
          // processingTime at 0.
          case "diff":
          case "preloadDiff":
            // Example: patchStart 200 and patchEnd 260 give a processing time of 60.
            td.processingTime = taskDM.patchEnd - taskDM.patchStart; // 差分合成耗时
            break;
          case "br":
          case "preloadBr":
          case "xzip":
          case "preloadXzip":
            // For the compressed types the unzip span is used instead, e.g. unzipStart 300 and
            // unzipEnd 340 give 40.
            td.processingTime = taskDM.unzipEnd - taskDM.unzipStart; // 解压耗时
            break;
          default:
            break;
        }
        // processingTime is added even when it stayed 0, so tasks of other types add nothing to
        // that total.
        downloadPhaseEnqueued += td.downloadEnqueuedTime;
        downloadPhaseCost += td.downloadTime;
        downloadMD5Check += td.downloadMD5Check;
        processingTime += td.processingTime;
        originMD5Check += td.originMD5Check;
        taskDetails.add(td);
      }
      // The totals are assigned only after the loop, so the report holds the sums over all tasks,
      // each task counted once.
      downloadTaskData.downloadEnqueuedTime = downloadPhaseEnqueued;
      downloadTaskData.downloadTime = downloadPhaseCost;
      downloadTaskData.downloadMD5Check = downloadMD5Check;
      downloadTaskData.processingTime = processingTime;
      downloadTaskData.originMD5Check = originMD5Check;
      downloadTaskData.details = taskDetails;
      meta.downloadTaskData = downloadTaskData;
    }
    return meta;
  }

  /**
   * Request totals summed over all entries, plus one details entry per request in the source
   * list's order.
   */
  public static class RequestPhaseData {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long requestEnqueuedTime;

    public long requestTime;

    public List<RequestDetails> details;

    @Override
    public String toString() {
      Object[] args = new Object[0];
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13793790)) {
        return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13793790);
      }
      return "RequestData{" +
          "requestEnqueuedTime=" + requestEnqueuedTime +
          ", requestTime=" + requestTime +
          ", details=" + details +
          '}';
    }

    /**
     * One request's queue wait and run time, with the source copied from the monitor entry.
     */
    public static class RequestDetails {

      public static ChangeQuickRedirect changeQuickRedirect;

      public long requestEnqueuedTime;

      public long requestTime;

      public String source;

      @Override
      public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16229458)) {
          return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16229458);
        }
        return "Details{" +
            "source='" + source + '\'' +
            ", requestEnqueuedTime=" + requestEnqueuedTime +
            ", requestTime=" + requestTime +
            '}';
      }
    }
  }

  /**
   * Download-phase totals together with the details list they were summed from.
   */
  public static class DownloadTaskData {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 下载enqueued耗时(所有下载任务的累加)
    public long downloadEnqueuedTime;

    // 下载文件耗时(所有下载任务的累加)
    public long downloadTime;

    // 下载任务MD5校验耗时(所有下载任务的累加)
    public long downloadMD5Check;

    // 文件处理耗时包含patch、unzip(所有下载任务的累加)
    public long processingTime;

    // 原包MD5校验耗时(所有下载任务的累加)
    public long originMD5Check;

    // 下载任务详情
    public List<DownloadTaskDetails> details;

    @Override
    public String toString() {
      Object[] args = new Object[0];
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7666404)) {
        return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7666404);
      }
      return "DownloadTaskData{" +
          "downloadEnqueuedTime=" + downloadEnqueuedTime +
          ", downloadTime=" + downloadTime +
          ", downloadMD5Check=" + downloadMD5Check +
          ", processingTime=" + processingTime +
          ", originMD5Check=" + originMD5Check +
          ", details=" + details +
          '}';
    }

    /**
     * One download task's durations and sizes; processingTime is 0 unless downloadType is diff, br
     * or xzip, with or without the preload prefix.
     */
    public static class DownloadTaskDetails {

      public static ChangeQuickRedirect changeQuickRedirect;

      public String downloadType;

      public long downloadEnqueuedTime;

      public long downloadTime;

      public long downloadMD5Check;

      public long processingTime;

      public long originMD5Check;

      public long downloadSize;

      public long bundleSize;

      @Override
      public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5897401)) {
          return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5897401);
        }
        return "Details{" +
            "downloadType='" + downloadType + '\'' +
            ", downloadEnqueuedTime=" + downloadEnqueuedTime +
            ", downloadTime=" + downloadTime +
            ", downloadMD5Check=" + downloadMD5Check +
            ", processingTime=" + processingTime +
            ", originMD5Check=" + originMD5Check +
            ", downloadSize=" + downloadSize +
            ", bundleSize=" + bundleSize +
            '}';
      }
    }
  }

  // json字符串
  public String toJson() {
    // Any exception from JsonUtils is caught and its text is returned in place of JSON, so a
    // failed serialization still yields a string.
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6052370)) {
      return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6052370);
    }
    try {
      return JsonUtils.toJson(this);
    } catch (Exception e) {
      return e.toString();
    }
  }

  @Override
  public String toString() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15514580)) {
      return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15514580);
    }
    return "DDLoadPhaseData{" +
        "loadTime=" + loadTime +
        ", requestData=" + requestData +
        ", downloadTaskData=" + downloadTaskData +
        '}';
  }
}

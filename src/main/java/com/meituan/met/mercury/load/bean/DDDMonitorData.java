/*
 * Collects timing and outcome figures for one load, with per-request entries and per-download-task
 * entries kept in two lists. Callers fill the public fields directly, call setFailReason when the
 * load fails, and serialize with toJson or toString. clone and copy produce a snapshot whose two
 * lists, and the entries in them, are new objects, so later edits to the source lists don't reach
 * the copy. Each patch-checked method first asks PatchProxy.isSupport and, when it answers yes,
 * returns the result of accessDispatch instead of running its own body.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 回捞监控数据
 */
@Keep
public class DDDMonitorData implements Cloneable {

  /**
   * Static hook shared by all instances and passed to every PatchProxy call in this class; the
   * nested classes each have their own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  // 回捞开始
  public long loadStart;

  // 回捞结束
  public long loadEnd;

  // 使用的加载策略
  public DDLoadStrategy loadStrategy;

  public String downloadType;

  public long downloadLengthForSuccess;

  public long bundleSize;

  /**
   * Read by DDLoadPhaseData.fromMonitorData, which turns each entry's three timestamps into a
   * queue wait and a run time; may be null, which clone and fromMonitorData both accept.
   */
  public List<RequestData> requestData;

  public long requestCost;

  public String curResumedActivityName;

  public String curUriForActivity;

  /**
   * Read by DDLoadPhaseData.fromMonitorData; a null or empty list leaves that report's download
   * section null.
   */
  public List<DownloadTaskMonitorData> downloadTaskData;

  public long downloadTaskCost;

  // 失败原因
  public int code;

  // 失败来源
  public String source;

  static {
    PaladinFacade.recordId(-4060071820622533904L);
  }

  /**
   * When a patch handles construction, the method returns early and the -1 defaults below are not
   * applied.
   */
  public DDDMonitorData() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13281386)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13281386);
      return;
    }
    // Both lengths start at -1 rather than Java's default 0, so a recorded length of 0 stays
    // distinguishable from one that was never set.
    downloadLengthForSuccess = -1L;
    bundleSize = -1L;
  }

  /**
   * Writes both fields together; a second call replaces the first call's code and source.
   */
  public void setFailReason(int code, String source) {
    this.code = code;
    this.source = source;
  }

  // json字符串
  public String toJson() {
    // Serializes the whole object, nested lists included; an exception from JsonUtils is caught
    // and its text is returned in place of JSON rather than thrown to the caller.
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 539357)) {
      return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 539357);
    }
    try {
      return JsonUtils.toJson(this);
    } catch (Exception e) {
      return e.toString();
    }
  }

  /**
   * One request's timestamps; DDLoadPhaseData takes requestStart minus requestEnqueued as the
   * queue wait and requestEnd minus requestStart as the run time.
   */
  @Keep
  public static class RequestData implements Cloneable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long requestEnqueued;

    public long requestStart;

    public long requestEnd;

    public String source;

    @Override
    public RequestData clone() throws CloneNotSupportedException {
      Object[] args = new Object[0];
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12868357)) {
        return (RequestData) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12868357);
      }
      return (RequestData) super.clone();
    }

    @Override
    public String toString() {
      Object[] args = new Object[0];
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16234382)) {
        return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16234382);
      }
      return "RequestData{" +
          "requestEnqueued=" + requestEnqueued +
          ", requestStart=" + requestStart +
          ", requestEnd=" + requestEnd +
          '}';
    }
  }

  /**
   * Timestamps and costs for one download task; whether the patch span or the unzip span counts as
   * processing time is chosen from taskType in DDLoadPhaseData.fromMonitorData.
   */
  @Keep
  public static class DownloadTaskMonitorData implements Cloneable {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 下载任务类型
    public String taskType;

    // enqueue任务时间
    public long downloadTaskEnqueued;

    // 任务开始时间
    public long downloadTaskStart;

    // 下载文件开始时间
    public long downloadFileStart;

    // 下载文件结束时间
    public long downloadFileEnd;

    // patch开始(增量更新)
    public long patchStart;

    // patch结束(增量更新)
    public long patchEnd;

    // 解压文件开始(br、xzip更新)
    public long unzipStart;

    // 解压文件结束(br、xzip更新)
    public long unzipEnd;

    // 任务结束时间
    public long downloadTaskEnd;

    // 原包md5校验耗时
    public long finalMD5Cost;

    // 下载包md5校验耗时
    public long downloadMD5Cost;

    public long downloadedLength;

    public long bundleSize;

    // 下载错误码
    public int code;

    // 下载错误消息
    public String message;

    /**
     * A patch that handles construction skips the -1 defaults, leaving both lengths at 0.
     */
    public DownloadTaskMonitorData() {
      Object[] args = new Object[0];
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1519057)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1519057);
        return;
      }
      // -1 marks a length never recorded, as in the outer class, and it flows unchanged into
      // DDLoadPhaseData's downloadSize and bundleSize.
      downloadedLength = -1L;
      bundleSize = -1L;
    }

    @Override
    public DownloadTaskMonitorData clone() throws CloneNotSupportedException {
      Object[] args = new Object[0];
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3024521)) {
        return (DownloadTaskMonitorData) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3024521);
      }
      return (DownloadTaskMonitorData) super.clone();
    }

    @Override
    public String toString() {
      Object[] args = new Object[0];
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7228555)) {
        return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7228555);
      }
      return "DownloadTaskMonitorData{" +
          "taskType=" + taskType +
          ", downloadTaskEnqueued=" + downloadTaskEnqueued +
          ", downloadTaskStart=" + downloadTaskStart +
          ", downloadFileStart=" + downloadFileStart +
          ", downloadFileEnd=" + downloadFileEnd +
          ", patchStart=" + patchStart +
          ", patchEnd=" + patchEnd +
          ", unzipStart=" + unzipStart +
          ", unzipEnd=" + unzipEnd +
          ", downloadTaskEnd=" + downloadTaskEnd +
          ", finalMD5Cost=" + finalMD5Cost +
          ", downloadMD5Cost=" + downloadMD5Cost +
          ", downloadedLength=" + downloadedLength +
          ", bundleSize=" + bundleSize +
          ", code=" + code +
          ", message='" + message + '\'' +
          '}';
    }
  }

  @Override
  public DDDMonitorData clone() throws CloneNotSupportedException {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10982716)) {
      return (DDDMonitorData) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10982716);
    }
    final DDDMonitorData cd = (DDDMonitorData) super.clone();
    if (requestData != null) {
      // Null entries are skipped, so the copied list can be shorter than the source: [a, null, b]
      // becomes [a', b'].
      final List<RequestData> cRequestData = new ArrayList<>(requestData.size());
      for (RequestData item : requestData) {
        if (item != null) {
          cRequestData.add(item.clone());
        }
      }
      cd.requestData = cRequestData;
    }
    // Same rebuild for the task list, also dropping null entries; a null list stays null in the
    // copy.
    if (downloadTaskData != null) {
      final List<DownloadTaskMonitorData> cDownloadTaskData = new ArrayList<>(downloadTaskData.size());
      for (DownloadTaskMonitorData item : downloadTaskData) {
        if (item != null) {
          cDownloadTaskData.add(item.clone());
        }
      }
      cd.downloadTaskData = cDownloadTaskData;
    }
    return cd;
  }

  @Nullable
  public DDDMonitorData copy() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11523543)) {
      return (DDDMonitorData) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11523543);
    }
    try {
      return this.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  @Override
  public String toString() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13077669)) {
      return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13077669);
    }
    return "DDDMonitorData{" +
        "loadStart=" + loadStart +
        ", loadStrategy=" + loadStrategy +
        ", downloadType='" + downloadType + '\'' +
        ", downloadLengthForSuccess=" + downloadLengthForSuccess +
        ", bundleSize=" + bundleSize +
        ", requestData=" + requestData +
        ", requestCost=" + requestCost +
        ", source='" + source + '\'' +
        ", curActName=" + curResumedActivityName +
        ", curUri=" + curUriForActivity +
        ", downloadTaskData=" + downloadTaskData +
        ", downloadTaskCost=" + downloadTaskCost +
        ", code=" + code +
        ", loadEnd=" + loadEnd +
        '}';
  }
}

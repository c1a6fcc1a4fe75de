/*
 * Collects playback statistics for an on-demand video player: its owner feeds it player events and
 * network-status bundles, and it keeps per-session timings (first screen, stalls, seeks, pauses),
 * first-frame stage costs and stream metrics. startPlayback opens a session, finishing any open
 * one first. onPlayEvent and onNetStatus update the counters while the session runs. finishSession
 * closes any open stall or seek interval before resetState clears everything. Lookups and several
 * field writes are queued on one static single-thread executor shared by all instances, so they
 * apply in submission order but after the calling method has returned.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mtlive.core.LiveCore;
import com.sankuai.meituan.mtliveqos.QosReporter;
import com.sankuai.meituan.mtliveqos.common.ModuleType;
import com.sankuai.meituan.mtliveqos.common.PlayerType;
import com.sankuai.meituan.mtliveqos.statistic.StatisticRecord;
import com.sankuai.meituan.player.vodlibrary.device.DeviceDisplayInfo;
import com.sankuai.meituan.player.vodlibrary.preload.Preloader;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;

/**
 * MTVodPlayerStatistic - 视频播放统计管理类
 * <p>
 * 主要功能： 1. 播放性能监控：记录首屏时间、缓冲次数、卡顿时长等关键指标 2. 播放状态跟踪：监控播放开始、结束、暂停等生命周期事件 3. 网络性能统计：收集DNS解析、HTTP连接、缓存大小等网络指标 4.
 * 设备信息上报：收集设备和播放器基础信息
 * <p>
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class MTVodPlayerStatistic {
  // One worker thread for every instance, so tasks from all players run one at a time in the order
  // they were queued.
  private static final Executor executor = Jarvis.newSingleThreadExecutor("mtvod_stat");
  private VodPlayer player;
  private String bizId;
  private String pageName;
  // Static, so each new instance overwrites the value seen by all instances.
  private static String uuid;
  private Context appContext;
  private String networkType;
  private String networkSubtype;
  // Written only from executor tasks, so it stays null until the task queued by the constructor
  // has run.
  private volatile String sessionId;
  private volatile String traceId;
  // 播放器信息
  private volatile String host;
  private volatile String url;
  private volatile String playerTypeName;
  private volatile String codecType;
  private MediaType2 mediaType;
  private String cdnType;

  private boolean isReady;
  private boolean isBuffering;
  private boolean isStopped;
  private boolean isSeeking;
  private boolean isStatStarted;

  private boolean isPaused;
  private Map<String, String> extras;
  // 首帧相关
  private long firstScreenMs;
  private volatile long dnsCostMs;
  private volatile long httpCostMs;
  private volatile long openStreamCostMs;
  private volatile long parseStreamCostMs;
  private volatile long decodeCostMs;
  private long startTime;
  private long pauseStartTime;
  private long endTime;
  // 缓冲相关
  private int bufferCount = 1;
  private long bufferStartTime;
  private long bufferingCostMs;
  // seek相关
  private long seekCostMs;
  private long seekStartTime;

  // Process-wide flag, so the device report goes out once for the first instance that reaches a
  // first frame, not once per player.
  private static boolean firstPlayReported = false;

  // 性能指标
  private float avDiff = -1;
  private float fps = -1;
  private float videoBitrate = -1;
  private float audioBitrate = -1;
  private float netSpeed = -1;
  private float bitrate = -1;
  private volatile long cacheSize = -1;
  private volatile long preloadTime = -1;
  private int videoWidth;
  private int videoHeight;
  private long playProgressMs = 0;
  private volatile String vdecInfo;
  private volatile long firstPlayTime = -1;
  private volatile long bufferFirstTime = -1;

  public MTVodPlayerStatistic(Context context, VodPlayer player, String bizId) {

    // Starting as true keeps the first startPlayback from regenerating the session id the
    // constructor has just queued.
    this.isStatStarted = true;
    // Starting as stopped keeps the first startPlayback from calling finishSession on a session
    // that never began.
    this.isStopped = true;
    this.firstPlayTime = -1;
    this.bufferFirstTime = -1;
    this.dnsCostMs = -1;
    this.httpCostMs = -1;
    this.openStreamCostMs = -1;
    this.parseStreamCostMs = -1;
    this.decodeCostMs = -1;
    this.isPaused = false;

    this.bufferCount = 1;
    this.avDiff = -1;
    this.fps = -1;
    this.videoBitrate = -1;
    this.audioBitrate = -1;
    this.netSpeed = -1;
    this.bitrate = -1;
    this.cacheSize = -1;
    this.preloadTime = -1;
    this.playProgressMs = 0;
    this.codecType = "UNKNOWN";
    this.cdnType = "UNKNOWN";
    this.mediaType = MediaType2.VIDEO;

    this.appContext = context.getApplicationContext();
    this.player = player;
    this.bizId = bizId;
    com.sankuai.meituan.mtlive.core.LiveInfoProvider info = com.sankuai.meituan.mtlive.core.LiveCore.getInstance().getInfoProvider();
    uuid = info != null ? info.getUUID() : "";
    final Activity activity = findActivity(context);
    pageName = getPageName(activity);
    // The pair's first element becomes the network type and its second the subtype.
    final Pair<String, String> netInfo = PlayerAbTestConfig.getProviderConfig();
    this.networkType = netInfo.first;
    this.networkSubtype = netInfo.second;

    // Both ids are built on the executor, so they are not available right after the constructor
    // returns.
    updateSessionId();
    updateTraceId();
  }

  // Produces "vod_" + uuid + "_" + bizId + "_" + current millis + "_" + a random number from 0 to
  // 9999, for example vod_u1_b2_1700000000000_42; the trace id and the session id use the same
  // format.
  private String buildSessionId() {
    return "vod_"
        + uuid
        + "_"
        + bizId
        + "_"
        + System.currentTimeMillis()
        + "_"
        + new Random().nextInt(10000);
  }

  // Unwraps only one level of ContextWrapper; an Activity nested deeper gives null, and the page
  // name then becomes "UNKNOWN".
  private Activity findActivity(Context context) {
    if (context == null) return null;
    if (context instanceof Activity) {
      return (Activity) context;
    }
    if (context instanceof ContextWrapper) {
      Context baseContext = ((ContextWrapper) context).getBaseContext();
      if (baseContext instanceof Activity) {
        return (Activity) baseContext;
      }
    }
    return null;
  }

  // Builds the common VOD record: the player type comes from the current player, and the
  // resolution from the last known size, which is "0x0" after a reset.
  private StatisticRecord createStatisticRecord(String url) {
    final StatisticRecord record = new StatisticRecord();
    record.moduleType = ModuleType.VOD;
    // 设置播放器类型信息
    final VodPlayer currentPlayer = this.player;
    if (currentPlayer == null) {
      record.playerType = PlayerType.UNKNOW;
    } else {
      record.playerType = toPlayerType(currentPlayer.getPlayerType());
    }
    record.uploadTime = System.currentTimeMillis();
    // An empty argument falls back to the URL last stored by updateUrl.
    record.playUrl = TextUtils.isEmpty(url) ? this.url : url;
    record.resolution = videoWidth + "x" + videoHeight;
    return record;
  }

  // Maps the player's integer type to the QoS enum; any value outside 1–4 gives UNKNOW.
  private PlayerType toPlayerType(int playerType) {
    switch (playerType) {
      case 1:
        return PlayerType.MT_VOD_PLAYER;
      case 2:
        return PlayerType.TX_VOD_PLAYER;
      case 3:
        return PlayerType.ANDROID_VOD_PLAYER;
      case 4:
        return PlayerType.KS_VOD_PLAYER;
      default:
        return PlayerType.UNKNOW;
    }
  }

  // When the launching intent's data has a non-empty mrn_biz query parameter, returns
  // "rn|biz|entry|component". A missing entry or component is concatenated as the text "null",
  // e.g. "rn|food|null|main". In every other case it returns the Activity class name.
  private String getPageName(Activity context) {
    if (context != null) {
      final Intent intent = context.getIntent();
      final Uri data = intent.getData();
      if (data != null) {
        final String mrnBiz = data.getQueryParameter("mrn_biz");
        if (!TextUtils.isEmpty(mrnBiz)) {
          final String mrnEntry = data.getQueryParameter("mrn_entry");
          final String mrnComponent = data.getQueryParameter("mrn_component");
          return "rn|" + mrnBiz + "|" + mrnEntry + "|" + mrnComponent;
        } else {
          final String pageName = context.getClass().getName();
          return pageName;
        }
      } else {
        final String pageName = context.getClass().getName();
        return pageName;
      }
    }
    return "UNKNOWN";
  }

  // Formats the current values as display strings for a debug overlay. Stage costs show -1 before
  // fetchDebugInfo fills them and 0 after a reset.
  public Map<String, Object> buildDebugInfo() {
    Map<String, Object> info = new HashMap<>();
    float specificBitrate =  this.bitrate;
    // The negated comparison also catches NaN as well as zero and negative values, so every
    // non-positive or unset bitrate is shown as 0.
    if (!(specificBitrate > 0)) {
      specificBitrate = 0;
    }
    info.put(
        "DEBUG_INFO_METADATA",
        this.videoWidth + "*" + this.videoHeight + "," + specificBitrate + "kbs," + this.fps + "fps");
    StringBuffer stageCosts = new StringBuffer();
    stageCosts.append(";");
    stageCosts.append(" DNS:");
    stageCosts.append(this.dnsCostMs);
    stageCosts.append("ms;");
    stageCosts.append(" HTTP:");
    stageCosts.append(this.httpCostMs);
    stageCosts.append("ms;");
    stageCosts.append(" 打开流:");
    stageCosts.append(this.openStreamCostMs);
    stageCosts.append("ms;");
    stageCosts.append(" 探测流:");
    stageCosts.append(this.parseStreamCostMs);
    stageCosts.append("ms;");
    stageCosts.append(" 解码:");
    stageCosts.append(this.decodeCostMs);
    stageCosts.append("ms;");
    if (bufferFirstTime > 0 && this.firstPlayTime > 0) {
      stageCosts.append(" bu耗时:");
      stageCosts.append(bufferFirstTime - this.firstPlayTime);
      stageCosts.append("ms;");
    }
    if (this.firstPlayTime > 0) {
      stageCosts.append(" buPlay耗时:");
      stageCosts.append(this.firstPlayTime);
      stageCosts.append("ms;");
    }
    info.put("DEBUG_INFO_FIRST_SCREEN", this.firstScreenMs + "ms" + stageCosts);
    info.put("DEBUG_INFO_DOWNLOAD_SPEED", this.netSpeed + "kB/s");
    info.put("DEBUG_INFO_SEEK_COST", this.seekCostMs + "ms");
    // Example: two stalls leave bufferCount at 3, so this shows "2,<total stall ms>ms".
    info.put("DEBUG_INFO_BUFFERING", this.bufferCount - 1 + "," + this.bufferingCostMs + "ms");
    // The audio and video bitrates are divided by 1000 for display; a value still at -1 shows as
    // -0.001.
    info.put("DEBUG_INFO_ADEC_INFO", " , ," + this.audioBitrate / 1000f + "kbs, hz, channel");
    info.put("DEBUG_INFO_VDEC_INFO", " , ," + this.videoBitrate / 1000f + "kbs");
    return info;
  }

  /**
   * 处理播放器网络状态回调
   * <p>
   * 从网络状态参数中提取各项性能指标，包括： - 音视频同步差 - 帧率信息 - 码率信息（总码率、视频码率、音频码率） - 网络速度 - 视频分辨率
   * <p>
   * 此方法通过抓取播放器的网络状态事件，收集实时的播放性能数据
   *
   * @param player  产生事件的播放器实例
   * @param param   网络状态参数Bundle，包含各项性能指标
   */
  public void onNetStatus(VodPlayer player, Bundle param) {
    Log.d("MTVodPlayerStatistic", String.format("[NET_STATUS] player:%s   param:%s", player.toString(), param.toString()));
    try {
      // Each value goes through toFloat, so a missing or non-numeric entry becomes -1. An
      // exception thrown partway keeps the fields already assigned.
      avDiff = toFloat(param.get("AVDIFF"), -1);
      fps = toFloat(param.get("VIDEO_FPS"), -1);
      bitrate = toFloat(param.get("BITRATE"), -1);
      videoBitrate = toFloat(param.get("VIDEO_BITRATE"), -1);
      audioBitrate = toFloat(param.get("AUDIO_BITRATE"), -1);
      // The type check uses the stored player while the type name below uses the argument; for
      // type 4 the previous netSpeed is kept.
      if (this.player != null && this.player.getPlayerType() != 4) {
        netSpeed = toFloat(param.get("NET_SPEED"), -1);
      }
      // The size is truncated to int; when the bundle has no size, -1 is stored and the record
      // resolution becomes "-1x-1".
      videoWidth = (int) toFloat(param.get("VIDEO_WIDTH"), -1);
      videoHeight = (int) toFloat(param.get("VIDEO_HEIGHT"), -1);
      playerTypeName = toPlayerType(player.getPlayerType()).getName();
    } catch (Throwable e) {
    }
  }

  /**
   * 结束当前播放会话
   * <p>
   * 主要处理： - 以结束时间（若已设置）或当前时间作为会话结束时间 - 计算并累积缓冲时间 - 清除暂停起始时间 - 计算Seek操作耗时 - 清理当前播放状态和指标
   */
  public void finishSession() {
    final long now = System.currentTimeMillis();
    // The seek cost uses the stored end time when one is set; the stall interval below always uses
    // the current time.
    final long finishTime = (this.endTime > 0) ? this.endTime : now;
    this.isStopped = true;
    // The same guard as event 2014, so a stall is closed only if event 2007 opened it while the
    // player was ready and not seeking.
    if (this.isBuffering && this.isReady && !this.isSeeking) {
      this.isBuffering = false;
      this.bufferingCostMs = this.bufferingCostMs + (System.currentTimeMillis() - this.bufferStartTime);
      Log.i("MTVodPlayerStatistic", "lp_load: "+this.bufferStartTime+":"+System.currentTimeMillis()+"=="+this.bufferingCostMs);
    }
    if (this.pauseStartTime > 0) {
      this.pauseStartTime = 0;
    }
    if (this.seekStartTime > 0) {
      this.seekCostMs = finishTime - this.seekStartTime;
      this.seekStartTime = 0;
    }
    // Must come last, because it zeroes the timing fields read above and queues the metric reset.
    resetState();
  }

  // Synchronized with onPlayerReady, which clears this timestamp.
  public synchronized void markPauseTime() {
    pauseStartTime = System.currentTimeMillis();
  }

  public void onPlayEvent(VodPlayer player, int code, Bundle param) {
    // Progress events (2005) arrive often and are left out of the log.
    if (code != 2005){
      Log.d("MTVodPlayerStatistic", String.format("[PLAY_EVENT] player:%s event: %d-%s  param:%s", player.toString(), code, "", param.toString()));
    }
    if (code < 0) {
      return;
    } else {
      switch (code) {
        case 2014: {// 视频播放loading(用来统计播放卡顿)
          if (this.isBuffering && this.isReady && !this.isSeeking) {
            // Writes the stall length into the caller's bundle, so code that receives this bundle
            // after this method can read it.
            param.putLong("EVT_PARAM1", System.currentTimeMillis() - this.bufferStartTime);
            this.isBuffering = false;
            this.bufferingCostMs = this.bufferingCostMs + (System.currentTimeMillis() - this.bufferStartTime);
          }
          break;
        }
        case 2003: {// 首帧成功
          final long now = System.currentTimeMillis();
          // Measured from startTime, which startPlayback sets; it is 0 after a reset if no session
          // was started.
          long firstScreenMs = (now - this.startTime);
          // Queues the player's debug-info read, so the stage costs and codec are filled in
          // asynchronously after the first frame.
          fetchDebugInfo();
          // 首次播放自动上报设备信息（仅一次）
          if (!firstPlayReported) {
            firstPlayReported = true;
            reportDeviceInfo();
          }
          this.isReady = true;
          this.firstScreenMs = firstScreenMs;
          break;
        }
        case 2004: {
          // Only undoes the pause set by event 6001; any other 2004 leaves isReady unchanged.
          if (this.isPaused) {
            this.isPaused = false;
            this.isReady = true;
          }
          break;
        }
        case 2006: {
          this.pauseStartTime = System.currentTimeMillis();
          break;
        }
        case 2005: {// 当前播放时间戳
          if (param != null) {
            try {
              // Keeps the largest progress seen, so an earlier value after a backward seek does
              // not lower it until resetMetrics sets it back to 0.
              long seconds = param.getInt("EVT_PLAY_PROGRESS_MS", 0);
              playProgressMs = seconds > playProgressMs ? seconds : playProgressMs;
            } catch (Throwable e) {
            }
          }
          break;
        }
        case 2007: { // 视频播放loading
          // Stalls are counted only after the first frame and outside a seek; event 6001 clears
          // isReady, so stalls are not counted while paused either.
          if (this.isReady && !this.isSeeking) {
            this.isBuffering = true;
            this.bufferStartTime = System.currentTimeMillis();
            this.bufferCount++;
          }
          break;
        }
        case 2009: {// 视频宽高信息
          try {
            final String msg = param.getString("EVT_MSG");
            if (msg != null) {
              // Expects text such as "1280x720", which gives 1280 and 720. Text that does not
              // parse throws inside the try, and the previous size stays.
              String[] split = msg.split("x"); //通过 String.split() 切割
              int vw = Integer.parseInt(split[0]);
              int vh = Integer.parseInt(split[1]);
              videoWidth = vw;
              videoHeight = vh;
            }
          } catch (Throwable e) {
          }
          break;
        }
        case 2019: {
          // Closes the interval that markSeekStart opened; without a pending start, the event is
          // ignored and isSeeking stays as it is.
          if (this.seekStartTime > 0) {
            this.isSeeking = false;
            this.seekCostMs = System.currentTimeMillis() - this.seekStartTime;
            this.seekStartTime = 0;
          }
          break;
        }
        case 6001: {
          // Clearing isReady keeps event 2007 from counting stalls until event 2004 restores it.
          this.isReady = false;
          this.isPaused = true;
          break;
        }
        default:
          break;
      }
    }
  }

  public synchronized void onPlayerReady() {
    if (this.pauseStartTime > 0) {
      this.pauseStartTime = 0;
    }

    // Starts a session with the stored URL only when none is running; resetState zeroes startTime,
    // so this fires again after each finishSession.
    if (this.startTime <= 0) {
      startPlayback(this.url);
    }
  }

  public void markSeekStart() {
    this.isSeeking = true;
    this.seekStartTime = System.currentTimeMillis();
  }

  public void startPlayback(String url) {
    // Any running session is closed first, so its stall and seek intervals are settled before the
    // timers restart.
    if (!this.isStopped) {
      finishSession();
    }
    // A new session id is made for each session after the first; the constructor has already
    // queued the first one.
    if (!this.isStatStarted) {
      updateSessionId();
    }
    this.isStatStarted = false;
    updateUrl(url);
    this.startTime = System.currentTimeMillis();
    this.isStopped = false;
    Map<String, Object> record = new HashMap<>();
    record.put("MTLIVE_NEED_REPORT", true);
    record.put("MTLIVE_LOCAL_VOD_TIMESTAMP", System.currentTimeMillis());
    // The fields are zero-padded and concatenated, then parsed as an int. For player type 1 this
    // is "020002" + "01" + "01" + "4", which gives 2000201014.
    record.put("MTLIVE_VOD_EVENT", Integer.parseInt(String.format(Locale.US, "%06d%02d%02d%01d", 20002, 1, this.player.getPlayerType(), 4)));
    reportEvent(record);
  }

  /**
   * 重置播放器状态变量为初始值
   * <p>
   * 清除所有与单次播放会话相关的状态标记和计数器，为下一次播放做准备
   */
  public void resetState() {
    // Clears the fields for one session only; the URL, host, codec, ids, extras and media type are
    // kept for the next session.
    this.isReady = false;
    this.isBuffering = false;
    this.firstScreenMs = 0;
    this.dnsCostMs = 0;
    this.httpCostMs = 0;
    this.openStreamCostMs = 0;
    this.parseStreamCostMs = 0;
    this.decodeCostMs = 0;
    this.pauseStartTime = 0;
    this.endTime = 0;
    this.bufferStartTime = 0;
    this.bufferingCostMs = 0;
    this.isPaused = false;
    this.isSeeking = false;
    this.seekCostMs = 0;
    this.seekStartTime = 0;
    this.bufferCount = 1;
    this.videoHeight = 0;
    this.videoWidth = 0;
    this.cdnType = "UNKNOWN";
    this.startTime = 0;
    // Queued, so the metric fields return to -1 or 0 only when the executor runs the task.
    resetMetrics();
  }

  // Accepts only the boxed numeric types Long, Integer, Float and Double. Strings, null and other
  // types return the default. A Long larger than 2^24 loses precision as a float.
  private float toFloat(Object param, float defaultVal) {
    if (param instanceof Long) {
      return (long) param;
    } else if (param instanceof Integer) {
      return (int) param;
    } else if (param instanceof Float) {
      return (float) param;
    } else if (param instanceof Double) {
      return (float) (double) param;
    }
    return defaultVal;
  }

  // Integer and Long values are widened to long; any other type or a missing key gives the
  // default, e.g. -1 for an absent cost.
  private long getLongOrDefault(Map<String, Object> info, String key, int defaultVal) {
    if (info == null) {
      return defaultVal;
    }
    Object value = info.get(key);
    if (value instanceof Integer) {
      return (int) value;
    }
    if (value instanceof Long) {
      return (long) value;
    }
    return defaultVal;
  }

  public void updateUrl(String url) {
    // An empty URL is ignored, so the previous URL, codec, host and CDN type stay.
    if (TextUtils.isEmpty(url)) return;
    this.url = url;

    // The codec is first guessed from the URL; fetchDebugInfo later switches it to H265 if the
    // decoder info mentions hevc, and both writes run in queue order on the executor.
    if (url.contains("_h265"))
      setCodecType("H265");
    else
      setCodecType("H264");

    // The queued task reads this.url when it runs, not the value current when it was queued.
    updateCacheSize();

    try {
      // The host stays unchanged if parsing throws.
      this.host = Uri.parse(url).getHost();
    } catch (Throwable e) {
    }

    updateCdnType(url);
  }

  public void fetchDebugInfo() {
    if (player == null) return;
    // The player's debug map is read on the executor; costs missing from the map become -1.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (player != null) {
          try {
            final Map<String, Object> info = player.getDebugInfo();
            if (info != null) {
              final Object vdec = info.get("DEBUG_INFO_VDEC_INFO");
              if (vdec instanceof String) {
                if (vdec.toString().contains("hevc")) {
                  codecType = "H265";
                }
                vdecInfo = vdec.toString();
              }
              dnsCostMs = getLongOrDefault(info, "DEBUG_INFO_FIRST_FRAME_DNS_COST", -1);
              httpCostMs = getLongOrDefault(info, "DEBUG_INFO_FIRST_FRAME_HTTP_LINK_COST", -1);
              openStreamCostMs = getLongOrDefault(info, "DEBUG_INFO_FIRST_FRAME_OPEN_STREAM_COST", -1);
              parseStreamCostMs = getLongOrDefault(info, "DEBUG_INFO_FIRST_FRAME_PARSE_STREAM_COST", -1);
              decodeCostMs =
                      getLongOrDefault(info, "DEBUG_INFO_FIRST_FRAME_VIDEO_DECODE_COST", -1);
            }
          } catch (Throwable e) {
          }
        }
      }
    });
  }

  public long getCacheSize() {
    return cacheSize;
  }

  // The bizId parameter hides the field; a null value is sent as the text "null".
  public void logPlayerCount(Context context, int playerCount, String bizId) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        Map<String, String> hashMap = new HashMap<>();
        Log.i("MTVodPlayerStatistic", "logVideoPlayerCount: " + playerCount);
        hashMap.put("MTVodPlayer-PlayerCount", String.valueOf(playerCount));
        hashMap.put("BUSINESS_ID", String.valueOf(bizId));
        QosReporter.reportCustom(context, hashMap, "MTVodPlayer-PlayerCount");
      }
    });
  }

  public void reportDeviceInfo() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        final Map<String, String> extras = new HashMap<>();
        // 采集设备与播放器信息并上报为一次性数据
        extras.put("MTVOD_DEVICE_INFO_HDR", String.valueOf(DeviceDisplayInfo.isHdrSupported(appContext)));
        extras.put("MTVOD_DEVICE_INFO_FPS", String.valueOf(DeviceDisplayInfo.getRefreshRate(appContext)));
        extras.put("MTVOD_DEVICE_INFO_SCREEN_WIDTH", String.valueOf(DeviceDisplayInfo.getScreenWidth(appContext)));
        extras.put("MTVOD_DEVICE_INFO_SCREEN_HEIGHT", String.valueOf(DeviceDisplayInfo.getScreenHeight(appContext)));
        // Divides the reported memory value by 1024, e.g. 6144 gives "6.0".
        extras.put("MTVOD_DEVICE_INFO_RAM", String.valueOf(DeviceDisplayInfo.getMemoryMb(appContext) / 1024f));
        extras.put("MTVOD_DEVICE_INFO_PLAYER_VERSION", "1.0");
        Log.i("MTVodPlayerStatistic", "reportDeviceInfo: " + extras.toString());
        // Uses the URL and size current when the task runs.
        final StatisticRecord oneRecord = createStatisticRecord(url);
        QosReporter.reportStatistic(appContext, oneRecord, new HashMap<String, String>(), extras);
      }
    });
  }

  public void updateTraceId() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        MTVodPlayerStatistic.this.traceId = buildSessionId();
      }
    });
  }

  public void updateSessionId() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        MTVodPlayerStatistic.this.sessionId = buildSessionId();
      }
    });
  }

  // Also sets preloadTime to 0 and playProgressMs to 0; avDiff is left as it is.
  public void resetMetrics() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        fps = -1;
        videoBitrate = -1;
        audioBitrate = -1;
        netSpeed = -1;
        bitrate = -1;
        playProgressMs = 0;
        cacheSize = -1;
        preloadTime = 0;
      }
    });
  }

  public void setExtras(Map<String, String> extras) {
    this.extras = extras;
  }

  public void setMediaType(MediaType2 mediaType) {
    this.mediaType = mediaType;
  }

  public void reportEvent(Map<String, Object> record) {
  }

  public void reportVodOpenEvent() {
    Map<String, Object> record = new HashMap<>();
    record.put("MTLIVE_NEED_REPORT", true);
    record.put("MTLIVE_LOCAL_VOD_TIMESTAMP", System.currentTimeMillis());
    // Same layout as the start event; for player type 2 it gives "020001" + "01" + "02" + "4",
    // which is 2000101024.
    record.put("MTLIVE_VOD_EVENT", Integer.parseInt(String.format(Locale.US, "%06d%02d%02d%01d", 20001, 1, this.player.getPlayerType(), 4)));
    reportEvent(record);
  }

  public void updateCdnType(final String cdnUrl) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if(TextUtils.isEmpty(cdnUrl)){
          return;
        }
        // The first matching substring wins; a URL that matches none keeps the previous CDN type,
        // which resetState sets to "UNKNOWN".
        if (cdnUrl.contains("vod-tx.cdn.example") || cdnUrl.contains("vod.cdn.example")) {
          cdnType = "TX-CLOUD";
        } else if (cdnUrl.contains("vod-ks.cdn.example")) {
          cdnType = "KS-CLOUD";
        } else if (cdnUrl.contains("vod-kuai.cdn.example")) {
          cdnType = "KUAI-CLOUD";
        } else if (cdnUrl.contains("vod-hw.cdn.example")) {
          cdnType = "HW-CLOUD";
        }
      }
    });
  }

  public void setCodecType(final String codecType) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        MTVodPlayerStatistic.this.codecType = codecType;
      }
    });
  }

  public void updateCacheSize() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // A preloader is created for each lookup; when none is returned, cacheSize keeps its old
        // value.
        Preloader preloader = PlayerFactory.createVodPreload(appContext, bizId);
        if (preloader != null) {
          cacheSize = preloader.getCachedSize(url);
          if(LiveCore.getInstance().isDebug()){
            System.out.println("MTVodPlayerStatistic:cacheSize:" + cacheSize + "  url = " + url);
          }
        }
      }
    });
  }

  // Marker annotation with no elements, visible only in source and applicable only to parameters.
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.PARAMETER})
  public @interface ErrType {
  }
}

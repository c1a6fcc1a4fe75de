/*
 * Buffers event items in a process-wide singleton and flushes them after a delay. cacheEventInfo
 * appends an item under LOCK and, if no flush is pending, schedules a one-shot task on a
 * single-thread scheduler to run DEFAULT_WAIT_TIMEOUT ms later. That task drains the buffer
 * through getCacheEventList and hands it to the current Channel's reportCacheEventListAfterPv. A
 * caller of getCacheEventList drains the same buffer and cancels the pending flush.
 */
package com.meituan.android.common.statistics.channel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class DriftHelper {

  /**
   * Appended to and drained while LOCK is held.
   */
  @NonNull
  public ArrayDeque<CacheItem> mCacheItemQueue;
  public ScheduledExecutorService mTimeoutTaskExecutor;
  /**
   * Non-null marks a flush as pending: setTimeout schedules only while this is null, and
   * clearTimeout resets it.
   */
  public Runnable mTimeoutTask;
  public Future<?> mTimeoutTaskFuture;
  public static final Lock LOCK = new ReentrantLock();

  private DriftHelper() {
    mCacheItemQueue = new ArrayDeque<>();
    mTimeoutTaskExecutor = Jarvis.newScheduledThreadPool("Statistics-DriftHelper", 1);
  }

  public static class DriftHelperHolder {
    public static final DriftHelper INSTANCE = new DriftHelper();
  }

  public static DriftHelper getInstance() {
    return DriftHelperHolder.INSTANCE;
  }

  public static final long DEFAULT_WAIT_TIMEOUT = 1000L;

  /**
   * Cancels the pending flush without interrupting one already running, then clears mTimeoutTask
   * so the next cached item schedules a fresh flush; called with LOCK held.
   */
  private void clearTimeout() {
    try {
      if (mTimeoutTaskFuture != null && !mTimeoutTaskFuture.isCancelled()) {
        mTimeoutTaskFuture.cancel(false);
        mTimeoutTask = null;
      }
    } catch (Exception e) {
    }
  }

  private void setTimeout() {
    try {
      // Items cached while a flush is pending join it instead of extending the delay, so items
      // added at 0 ms and 600 ms both go out at about 1000 ms.
      if (mTimeoutTask == null) {
        mTimeoutTask = new Runnable() {
          @Override
          public void run() {
            final Channel channel = Statistics.getChannel();
            if (channel != null) {
              channel.reportCacheEventListAfterPv(getInstance().getCacheEventList(), null, true);
            }
          }
        };
        mTimeoutTaskFuture = mTimeoutTaskExecutor.schedule(mTimeoutTask, DEFAULT_WAIT_TIMEOUT,
                                                           TimeUnit.MILLISECONDS);
      }
    } catch (Exception e) {
    }
  }

  public void cacheEventInfo(CacheItem item) {
    LOCK.lock();
    try {
      mCacheItemQueue.add(item);
      setTimeout();
    } catch (Exception e) {
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * Returns a copy of the buffered items and empties the buffer, or null when nothing is buffered
   * or copying throws.
   */
  public @Nullable Queue<CacheItem> getCacheEventList() {
    if (mCacheItemQueue.isEmpty()) {
      return null;
    }

    LOCK.lock();
    try {
      clearTimeout();
      final ArrayDeque<CacheItem> newRef = mCacheItemQueue.clone();
      mCacheItemQueue.clear();
      return newRef;
    } catch (Throwable ignored) {
    } finally {
      LOCK.unlock();
    }
    return null;
  }

  public static final class CacheItem {
    public EventLevel eventLevel;
    public Map<String, String> environmentMap;
    public JSONObject eventJsonObj;

    public CacheItem(EventLevel eventLevel, JSONObject eventJsonObj, Map<String, String> environmentMap) {
      this.eventLevel = eventLevel;
      this.eventJsonObj = eventJsonObj;
      this.environmentMap = environmentMap;
    }

    /**
     * True when this item's non-empty page_info_key, or its non-empty val_cid, equals the same
     * field of the given event. optString gives an empty string for absent keys, so an item
     * lacking both never matches; {val_cid:"c1"} against {val_cid:"c1", page_info_key:"p2"}
     * matches.
     */
    public boolean compare(JSONObject eventJSONObj) {
      if (this.eventJsonObj == null || eventJSONObj == null) {
        return false;
      }
      String pageInfoKey = this.eventJsonObj.optString("page_info_key");
      String valCid = this.eventJsonObj.optString("val_cid");

      String eventJsonObjPageInfoKey = eventJSONObj.optString("page_info_key");
      String eventJsonObjValCid = eventJSONObj.optString("val_cid");
      if ((!TextUtils.isEmpty(pageInfoKey) && pageInfoKey.equals(eventJsonObjPageInfoKey))
              || (!TextUtils.isEmpty(valCid) && valCid.equals(eventJsonObjValCid))) {
        return true;
      }

      return false;
    }
  }
}

/*
 * Runs timed re-fetch attempts on a live data source after playback errors, and measures stalls
 * that those errors interrupt. The player side feeds it through the BufferListener (buffer start,
 * buffer end, fetch success) and the FetchListener (errors). The data-source side calls fetch,
 * which posts a self-repeating Runnable on a Handler bound to the constructing thread's looper.
 * That Runnable asks the callback to re-fetch every retryIntervalMs until a success resets it or
 * the retry limit is reached. The retrying flag is shared by all these paths and makes buffer
 * events be ignored while retries run.
 */
package com.kwai.video.ksmediaplayerkit.live.retry;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.kwai.video.ksmediaplayerkit.live.IKSLivePlayer;
import com.kwai.video.ksmediaplayerkit.live.KSLivePlayerBuilder;
import com.kwai.video.ksmediaplayerkit.logger.LogFacade;
import com.kwai.video.waynelive.datasource.BaseDataSource;
import com.kwai.video.waynelive.datasource.DataSourceListener;
import com.kwai.video.waynelive.player.model.PlayerState;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RetryFetcher implements DataSourceListener {
    private final int maxRetryCount;
    private final long retryIntervalMs;
    /**
     * Counts attempts since the last reset. The run compares the value before incrementing with
     * maxRetryCount, so with a max of 3 it fetches at counts 0, 1 and 2 and reports the limit on
     * the fourth tick.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    private final BaseDataSource baseDataSource;
    private final Handler handler = new Handler(Looper.myLooper());
    private final BufferListener bufferListener;
    private IKSLivePlayer.RetryStateListener retryListener;
    private FetchListener fetchListener;
    private Runnable retryRunnable;
    private int errorCode;
    private int errorExtra;
    /**
     * Set when the limit is reported and cleared only by onFetchSuccess. While it is set, fetch
     * will not start a new retry sequence, even after resetRetryState.
     */
    private boolean limitReached;
    /**
     * 缓冲状态
     */
    private AtomicBoolean buffering = new AtomicBoolean(false);
    /**
     * 记录缓冲事件的开始与结束时间
     */
    private long bufferStartTime;
    /**
     * Read by onError to decide whether an error arrived within bufferThreshold ms of a stall
     * ending. After clearBufferTimes it is 0, so the difference is the full current time and never
     * falls inside the threshold.
     */
    private long bufferEndTime;
    /**
     * 缓冲结束后出错仍视为卡顿的时间阈值（毫秒）
     */
    private int bufferThreshold = 150;

    /**
     * Set by fetch and cleared only by resetRetryState. While it is true, buffer start and end
     * events are dropped and onError only records the error codes.
     */
    private boolean retrying = false;

    public RetryFetcher(KSLivePlayerBuilder builder) {
        maxRetryCount = builder.mRetryCount;
        retryIntervalMs = builder.mRetryInterval;
        baseDataSource = builder.mBaseDataSource;
        bufferListener = new BufferListener() {
            @Override
            public void onFetchSuccess() {
                // Clears the limit so a later failure can start a fresh sequence. Returns early
                // when no retry has run yet, so an ordinary successful fetch notifies nobody.
                limitReached = false;
                if (retryCount.get() == 0) {
                    return;
                }
                LogFacade.logInfo("SLVodLiveFetcher", "retry success : " + retryCount.get());
                retryListener.onSucceed();

                // If a stall was open, or was reopened by onError, its duration is measured from
                // the original bufferStartTime and reported as a buffering success.
                if (buffering.get()) {
                    long bufferTime = System.currentTimeMillis() - bufferStartTime;
                    LogFacade.logInfo("SLVodLiveFetcher", "block buffering, fetch success:: " + bufferTime);
                    retryListener.bufferingSuccess(bufferTime);
                    clearBufferTimes();
                }

                // Removes the pending retry Runnable so no further requestFetch calls follow this
                // success.
                resetRetryState();
            }

            @Override
            public void onBufferStart() {
                if (retrying) {
                    LogFacade.logWarning("SLVodLiveFetcher", "current state is retrying, dismiss buffer start");
                    return;
                }
                buffering.set(true);
                bufferStartTime = System.currentTimeMillis();
                LogFacade.logWarning("SLVodLiveFetcher", "block buffer start");
            }

            @Override
            public void onBufferEnd() {
                if (retrying) {
                    LogFacade.logWarning("SLVodLiveFetcher", "current state is retrying, dismiss buffer end");
                    return;
                }
                buffering.set(false);
                bufferEndTime = System.currentTimeMillis();
                LogFacade.logWarning("SLVodLiveFetcher", "block buffer end");
            }
        };

        fetchListener = new FetchListener() {
            @Override
            public void onError(int errorCode, int errorExtra) {
                // Codes are stored even during retries, so the onFailed report at the limit
                // carries the most recent error.
                RetryFetcher.this.errorCode = errorCode;
                RetryFetcher.this.errorExtra = errorExtra;

                if (retrying) {
                    return;
                }
                // Example: a buffer ends at t=1000. An error at t=1100 gives 100 <= 150, so
                // buffering is marked true again and the retry outcome is reported as a stall
                // lasting from the old bufferStartTime. An error at t=1200 clears the timings
                // instead.
                if ((System.currentTimeMillis() - bufferEndTime) <= bufferThreshold) {
                    LogFacade.logInfo("SLVodLiveFetcher", "block exit refresh current pull stream!!!");
                    buffering.set(true);
                } else {
                    clearBufferTimes();
                }
            }
        };
    }

    private void clearBufferTimes() {
        bufferStartTime = 0;
        bufferEndTime = 0;
        buffering.set(false);
    }

    public BufferListener getBufferListener() {
        return bufferListener;
    }

    /**
     * Cancels any pending attempt, zeroes the counter and leaves retrying mode, so buffer events
     * are tracked again. It does not touch limitReached.
     */
    public void resetRetryState() {
        LogFacade.logInfo("SLVodLiveFetcher", "reset retry state");
        handler.removeCallbacks(retryRunnable);
        retryCount.set(0);
        retrying = false;
    }

    public FetchListener getFetchListener() {
        return fetchListener;
    }

    public void setRetryListener(IKSLivePlayer.RetryStateListener retryListener) {
        this.retryListener = retryListener;
    }

    public IKSLivePlayer.RetryStateListener getRetryListener() {
        return retryListener;
    }

    @Override
    public void fetch(@NonNull PlayerState state, DataSourceListener.DataSourceCallback callback) {
        // The flag is set before the count check. With maxRetryCount <= 0 it therefore stays true,
        // and buffer events stay ignored until resetRetryState runs.
        retrying = true;
        if (maxRetryCount <= 0) {
            LogFacade.logInfo("SLVodLiveFetcher", "retry count is zero");
            return;
        }
        // A sequence starts only when none is counting and the limit has not been hit since the
        // last success. Repeated fetch calls during a sequence only set retrying.
        if (retryCount.get() == 0 && !limitReached) {
            LogFacade.logInfo("SLVodLiveFetcher", "fetch first callback");
            // 第一次
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    // 每次重试自增一次
                    if (retryCount.getAndIncrement() == maxRetryCount) {
                        LogFacade.logInfo("SLVodLiveFetcher", "limit retry count, max retry count : " + maxRetryCount);
                        limitReached = true;
                        // Reports the limit to the data source first, then hands the last stored
                        // error codes to the retry listener.
                        callback.reportLimit("limit retry count");
                        if (retryListener != null) {
                            retryListener.onFailed(errorCode, errorExtra);
                        }
                        // A stall still open when retries are exhausted ends as a buffering
                        // failure, with its duration measured from bufferStartTime.
                        if (buffering.get()) {
                            long bufferTime = System.currentTimeMillis() - bufferStartTime;
                            LogFacade.logInfo("SLVodLiveFetcher", "block exit:: " + bufferTime);
                            if (retryListener != null) {
                                retryListener.bufferingFailed(bufferTime);
                            }
                            clearBufferTimes();
                        }
                        // Stops the repeating Runnable. limitReached stays true, so the next fetch
                        // is ignored until a fetch succeeds.
                        resetRetryState();
                        return;
                    }
                    if (retryListener != null) {
                        retryListener.onStart();
                    }
                    LogFacade.logInfo("SLVodLiveFetcher", "call onSucceed :" + retryCount.get());
                    // Each attempt asks the data-source callback to fetch again from the builder's
                    // data source. The next attempt follows after retryIntervalMs unless a reset
                    // removes it first.
                    callback.requestFetch(baseDataSource);
                    // 重新投递重试事件
                    handler.postDelayed(retryRunnable, retryIntervalMs);
                }
            };
            // The first attempt runs on the next looper turn with no delay. Only later attempts
            // wait for the interval.
            handler.post(retryRunnable);
        }
    }
}

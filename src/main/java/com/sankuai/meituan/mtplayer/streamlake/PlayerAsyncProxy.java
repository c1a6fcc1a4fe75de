/*
 * Wraps the StreamLake player proxy so that engine setup and each overridden control call run off
 * the caller's thread. Each public method wraps the matching BasePlayerProxy call in a Runnable
 * and hands it to postAsync, which creates one shared executor on first use and submits to it. The
 * setup queued in the constructor is therefore submitted ahead of any playback call. Network
 * status makes a round trip: the worker reads it, and BundleDispatcher posts the result back
 * through runOnMainThread. release queues the base release and then has the main thread shut the
 * executor down and clear the field, so a later postAsync would build a new one.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.ExecutorMonitor;
import com.sankuai.meituan.mtlive.core.LiveCore;
import com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine;
import com.sankuai.meituan.player.report.api.PlayerReporter;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerCallback;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;
import com.sankuai.meituan.player.vodlibrary.VodPlayerOptions;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * 純粹的異步代理層
 * 播放器控制方法统一通过 {@link #postAsync(Runnable)} 异步执行
 */
public class PlayerAsyncProxy extends BasePlayerProxy {
    /**
     * Every method below checks PatchProxy.isSupport with this field and its own id; when that
     * returns true, accessDispatch handles the call and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile because the main thread clears it in shutdownExecutor while other threads read it
     * in postAsync; it stays null until the first postAsync and becomes null again after shutdown.
     */
    public volatile ExecutorService asyncExecutor;

    static {
        PaladinFacade.recordId(88893846037341489L);
    }

    public PlayerAsyncProxy(final Context context, String vodSession, final StreamLakeVodPlayer streamLakePlayer, VodPlayerOptions options) {
        super(context, vodSession, streamLakePlayer, options);
        // The super constructor has already run before this check, so dispatch here replaces only
        // the logging, timing and async setup.
        if (PatchProxy.isSupport(new Object[]{context, vodSession, streamLakePlayer, options}, this, changeQuickRedirect, 1442355)) {
            PatchProxy.accessDispatch(new Object[]{context, vodSession, streamLakePlayer, options}, this, changeQuickRedirect, 1442355);
            return;
        }
        Log.i("StreamLakeVodPlayer", "PlayerAsyncProxy: ");
        // Construction time, compared later with the worker's end time so that init_duration_all
        // also counts the time the setup task waited in the queue.
        final long st = System.currentTimeMillis();
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        PlayerReporter createReporter = reporter;
        if (createReporter != null) {
            createReporter.recordTimestamp(vodSession, "MTVOD_P_A_CRATE_VOD_PLAYER_TIME", System.currentTimeMillis());
        }
        // Library loading, engine init and license registration run on the executor; this is the
        // first task submitted, so it is queued ahead of any playUrl or prepareUrl posted later.
        postAsync(new Runnable() {
            @Override
            public void run() {
                // 獲取開始時間戳
                final long loadAgooraltStart = System.currentTimeMillis();
                PlayerReporter loadSoReporter = reporter;
                if (loadSoReporter != null) {
                    loadSoReporter.recordTimestamp(vodSession, "MTVOD_P_A_CRATE_LOAD_SO_TIME", loadAgooraltStart);
                }
                // Libraries are loaded before ksInit, and both fall inside the start/end window
                // that the report measures.
                PlayerConfig2.getInstance().loadLibraries(LiveCore.getInstance().getContext());
                PlayerReporter initStartReporter = reporter;
                if (initStartReporter != null) {
                    initStartReporter.recordTimestamp(vodSession, "MTVOD_P_A_CREATE_KS_INIT_START_TIME", System.currentTimeMillis());
                }
                StreamLakeVodEngine.ksInit(context);
                //引擎初始化结束
                final long loadAgooraltEnd = System.currentTimeMillis();
                PlayerReporter initEndReporter = reporter;
                if (initEndReporter != null) {
                    initEndReporter.recordTimestamp(vodSession, "MTVOD_P_A_CREATE_KS_INIT_END_TIME", loadAgooraltEnd);
                }
                // 上报许可注册耗时
                ReportHelper.reportNow(vodSession, "MTVOD_KS_REGISTER_LISENCE_ANDROID", new HashMap<String, Object>() {
                    {
                        put("start_time", loadAgooraltStart);
                        put("end_time", loadAgooraltEnd);
                        put("init_duration", loadAgooraltEnd - loadAgooraltStart);
                        put("init_duration_all", loadAgooraltEnd - st);
                        put("isAsync", 1);
                    }
                });

                // License registration runs after the report is sent, so its cost is in neither
                // duration.
                StreamLakeVodEngine.registerLicense(PlayerAsyncProxy.this.vodSession);
            }
        });
    }

    /**
     * Creates the executor on first use, or again after shutdownExecutor has set the field to
     * null.
     */
    public final void ensureExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6915358)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6915358);
            return;
        }
        if (asyncExecutor == null) {
            asyncExecutor = Jarvis.newSingleThreadExecutor(
                    "StreamLakeVodPlayerAsync", ExecutorMonitor.PRIORITY_HIGH);
        }
    }

    // 统一异步入口
    public final void postAsync(Runnable task) {
        // Exceptions thrown by a task are captured in the Future that submit returns, and that
        // Future is discarded here, so a failing player call never reaches the caller.
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 7213078)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 7213078);
            return;
        }
        ensureExecutor();
        asyncExecutor.submit(task);
    }

    public final void shutdownExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6603985)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6603985);
            return;
        }
        // The shutdown and the clearing of the field are done together in one runnable handed to
        // runOnMainThread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // shutdown lets tasks already queued finish but takes no new ones; clearing the
                // field makes the next postAsync create a fresh executor, and any Throwable is
                // swallowed so this runnable cannot throw.
                try {
                    if (asyncExecutor != null) {
                        asyncExecutor.shutdown();
                        asyncExecutor = null;
                    }
                } catch (Throwable e) {
                    // 关闭失败时忽略
                }
            }
        });
    }

    /**
     * Returns -1 at once when url is null or empty (TextUtils.isEmpty treats both as empty).
     * Otherwise it returns 0 as soon as the task is queued, before the base playUrl has run, so
     * that method's own result is discarded.
     */
    @Override
    public int playUrl(final String url, final String sourceType, @NonNull final MediaType2 mediaType) {
        if (PatchProxy.isSupport(new Object[]{url, sourceType, mediaType}, this, changeQuickRedirect, 1519601)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{url, sourceType, mediaType}, this, changeQuickRedirect, 1519601);
        }
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                // The two timestamps bracket only the base call on the worker, so they measure its
                // running time without the queue wait.
                logDebug("PlayerAsyncProxy", "async_ks_player_start_start = " + System.currentTimeMillis());
                PlayerAsyncProxy.super.playUrl(url, sourceType, mediaType);
                logDebug("PlayerAsyncProxy", "async_ks_player_start_end = " + System.currentTimeMillis());
            }
        });
        return 0;
    }

    @Override
    public void setVolume(final float volume) {
        // The float is boxed to go into the PatchProxy argument array; the volume itself is
        // applied later, on the worker.
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, 16002921)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, 16002921);
        } else {
            postAsync(new Runnable() {
                @Override
                public void run() {
                    PlayerAsyncProxy.super.setVolume(volume);
                }
            });
        }
    }

    /**
     * Hands a BundleDispatcher to the executor, so network status is read on the worker and the
     * callback gets it afterwards through runOnMainThread.
     */
    @Override
    public void onListenerAttached(PlayerCallback playerCallback) {
        if (PatchProxy.isSupport(new Object[]{playerCallback}, this, changeQuickRedirect, 12580114)) {
            PatchProxy.accessDispatch(new Object[]{playerCallback}, this, changeQuickRedirect, 12580114);
        } else {
            postAsync(new BundleDispatcher(this, playerCallback));
        }
    }

    @Override
    public void setRotation(final int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 379713)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 379713);
        } else {
            postAsync(new Runnable() {
                @Override
                public void run() {
                    PlayerAsyncProxy.super.setRotation(i);
                }
            });
        }
    }

    /**
     * Unlike playUrl, there is no empty-url check here; 0 is returned once the task is queued,
     * whatever the base prepareUrl later does.
     */
    @Override
    public int prepareUrl(final String url, final String sourceType, final MediaType2 mediaType) {
        if (PatchProxy.isSupport(new Object[]{url, sourceType, mediaType}, this, changeQuickRedirect, 7262593)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{url, sourceType, mediaType}, this, changeQuickRedirect, 7262593);
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                logDebug("PlayerAsyncProxy", "async_ks_player_prepare_start = " + System.currentTimeMillis());
                PlayerAsyncProxy.super.prepareUrl(url, sourceType, mediaType);
                logDebug("PlayerAsyncProxy", "async_ks_player_prepare_end = " + System.currentTimeMillis());
            }
        });
        return 0;
    }

    /**
     * mediaPlayer is read when the task runs, not when it is queued, so a player set up by an
     * earlier queued call is seen; if the field is still null, the retry is skipped.
     */
    @Override
    public void onReconnectRequired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12933326)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12933326);
        } else {
            postAsync(new Runnable() {
                @Override
                public final void run() {
                    IKSMediaPlayer kSMediaPlayer = mediaPlayer;
                    if (kSMediaPlayer != null) {
                        kSMediaPlayer.retryPlayback();
                    }
                }
            });
        }
    }

    @Override
    public void setStartPosition(final int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 7238450)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 7238450);
        } else {
            postAsync(new Runnable() {
                @Override
                public void run() {
                    PlayerAsyncProxy.super.setStartPosition(i);
                }
            });
        }
    }

    // 生命周期和控制方法
    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10727745)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10727745);
            return;
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                PlayerAsyncProxy.super.pause();
            }
        });
    }

    @Override
    public void setSpeed(final float v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 869285)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 869285);
            return;
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                PlayerAsyncProxy.super.setSpeed(v);
            }
        });
    }

    /**
     * The base release runs before shutdownExecutor in the same task, so every task queued before
     * release has already run; shutdownExecutor itself only posts the shutdown through
     * runOnMainThread.
     */
    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7433377)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7433377);
            return;
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                PlayerAsyncProxy.super.release();
                shutdownExecutor();
            }
        });
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10598426)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10598426);
            return;
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                logDebug("PlayerAsyncProxy", "async_ks_player_resume_start = " + System.currentTimeMillis());
                PlayerAsyncProxy.super.resume();
                logDebug("PlayerAsyncProxy", "async_ks_player_resume_end = " + System.currentTimeMillis());
            }
        });
    }

    /**
     * msec is captured by the task, so the seek applies to whatever state the player is in when
     * the worker reaches it, after every call queued before this one.
     */
    @Override
    public void seek(final int msec) {
        if (PatchProxy.isSupport(new Object[]{msec}, this, changeQuickRedirect, 8445682)) {
            PatchProxy.accessDispatch(new Object[]{msec}, this, changeQuickRedirect, 8445682);
            return;
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                PlayerAsyncProxy.super.seek(msec);
            }
        });
    }

    @Override
    public void setLoop(final boolean loop) {
        // The boolean goes into the PatchProxy arguments as a byte, 1 for true and 0 for false;
        // setMute below does the same.
        if (PatchProxy.isSupport(new Object[]{loop ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 6832992)) {
            PatchProxy.accessDispatch(new Object[]{loop ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 6832992);
        } else {
            postAsync(new Runnable() {
                @Override
                public void run() {
                    PlayerAsyncProxy.super.setLoop(loop);
                }
            });
        }
    }

    @Override
    public void setMute(final boolean mute) {
        if (PatchProxy.isSupport(new Object[]{mute ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 3134188)) {
            PatchProxy.accessDispatch(new Object[]{mute ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 3134188);
        } else {
            postAsync(new Runnable() {
                @Override
                public void run() {
                    PlayerAsyncProxy.super.setMute(mute);
                }
            });
        }
    }
}

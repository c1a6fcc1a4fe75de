/*
 * Turns playback times into danmaku mask frame results for one video at a time and delivers them
 * to the DanmakuMaskListener. Callers first set the video id through setMaskContent or setVttUrl,
 * then report times through updateVideoTime. A time that already has a cached task is answered at
 * once. Otherwise a FetchMaskTask goes to an ActionHandler running on its own HandlerThread.
 * Finished tasks come back through InternalDanmakuTaskListener, are stored in TaskCacheManager and
 * can start a preload chain up to 500 ms ahead, while currentVideoTime and lastSuccessResult are
 * shared by both paths.
 */
package tv.acfun.core.player.mask

import android.content.Context
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import tv.acfun.core.player.mask.handler.ActionHandler
import tv.acfun.core.player.mask.listener.DanmakuMaskListener
import tv.acfun.core.player.mask.listener.DanmakuTaskListener
import tv.acfun.core.player.mask.model.BaseFrameResult
import tv.acfun.core.player.mask.model.EmptyFrameResult
import tv.acfun.core.player.mask.model.FetchMaskTask
import tv.acfun.core.player.mask.model.MaskVttContent
import tv.acfun.core.player.mask.model.ResultCode
import tv.acfun.core.player.mask.preload.TaskCacheManager
import tv.acfun.core.player.mask.util.LogUtils
import tv.acfun.core.player.mask.util.SurfaceViewOffsetHelper
import tv.acfun.core.player.mask.view.MaskTransformer

/**
 * 弹幕蒙版管理类
 */
class KSDanmakuMaskManager(
    private val context: Context,
    private val listener: DanmakuMaskListener,
    private val config: DanmakuMaskConfig = DanmakuMaskConfig()
) {
    private var currentVideoId: String? = null
    /**
     * Volatile so that a write on one thread is visible to readers on other threads; -1 means no
     * time has been reported yet, or the manager was released.
     */
    @Volatile
    internal var currentVideoTime = -1L
    private val transformer = MaskTransformer()

    /**
     * The thread is created and started only on first use of actionHandler, through the lazy
     * delegate below.
     */
    private val actionThread by lazy {
        HandlerThread("DanmakuMask").apply { start() }
    }
    // Kept as a separate Lazy so release/reset can check whether the handler was ever created
    private val actionHandlerDelegate = lazy {
        ActionHandler(
            context,
            actionThread.looper,
            this@KSDanmakuMaskManager,
            InternalDanmakuTaskListener(listener),
            transformer,
            config
        )
    }
    private val actionHandler by actionHandlerDelegate
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    internal val taskCacheManager = TaskCacheManager(this@KSDanmakuMaskManager)
    /**
     * Holds the newest SUCCESS result; its maskFrameTime is used both to drop repeated frames and
     * as the baseline for deciding when an IGNORE result has gone stale.
     */
    private var lastSuccessResult: BaseFrameResult? = null

    var available = true
    var isEnable = true
        private set

    internal var offset = 0
    internal var frameGap = 0.0
    /**
     * Milliseconds per displayed frame, for example 1000 / 60 gives about 16.67; 0 means unknown.
     */
    private var screenFrameTime = 0.0


    internal inner class InternalDanmakuTaskListener(val listener: DanmakuMaskListener): DanmakuTaskListener {
        /**
         * Every non-null task is cached. A preload task whose frame does not match the current
         * time only extends the preload chain and produces no listener update.
         */
        override fun onTaskFinish(task: FetchMaskTask?, result: BaseFrameResult?) {
            if (task != null) {
                taskCacheManager.addTask(task)

                if (task.isPreload
                    && task.frameInfo?.isMatch(currentVideoTime) != true) {
                    preloadNextFrame(task)
                    return
                }
            }
            onFrameContentUpdate(result)
            preloadNextFrame(task)
        }

        private fun onFrameContentUpdate(result: BaseFrameResult?) {
            // Null results, and results for the same mask frame as the last success, are dropped
            // so the listener is not told twice.
            if (result == null
                || lastSuccessResult?.maskFrameTime == result.maskFrameTime) {
                return
            }
            result.currentVideoTime = currentVideoTime
            result.updateCostTime()
            if (result.resultCode == ResultCode.SUCCESS) {
                lastSuccessResult = result
            }
            // 结果为 IGNORE 且距离最后一次成功结果已经超过300ms，那么当作 CLEAN_MASK 处理
            if (result.resultCode == ResultCode.IGNORE && result.videoTimeMills - (lastSuccessResult?.maskFrameTime ?: 0) > 300L) {
                // For example, with the last success at frame time 1000 and an IGNORE at video
                // time 1400, the gap is 400 > 300, so the mask is cleared; with no success yet the
                // baseline is 0.
                result.resultCode = ResultCode.CLEAN_MASK
            }
            mainHandler.post { listener.onFrameResultUpdate(result) }
        }
    }

    /**
     * Unlike onFrameContentUpdate, this calls the listener directly on the caller's thread rather
     * than posting to the main looper.
     */
    private fun onHitPreloadCache(task: FetchMaskTask) {
        if (task.frameResult?.maskFrameTime == lastSuccessResult?.maskFrameTime) {
            return
        }
        task.frameResult?.also { result ->
            result.hitCache = true
            result.updateCostTime()
            if (result.resultCode == ResultCode.SUCCESS) {
                lastSuccessResult = result
            }
            listener.onFrameResultUpdate(result)
        }
        preloadNextFrame(task)
    }


    /**
     * Follows nextFrameTime links through cached tasks until it reaches an uncached frame, then
     * queues a preload fetch for it. For example, at time 1000 with 1040 cached and 1080 not
     * cached, 1080 is fetched. The walk stops once the next frame is more than 500 ms past
     * currentVideoTime.
     */
    private fun preloadNextFrame(task: FetchMaskTask?) {
        if (!config.enablePreload) {
            return
        }

        val frameInfo = task?.frameInfo

        if (task == null
            || frameInfo == null
            || (frameInfo.nextFrameTime - currentVideoTime > 500)) {
            return
        }

        val preloadedTask = taskCacheManager.getTask(frameInfo.nextFrameTime.toLong())
        if (preloadedTask != null) {
            preloadNextFrame(preloadedTask)
        } else {
            actionHandler.updateVideoTime(
                FetchMaskTask(
                    task.videoId,
                    frameInfo.nextFrameTime.toLong(),
                    true
                )
            )

        }
    }

    /**
     * Cached tasks belong to the old video, so they are discarded only when the id actually
     * changes.
     */
    private fun setCurrentVideoId(value: String?) {
        if (currentVideoId != value) {
            currentVideoId = value
            taskCacheManager.clear()
        }
    }

    /**
     * Generates an overload without vttUrl for Java callers.
     */
    @JvmOverloads
    fun setMaskContent(videoId: String, resourceContent: String, vttUrl: String? = null) {
        if (!available) return
        setCurrentVideoId(videoId)
        val content = MaskVttContent(videoId)
        content.vttContent = resourceContent
        content.vttUrl = vttUrl
        actionHandler.setMaskResourceContent(content)
    }

    fun setVttUrl(videoId: String, url: String) {
        if (!available) return
        setCurrentVideoId(videoId)
        val content = MaskVttContent(videoId)
        content.vttUrl = url
        actionHandler.setMaskResourceContent(content)
    }


    /**
     * Clearing lastSuccessResult on disable keeps the first frame after re-enabling from being
     * dropped as a repeat.
     */
    fun setEnable(enable: Boolean) {
        if (isEnable != enable) {
            isEnable = enable
            if (!enable) {
                cleanMask()
                lastSuccessResult = null
            }
        }
    }

    fun release() {
        if (!available) return
        LogUtils.d(TAG, "DanmakuMaskManager release!")
        // When the handler was never created, nothing is released, so the lazy thread is not
        // started just to be stopped.
        if (actionHandlerDelegate.isInitialized()) {
            actionHandler.release()
            actionThread.quitSafely()
        }
        available = false
        currentVideoTime = -1L
    }

    fun reset() {
        if (!available) return
        if (actionHandlerDelegate.isInitialized()) {
            // With the id set to null, updateVideoTime calls are ignored until new mask content
            // sets an id again.
            setCurrentVideoId(null)
            actionHandler.reset()
            taskCacheManager.clear()
        }
    }

    internal fun updateVideoTimeInternal(videoId: String, videoTimeMills: Long) {
        if (!available || !isEnable || currentVideoId != videoId) {
            return
        }

        // Stored before the cache lookup, because preloadNextFrame and shouldLoadTask measure
        // their windows from this value.
        currentVideoTime = videoTimeMills
        // If video time is in cache range, use the cached task.
        val task = taskCacheManager.getTask(videoTimeMills)
        if (task != null) {
            onHitPreloadCache(task)
            return
        }

        actionHandler.updateVideoTime(FetchMaskTask(videoId, videoTimeMills))
    }

    private fun cleanMask() {
        mainHandler.post {
            listener.onFrameResultUpdate(
                EmptyFrameResult(currentVideoId ?: "",ResultCode.CLEAN_MASK)
            )
        }
    }

    /**
     * Accepts a task only if its time is not cached and lies between 50 ms before and 500 ms after
     * the current time, for example 1950..2500 when the current time is 2000.
     */
    internal fun shouldLoadTask(task: FetchMaskTask?): Boolean {
        if (task == null) return false
        val cacheFrame = taskCacheManager.getTask(task.videoTimeMills)
        if (cacheFrame != null) {
            LogUtils.d(TAG, "task is already in cache : videoTime = ${task.videoTimeMills}," +
                    "frameTime = ${cacheFrame.frameResult?.maskFrameTime}")
            return false
        }

        val upper = currentVideoTime + 500
        val lower = currentVideoTime - 50

        return task.videoTimeMills in lower..upper
    }

    /** surfaceView，textureView 需要同步画面 */
    fun updateRenderType(videoRenderType: RenderType, maskRenderType: RenderType, frameRate: Float) {
        // The offset depends on the pair of render types: texture/texture gives 2, texture/other
        // 0, surface/texture 4, surface/other 2, and any other video type 0.
        offset = when (videoRenderType) {
            RenderType.TEXTURE_VIEW -> {
                when (maskRenderType) {
                    RenderType.TEXTURE_VIEW -> 2
                    else -> 0
                }
            }
            RenderType.SURFACE_VIEW -> {
                when (maskRenderType) {
                    RenderType.TEXTURE_VIEW -> 4
                    else -> 2
                }
            }
            else -> 0
        }
        // A frame rate of zero or below gives 0, which disables the offset path in
        // updateVideoTime.
        screenFrameTime = if (frameRate > 0) (1000.0 / frameRate) else 0.0
    }

    fun updateVideoTime(videoId: String, videoTimeMills: Long) {
        if (available && isEnable && currentVideoId == videoId) {
            // A jump of more than 300 ms from the last stored time, such as a seek, first posts a
            // clean-mask result; the starting value of -1 means the first reported time above 299
            // also triggers it.
            val upper = currentVideoTime + 300
            val lower = currentVideoTime - 300
            if (videoTimeMills !in lower..upper) {
                cleanMask()
            }
            // SurfaceViewOffsetHelper is used only when offset, frameGap and screenFrameTime are
            // all positive; otherwise the time goes straight to updateVideoTimeInternal.
            if (offset > 0 && frameGap > 0 && screenFrameTime > 0) {
                SurfaceViewOffsetHelper.updateVideoTime(videoId, videoTimeMills, screenFrameTime, this)
            } else {
                updateVideoTimeInternal(videoId, videoTimeMills)
            }
        }
    }

    /**
     * The transformer was handed to the ActionHandler when it was created, so rect updates reach
     * later frame computations through that shared instance.
     */
    fun updateDanmakuRect(rectF: RectF) {
        transformer.updateDanmakuRect(rectF)
    }

    fun updateVideoRect(rectF: RectF) {
        transformer.updateVideoRect(rectF)
    }

    companion object {
        private const val TAG = "DanmakuMaskManager"

        private const val CLEAN_MASK_GAP = 300L
    }
}

/*
 * ActionHandler serializes mask-frame work on its looper: public methods post messages, and
 * handleMessage dispatches them to the internal methods. A video-time update is checked with
 * manager.shouldLoadTask and handed to ResourceHandler.loadFrame. The loaded task comes back
 * through the resourceHandler callback, either via SvgParseHandler (when config.parseSvg is set),
 * which re-posts it as MSG_SET_MASK, or straight to setMaskFrameOrDropInternal. That method either
 * drops the frame as stale or delivers it to the listener. Setting VTT content first resets state,
 * then records the video id and starts resource preparation.
 */
package tv.acfun.core.player.mask.handler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import tv.acfun.core.player.mask.DanmakuMaskConfig
import tv.acfun.core.player.mask.KSDanmakuMaskManager
import tv.acfun.core.player.mask.cache.ResourceUtil
import tv.acfun.core.player.mask.listener.DanmakuTaskListener
import tv.acfun.core.player.mask.model.EmptyFrameResult
import tv.acfun.core.player.mask.model.FetchMaskTask
import tv.acfun.core.player.mask.model.MaskVttContent
import tv.acfun.core.player.mask.model.ResultCode
import tv.acfun.core.player.mask.model.SvgFrameResult
import tv.acfun.core.player.mask.util.LogUtils
import tv.acfun.core.player.mask.view.MaskTransformer
import kotlin.math.abs

/**
 *  FetchMaskTask的主要控制逻辑
 */
internal class ActionHandler(context: Context, looper: Looper,
                    private val manager: KSDanmakuMaskManager,
                    private val listener: DanmakuTaskListener,
                    private val transformer: MaskTransformer,
                    private val config: DanmakuMaskConfig = DanmakuMaskConfig()) : Handler(looper) {

    companion object {
        private const val TAG = "ActionHandler"

        // 播放时，允许的最大的滞后时间
        private const val DEFAULT_MASK_MAX_LAG_MILLS = 300L
        /**
         * Placeholder id used in clean results while no VTT content has been set.
         */
        private const val EMPTY_VIDEO_ID = "empty_video_id"

        /**
         * Message codes dispatched by handleMessage; each code maps to one internal method.
         */
        private const val MSG_RESET = 0
        // 设置视频资源信息
        private const val MSG_SET_VTT_CONTENT = 1
        // 设置弹幕帧信息
        private const val MSG_SET_MASK = 2

        private const val MSG_UPDATE_VIDEO_TIME = 3
    }

    /**
     * Only clean results are posted here; other onTaskFinish calls run on the caller's thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var currentVideoId = EMPTY_VIDEO_ID


    /**
     * Completion callback from the resource loader; it chooses between SVG parsing and direct
     * delivery based on config.parseSvg.
     */
    private val resourceHandler: ResourceHandler = ResourceHandler(context,
            ResourceUtil.resourceThread.looper, manager,
            {
                if (config.parseSvg) {
                    parseFrameContent(it)
                } else {
                    setMaskFrameOrDropInternal(it)
                }
            })

    /**
     * Created on first parse; parsed tasks are re-posted as MSG_SET_MASK so delivery runs on this
     * handler's looper.
     */
    private val parseHandler by lazy {
        SvgParseHandler(manager, { setMaskFrameOrDrop(it) })
    }

    /**
     * A result becomes IGNORE if it is already IGNORE, has null or empty bytes, or parsing is on
     * but svgMask is null; otherwise it becomes SUCCESS. Example: parseSvg true, non-empty bytes,
     * null svgMask gives IGNORE.
     */
    private fun checkSvgFrameContentResultCode(frameContent: SvgFrameResult) {
        if (frameContent.resultCode == ResultCode.IGNORE ||
                frameContent.svgBytes == null || frameContent.svgBytes?.isEmpty() == true || config.parseSvg && frameContent.svgMask == null) {
            frameContent.resultCode = ResultCode.IGNORE
        } else {
            frameContent.resultCode = ResultCode.SUCCESS
        }
    }

    /**
     * With a null task, such as on reset, an EmptyFrameResult tagged with currentVideoId carries
     * the CLEAN_MASK code.
     */
    private fun cleanMask(task: FetchMaskTask?) {
        LogUtils.d(TAG, "cleanMask")
        val result = task?.onTaskFailed(ResultCode.CLEAN_MASK)
                ?: EmptyFrameResult(currentVideoId, ResultCode.CLEAN_MASK)

        mainHandler.post {
            listener.onTaskFinish(task, result)
        }
    }

    private fun parseFrameContent(task: FetchMaskTask) {
        val frameContent = task.frameResult
        // Results that are not SVG, or have no bytes, skip parsing. They are reported as they are,
        // or as IGNORE when absent, after their frame id leaves loadingFrames.
        if (frameContent !is SvgFrameResult || frameContent.svgBytes == null) {
            task.frameInfo?.let { resourceHandler.loadingFrames.remove(it.frameId) }
            if (task.frameResult != null) {
                listener.onTaskFinish(task, task.frameResult)
            } else {
                listener.onTaskFinish(task, task.onTaskFailed(ResultCode.IGNORE))
            }
        } else {
            parseHandler.parse(task)
        }
    }

    private fun resetInternal() {
        cleanMask(null)
        resourceHandler.reset()
    }

    /**
     * The frame id is released from loadingFrames before any check, so dropped frames are released
     * too.
     */
    private fun setMaskFrameOrDropInternal(task: FetchMaskTask?) {
        task ?: return
        val maskTime = task.videoTimeMills
        task.frameInfo?.let { resourceHandler.loadingFrames.remove(it.frameId) }
        // A negative playback time cannot be compared against the frame time, so the mask is
        // cleared.
        if (manager.currentVideoTime < 0) {
            LogUtils.w(TAG, "invalid currentVideoTime: ${manager.currentVideoTime}")
            cleanMask(task)
            return
        }

        // 视频播放已经关闭,不再处理弹幕回调
        if (!manager.isEnable) {
            cleanMask(task)
            return
        }

        // 弹幕帧的时间小于当前视频播放时间，弹幕没有必要展示，进行丢弃
        if (maskTime + DEFAULT_MASK_MAX_LAG_MILLS < manager.currentVideoTime) {
            LogUtils.w(TAG, "Drop mask frame: $maskTime at ${manager.currentVideoTime}")
            cleanMask(task)
        } else {
            task.costTimeMillis = System.currentTimeMillis() - task.startTimeMillis
            task.frameResult?.let {
                if (it is SvgFrameResult) {
                    checkSvgFrameContentResultCode(it)
                    if (config.transformPath) {
                        transformer.transformPath(it)
                    }
                }
                listener.onTaskFinish(task, it)
            } ?: run {
                listener.onTaskFinish(task, task.onTaskFailed(ResultCode.IGNORE))
            }
            LogUtils.d(TAG, "fetch mask success: $task")
        }
    }

    /**
     * Reset runs before the new id is stored, so the clean result carries the previous video's id.
     */
    private fun setMaskResourceContentInternal(content: MaskVttContent) {
        resetInternal()
        currentVideoId = content.videoId
        resourceHandler.startPrepareResource(content)
    }

    private fun updateVideoTimeInternal(task: FetchMaskTask?) {
        task ?: return
        val nowTime = task.videoTimeMills
        // 目标弹幕超前当前播放和滞后都过多直接清楚
        if (!manager.shouldLoadTask(task)) {
            return
        } else if (abs(nowTime - manager.currentVideoTime) > 2000 && !task.isPreload) {
            cleanMask(task)
        }
        resourceHandler.loadFrame(task)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_RESET -> {
                resetInternal()
            }
            MSG_SET_VTT_CONTENT -> {
                // Objects that are not MaskVttContent are ignored.
                val content = msg.obj as? MaskVttContent ?: return
                setMaskResourceContentInternal(content)
            }
            MSG_SET_MASK -> {
                setMaskFrameOrDropInternal(msg.obj as? FetchMaskTask)
            }
            MSG_UPDATE_VIDEO_TIME -> {
                updateVideoTimeInternal(msg.obj as? FetchMaskTask)
            }
        }
    }

    /**
     * Pending messages are discarded without running a reset.
     */
    fun release() {
        LogUtils.d(TAG, "release!")
        removeCallbacksAndMessages(null)
        resourceHandler.release()
    }

    /**
     * Queued work is dropped before the reset is queued. currentVideoId changes at once on the
     * calling thread, ahead of resetInternal.
     */
    fun reset() {
        removeCallbacksAndMessages(null)
        obtainMessage(MSG_RESET).sendToTarget()
        currentVideoId = EMPTY_VIDEO_ID
    }

    private fun setMaskFrameOrDrop(task: FetchMaskTask) {
        obtainMessage(MSG_SET_MASK, task).sendToTarget()
    }

    fun setMaskResourceContent(vttContent: MaskVttContent) {
        obtainMessage(MSG_SET_VTT_CONTENT, vttContent).sendToTarget()
    }

    fun updateVideoTime(task: FetchMaskTask) {
        obtainMessage(MSG_UPDATE_VIDEO_TIME, task).sendToTarget()
    }
}

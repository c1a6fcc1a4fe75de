/*
 * Runs mask resource work on a background looper: the public methods only post messages, and
 * handleMessage dispatches them, so preparation, frame loading and reset run one at a time on that
 * thread. Preparing turns a VTT description into the current resource info and starts loading its
 * packets through a lazily created ResourceManager. The description is either given inline or
 * downloaded first. A frame load finds the packet and frame covering a video time, records the
 * frame in loadingFrames, fetches its bytes, hands the task to frameCallback and prefetches the
 * following packets. Reset clears the current video, resource info and pending preparation.
 */
package tv.acfun.core.player.mask.handler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import tv.acfun.core.player.mask.KSDanmakuMask
import tv.acfun.core.player.mask.KSDanmakuMaskManager
import tv.acfun.core.player.mask.cache.MaskDiskCache
import tv.acfun.core.player.mask.cache.ResourceManager
import tv.acfun.core.player.mask.cache.ResourceUtil
import tv.acfun.core.player.mask.model.FetchMaskTask
import tv.acfun.core.player.mask.model.MaskFrameInfo
import tv.acfun.core.player.mask.model.MaskPacketInfo
import tv.acfun.core.player.mask.model.MaskResourceInfo
import tv.acfun.core.player.mask.model.MaskVttContent
import tv.acfun.core.player.mask.model.ResultCode
import tv.acfun.core.player.mask.model.SvgFrameResult
import tv.acfun.core.player.mask.util.LogUtils

/**
 * Handler to load and parse resources in background
 */
internal class ResourceHandler(
    private val context: Context,
    looper: Looper,
    private val manager: KSDanmakuMaskManager,
    val frameCallback: (task: FetchMaskTask) -> Unit
) : Handler(looper) {

    companion object {
        private const val TAG = "ResourceHandler"
        private const val MSG_RESOURCE_RESET = 0
        private const val MAX_VTT_RETRY = 1
        private const val MSG_RESOURCE_START_PREPARE = 1
        private const val MSG_FRAME_LOAD = 2
        /**
         * Number of packets prefetched ahead after a frame is delivered: 1 when
         * getMemoryCacheSize() is below 2, otherwise 2.
         */
        private val preloadResCount = if (KSDanmakuMask.getMemoryCacheSize() < 2) 1 else 2
    }

    /**
     * Created on first use, which happens inside message handling, so the manager is built on the
     * handler thread.
     */
    private val resourceManager by lazy {
        ResourceManager(
            context,
            this@ResourceHandler,
            this.manager
        )
    }
    private var currentMaskResourceInfo: MaskResourceInfo? = null
    private var currentVideoId: String? = null
    /**
     * The preparation most recently started; download callbacks compare against it by identity and
     * drop results from a superseded or reset preparation.
     */
    private var preparingVttContent: MaskVttContent? = null

    /**
     * Frames whose content has been requested, keyed by frame id. Within this class an entry is
     * removed only when content loading fails.
     */
    internal val loadingFrames = ConcurrentHashMap<String, MaskFrameInfo>()

    override fun handleMessage(msg: Message) {
        // A message whose obj is not of the expected type is ignored without a callback.
        when (msg.what) {
            MSG_RESOURCE_RESET -> resetInternal()
            MSG_RESOURCE_START_PREPARE -> {
                if (msg.obj is MaskVttContent) {
                    prepareResourceInternal(msg.obj as MaskVttContent)
                }
            }
            MSG_FRAME_LOAD -> {
                if (msg.obj is FetchMaskTask) {
                    loadFrameInternal(msg.obj as FetchMaskTask)
                }
            }
        }
    }

    /**
     * Launch a download to get VTT content in background
     */
    private fun downloadVttFile(vttContent: MaskVttContent, retryCount: Int) {
        // A null vttUrl only logs an error, so nothing is prepared for that content.
        vttContent.vttUrl?.let {
            // The callback may run after prepareResourceInternal has returned, so its result is
            // handled on this handler's looper and ignored once another preparation has started.
            ResourceUtil.downloadVttContent(vttContent.videoId, it) { success, cacheFile ->
                post {
                if (preparingVttContent !== vttContent) {
                    return@post
                }
                if (success && cacheFile != null && cacheFile.exists()) {
                    parseResourceInfo(
                        vttContent.videoId,
                        FileInputStream(cacheFile),
                        mediaId = it
                    )
                    // Preloads again here because the preload in prepareResourceInternal ran
                    // before this download finished.
                    preloadInitPacket()
                } else {
                    LogUtils.e(
                        TAG, "download vtt url failed," +
                                "videoId = ${vttContent.videoId},url = $it"
                    )
                    // Attempts start at 0, so they go 0 → 1 → 2, and 2 > MAX_VTT_RETRY stops: at
                    // most three downloads.
                    if (retryCount <= MAX_VTT_RETRY) {
                        downloadVttFile(vttContent, retryCount + 1)
                    }
                }
                }
            }
        } ?: LogUtils.e(TAG, "vtt url is empty , videoId = ${vttContent.videoId}")
    }

    /**
     * Parse MaskResourceInfo from inputStream
     */
    private fun parseResourceInfo(videoId: String, inputStream: InputStream, mediaId: String? = null) {
        // Parse errors are caught and logged. A null or invalid result leaves the previous video
        // id and resource info in place.
        try {
            ResourceUtil.parseResourceInfo(videoId, inputStream, mediaId)?.let {
                if (it.isValid) {
                    currentVideoId = videoId
                    currentMaskResourceInfo = it
                    LogUtils.d(TAG, "Resource parse success.")
                } else {
                    LogUtils.i(TAG, "Parsed mask resource info invalid: $it")
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "prepare resource failed.", e)
        }
    }

    private fun preload(packetInfo: MaskPacketInfo) {
        var tempPacketInfo = packetInfo
        // With a count of 2, packet A yields B, then B yields C; the loop stops early when no next
        // packet exists.
        for (i in 1..preloadResCount) {
            tempPacketInfo = preloadNextPacketInfo(tempPacketInfo) ?: break
        }
    }

    private fun preloadInitPacket() {
        currentMaskResourceInfo?.packets?.let {
            // All packets except the first in map iteration order are requested, and the packet's
            // video cache directory is touched and the disk cache cleaned after each one.
            for (p in it.values.drop(1)) {
                resourceManager.loadResource(p)
                MaskDiskCache.updateSubDirLastModified(p.videoId)
                MaskDiskCache.clean()
            }
        }
    }

    private fun initMaskFrameGap() {
        currentMaskResourceInfo?.packets?.let {
            for(p in it.values.drop(0)){

            }
        }
    }

    /**
     * Preload content of next packet
     */
    private fun preloadNextPacketInfo(packetInfo: MaskPacketInfo): MaskPacketInfo? {
        // The next packet is the one containing the millisecond after this packet's range; a range
        // ending at 4999 looks up 5000.
        currentMaskResourceInfo?.findPacket(packetInfo.packetTimeRange.endInclusive + 1)?.let {
            resourceManager.loadResource(it, false)
            return it
        }
        return null
    }

    private fun prepareResourceInternal(vttContent: MaskVttContent) {
        LogUtils.d(TAG, "Preparing mask resource: $vttContent")
        // Set before parsing or downloading so that the download callback can check whether it
        // still belongs to this preparation.
        preparingVttContent = vttContent
        if (vttContent.vttContent != null) {
            parseResourceInfo(
                vttContent.videoId,
                vttContent.vttContent.toByteArray().inputStream(),
                vttContent.vttUrl
            )
        } else {
            // On this path the preload below still sees whatever resource info was current before,
            // so the download callback preloads again after parsing.
            downloadVttFile(vttContent, 0)
        }
        //预加载
        preloadInitPacket()

    }

    /**
     * Load the frame at the task's video time
     */
    private fun loadFrameInternal(task: FetchMaskTask) {
        LogUtils.d(TAG, "Load Frame start, time = ${task.videoTimeMills}")
        val playTime = task.videoTimeMills
        // A task for a video other than the prepared one is dropped without calling frameCallback.
        if (currentVideoId != task.videoId) {
            return
        }
        val resourceInfo = currentMaskResourceInfo
        if (resourceInfo == null) {
            LogUtils.d(TAG, "Load Frame: No current resource info at $playTime")
            return
        }
        // Packets are keyed by time ranges; the first entry whose range contains playTime is used.
        resourceInfo.packets.entries.find { it.key.contains(playTime) }?.value?.let { packetInfo ->
            resourceManager.loadResource(packetInfo, true)
            packetInfo.maskFrames.find { it.isMatch(playTime) }?.let { frameInfo ->
                if (manager.shouldLoadTask(task)) {
                    // If the frame is already loading, a new task for its nextFrameTime is loaded
                    // recursively on this thread. Its result, not this task, goes to
                    // frameCallback.
                    loadingFrames[frameInfo.frameId]?.let {
                        LogUtils.d(TAG, "frame is already loading")
                        //该frame还在加载中，继续去取它的下一帧
                        loadFrameInternal(FetchMaskTask(task.videoId,it.nextFrameTime.toLong(), true))
                        return
                    }
                    // Marked before the fetch so that a repeated request during the fetch is
                    // redirected instead of fetching twice.
                    loadingFrames[frameInfo.frameId] = frameInfo
                    resourceManager.getFrameContent(frameInfo)?.let {
                        val result =
                            SvgFrameResult(task.videoId,ResultCode.SUCCESS,
                                task.videoTimeMills,task.startTimeMillis, task.costTimeMillis)
                        result.svgBytes = it
                        result.maskFrameTime = frameInfo.frameTime
                        // Measured from task.startTimeMillis, so it covers queueing as well as the
                        // fetch.
                        task.contentCost = System.currentTimeMillis() - task.startTimeMillis
                        LogUtils.v(TAG, "Got content to load frame at $playTime")
                        task.frameInfo = frameInfo
                        task.frameResult = result
                        frameCallback(task)
                        // Prefetching runs after the callback, so it does not delay delivery of
                        // this frame.
                        preload(packetInfo)
                    } ?: let {
                        LogUtils.d(TAG, "load frameContent failed")
                        // Removed so that a later request for this frame can try again. The task
                        // is still returned, without a frameResult set here.
                        loadingFrames.remove(frameInfo.frameId)
                        frameCallback(task)
                    }
                } else {
                    LogUtils.d(TAG, "task is not valid")
                }
            } ?: let {
                LogUtils.d(TAG, "Load Frame: cannot find current frame info at $playTime")
                frameCallback(task)
            }
        } ?: let {
            LogUtils.d(TAG, "Load Frame: cannot find current packet at $playTime")
            frameCallback(task)
        }
    }

    private fun resetInternal() {
        currentVideoId = null
        preparingVttContent = null
        currentMaskResourceInfo = null
        // Clearing preparingVttContent makes download callbacks that are still in flight return
        // early.
        resourceManager.release()
    }

    /**
     * Reset wrapper
     */
    fun reset() {
        // Dropping pending messages and posted runnables first means queued frame loads,
        // preparations and download callbacks never run after this reset.
        removeCallbacksAndMessages(null)
        sendEmptyMessage(MSG_RESOURCE_RESET)
    }

    /**
     * Load next frame
     */
    fun loadFrame(task: FetchMaskTask) {
        // Only enqueues; the load runs later on the handler's looper.
        obtainMessage(MSG_FRAME_LOAD, task).sendToTarget()
    }

    /**
     * Wrapper of reset
     */
    fun release() {
        reset()
    }

    /**
     * Start preparing mask resource in background
     */
    fun startPrepareResource(vttContent: MaskVttContent) {
        obtainMessage(MSG_RESOURCE_START_PREPARE, vttContent).sendToTarget()
    }
}

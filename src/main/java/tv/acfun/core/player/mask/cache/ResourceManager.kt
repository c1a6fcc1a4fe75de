/*
 * Makes mask packets ready for playback: a memory hit is used directly, a disk hit is
 * decompressed, and otherwise the packet is downloaded and then decompressed. Download completion
 * is posted to resourceHandler, and in-flight tasks are tracked so release can abandon them. A
 * failed decompression after a download blocks re-downloading that packet for four seconds, and a
 * successful packet with at least ten frames can set the manager's frame gap.
 */
package tv.acfun.core.player.mask.cache

import android.content.Context
import android.os.Handler
import com.kwai.video.hodor.ResourceDownloadTask
import tv.acfun.core.player.mask.KSDanmakuMaskManager
import tv.acfun.core.player.mask.model.MaskFrameInfo
import tv.acfun.core.player.mask.model.MaskPacketInfo
import tv.acfun.core.player.mask.util.LogUtils

class ResourceManager(
    context: Context,
    private val resourceHandler: Handler,
    private val manager: KSDanmakuMaskManager
) {

    companion object {
        private const val TAG = "ResourceManager"
    }

    /**
     * 缓存正在下载的压缩包
     */
    private val downloadTasks = mutableMapOf<String, ResourceDownloadTask>()

    /**
     * 缓存最新请求的结果
     */
    private var currentMaskCacheItem: MaskCacheItem? = null

    /**
     * key = packetId, value = 下次允许下载的时间，解压失败后延迟 4 秒
     */
    private val retryMap = mutableMapOf<String, Long>()

    init {
        MaskDiskCache.init(context)
    }

    /**
     * Reads only from memory by packetId and returns null when the packet is not loaded or the
     * frame index is out of range; the item read is remembered as the current one.
     */
    fun getFrameContent(frameInfo: MaskFrameInfo): ByteArray? {
        val item = MaskMemoryCache.get(frameInfo.packetInfo.packetId) ?: return null
        currentMaskCacheItem = item
        return item.getContent(frameInfo.frameIndex)
    }

    private fun initFrameGap(info: MaskPacketInfo) {
        if (manager.frameGap <= 0 && info.frameCount >= 10) {
            // A range of 1000..5000 over 100 frames gives 40.0 per frame; this is set only while
            // frameGap is not yet positive.
            val frameGap = (info.packetTimeRange.endInclusive - info.packetTimeRange.start).toDouble() / info.frameCount
            manager.frameGap = frameGap
        }
    }

    fun loadResource(packetInfo: MaskPacketInfo, fromSeekTo: Boolean = false) {
        if (packetInfo.resourceInMemory()) {
            if (fromSeekTo) {
                MaskMemoryCache.get(packetInfo.packetId)?.let {
                    currentMaskCacheItem = it
                }
            }
            return
        }
        val file = MaskDiskCache.get(packetInfo.videoId, packetInfo.packetId)
        if (file != null && file.exists()) {
            if (!packetInfo.resourceInMemory()) {
                LogUtils.d(TAG, "${packetInfo.packetId} is in disk  cache")
                ResourceUtil.decompressFile(packetInfo) { isSuccess, info ->
                    if (isSuccess) {
                        initFrameGap(info)
                    }
                }
            }
        } else {
            // A packet with no entry defaults to 0, so it may download at once; after a failure it
            // waits until the stored time.
            if ((retryMap[packetInfo.packetId] ?: 0L) <= System.currentTimeMillis()) {
                val downloadTask = ResourceUtil.downloadResource(packetInfo) {
                    // The finished task is removed before decompressing, on resourceHandler.
                    resourceHandler.post {
                        downloadTasks.remove(packetInfo.packetId)
                        ResourceUtil.decompressFile(packetInfo) { isSuccess, info ->
                            if (isSuccess) {
                                initFrameGap(info)
                            } else {
                                retryMap[info.packetId] = System.currentTimeMillis() + 4000L
                            }
                        }
                    }
                }
                downloadTask?.let {
                    downloadTasks[packetInfo.packetId] = it
                }
            }
        }
    }

    private fun reset() {
        MaskDiskCache.clean()
        // Trims the disk cache and abandons every in-flight download before dropping the current
        // item.
        downloadTasks.forEach { (_, task) ->
            task.abandon()
        }
        downloadTasks.clear()
        currentMaskCacheItem = null
    }

    fun release() {
        reset()
    }
}

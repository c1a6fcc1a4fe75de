/*
 * Caches mask-fetch tasks whose result succeeded so the player can look one up when playback
 * reaches its frame time. Each add triggers a cleanup that drops tasks lacking frame info or lying
 * outside a window around the manager's current video time. All public methods are synchronized on
 * the instance, so adds, lookups and clears from different threads run one at a time.
 */
package tv.acfun.core.player.mask.preload

import tv.acfun.core.player.mask.KSDanmakuMaskManager
import tv.acfun.core.player.mask.model.FetchMaskTask
import tv.acfun.core.player.mask.model.ResultCode
import tv.acfun.core.player.mask.util.LogUtils

internal class TaskCacheManager(private val manager: KSDanmakuMaskManager) {

    companion object {
        /**
         * Cleanup window: with current video time 1000, tasks with frame time 950 through 1500 are
         * kept.
         */
        const val PRELOAD_MAX_DELAY = 50L
        const val PRELOAD_MAX_OFFSET = 500L
        private const val TAG = "PreloadManager"
    }

    private val taskCache = mutableListOf<FetchMaskTask>()

    @Synchronized
    private fun addTaskInternal(task: FetchMaskTask) {
        // 失败的任务不缓存
        if (task.frameResult?.resultCode != ResultCode.SUCCESS) {
            return
        }
        LogUtils.e(TAG, "add task, currentTime = ${manager.currentVideoTime}, taskTime = ${task.frameResult?.maskFrameTime}, isPreload = ${task.isPreload}, task.cost = ${System.currentTimeMillis() - task.startTimeMillis}")
        taskCache.add(task)
        // Stale tasks are only removed here, so they stay cached until the next add or clear.
        clean()
    }

    @Synchronized
    private fun clean() {
        taskCache.removeAll {
            val frameInfo = it.frameInfo
            frameInfo == null || frameInfo.frameTime < (manager.currentVideoTime - PRELOAD_MAX_DELAY) || frameInfo.frameTime > (manager.currentVideoTime + PRELOAD_MAX_OFFSET)
        }
    }

    @Synchronized
    fun addTask(task: FetchMaskTask) {
        addTaskInternal(task)
    }

    @Synchronized
    fun clear() {
        taskCache.clear()
    }

    /**
     * 查找与视频时间匹配的任务，找到的任务仍保留在缓存中
     */
    @Synchronized
    fun getTask(videoTimeMills: Long): FetchMaskTask? {
        // Returns the first match in insertion order, and a task without frame info never matches.
        return taskCache.find { it.frameInfo?.isMatch(videoTimeMills) ?: false }
    }
}

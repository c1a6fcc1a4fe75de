/*
 * Parses SVG mask bytes from fetched frame tasks into masks on a two-thread pool and returns each
 * task through onParseResult. Tasks that manager.shouldLoadTask rejects skip the pool and are
 * returned at once. Accepted tasks wait in a priority queue that runs the task with the earliest
 * video time first. A successful parse stores the mask in the task's SvgFrameResult and records
 * parseCost.
 */
package tv.acfun.core.player.mask.handler

import java.io.ByteArrayInputStream
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import tv.acfun.core.player.mask.KSDanmakuMaskManager
import tv.acfun.core.player.mask.model.FetchMaskTask
import tv.acfun.core.player.mask.model.SvgFrameResult
import tv.acfun.core.player.mask.util.LogUtils
import tv.acfun.core.player.mask.util.SvgPathUtils

internal class SvgParseHandler(private val manager: KSDanmakuMaskManager,
                               val onParseResult: (task: FetchMaskTask) -> Unit) {
    companion object {
        private const val TAG = "SvgParseHandler"
    }

    inner class ParseRunnable(val task: FetchMaskTask) : Runnable {
        override fun run() {
            parseInternal(task)
            // Runs even when parseInternal returns early, so every queued task comes back,
            // possibly with svgMask unset.
            onParseResult(task)
        }
    }

    /**
     * Orders queued parses by ascending video time; any pair that is not two ParseRunnables
     * compares equal. The queue is unbounded, and 40 is only its initial capacity.
     */
    private val blockingQueue = PriorityBlockingQueue<Runnable>(40, Comparator { p0, p1 ->
        if (p0 is ParseRunnable && p1 is ParseRunnable) {
            val timeDiff = p0.task.videoTimeMills - p1.task.videoTimeMills
            timeDiff.toInt()
        } else {
            0
        }
    })

    /**
     * Because the queue is unbounded, execute queues work once both threads are busy rather than
     * creating more threads or rejecting.
     */
    private val executor = ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, blockingQueue)

    private fun parseInternal(task: FetchMaskTask) {
        // Checked again because the task may have become stale while it waited in the queue.
        if (!manager.shouldLoadTask(task)){
            return
        }
        val start = System.currentTimeMillis()
        (task.frameResult as? SvgFrameResult)?.let {
            val svgContent = it.svgBytes ?: return
            // Without a packet resolution the frame is not parsed and parseCost stays unset.
            task.frameInfo?.packetInfo?.resolution?.let { size ->
                // a parse that throws is treated as a failed parse
                val mask = try {
                    ByteArrayInputStream(svgContent).use { input ->
                        SvgPathUtils.parse(input, size)
                    }
                } catch (e: Throwable) {
                    null
                }
                if (mask == null) {
                    LogUtils.e(TAG, "Wrong parse at ${task.videoTimeMills}: ${it.svgBytes}")
                    return
                } else {
                    it.svgMask = mask
                }
                // Recorded only after a successful parse.
                task.parseCost = System.currentTimeMillis() - start
            }
        }
    }

    fun parse(task: FetchMaskTask){
        if (manager.shouldLoadTask(task)) {
            executor.execute(ParseRunnable(task))
        } else {
            onParseResult.invoke(task)
        }
    }
}

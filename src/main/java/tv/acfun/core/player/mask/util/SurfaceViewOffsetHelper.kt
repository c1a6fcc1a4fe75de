/*
 * Delays a video-time update on the Choreographer so that the mask follows the manager's offset
 * scaled by playback speed, rounded up to whole frame gaps.
 */
package tv.acfun.core.player.mask.util

import android.view.Choreographer
import tv.acfun.core.player.mask.KSDanmakuMaskManager

object SurfaceViewOffsetHelper {

    fun updateVideoTime(videoId: String, videoTimes: Long, videoPlaySpeed: Double, manager: KSDanmakuMaskManager) {
        var frameTimesOffset = manager.frameGap.toDouble()
        val allDelay = manager.offset * videoPlaySpeed
        // Nothing is posted unless both values are positive. Example: frameGap 16, offset 40,
        // speed 1.0 gives allDelay 40. The offset grows 16, 32, 48, the callback waits 8 ms, and
        // it reports videoTimes + 49.
        if (allDelay > 0 && frameTimesOffset > 0) {
            // 对齐到不小于总延迟的帧间隔倍数
            while (frameTimesOffset < allDelay) {
                frameTimesOffset += manager.frameGap
            }
            Choreographer.getInstance().postFrameCallbackDelayed(object : Choreographer.FrameCallback {
                override fun doFrame(frameTimeNanos: Long) {
                    manager.updateVideoTimeInternal(videoId, (videoTimes + frameTimesOffset + 1).toLong())
                }
            }, (frameTimesOffset - allDelay).toLong())
        }
    }
}

package tv.acfun.core.player.mask.model

/**
 * frame result
 *
 * @param videoId id for video
 * @param resultCode code for parsing;
 * @param videoTimeMills video time
 * @param startTime when start parse
 * @param costTime cost of parsing
 *
 */
public open class BaseFrameResult (
    val videoId: String,
    var resultCode: ResultCode,
    val videoTimeMills: Long,
    val startTime: Long,
    var costTime: Long
) {
    var hitCache: Boolean = false           // is hit memory cache
    /**
     * -1 means the current video time has not been set yet.
     */
    var currentVideoTime: Long = -1         // current video time
    /**
     * -1 means no mask frame time has been set yet.
     */
    var maskFrameTime: Int = -1              // current mask time
    override fun toString(): String {
        return "videoTimeMills = $videoTimeMills," +
                "resultCode = $resultCode, costTime = $costTime"
    }

    /**
     * Elapsed time since startTime in wall-clock milliseconds, e.g. started at 1000 and called at
     * 1045 gives costTime 45.
     */
    fun updateCostTime() {
        costTime = System.currentTimeMillis() - startTime
    }
}

package tv.acfun.core.player.mask.model

/**
 * Fetch mask task
 *
 * @property videoId id for video
 * @property videoTimeMills time for video
 * @property isPreload is preload for other segment, withOut show
 */
internal data class FetchMaskTask(
    val videoId: String,
    val videoTimeMills: Long,
    val isPreload: Boolean = false
) {

    val startTimeMillis = System.currentTimeMillis()

    var frameInfo: MaskFrameInfo? = null
    var frameResult: BaseFrameResult? = null

    /**
     * -1 marks a cost that has not been measured yet.
     */
    var contentCost = -1L
    var parseCost = -1L
    var costTimeMillis = -1L

    /**
     * Builds an empty result with zero cost that keeps the task's start time, and stores it in
     * frameResult so the task records its failed outcome.
     */
    fun onTaskFailed(resultCode: ResultCode): BaseFrameResult {
        return EmptyFrameResult(videoId, resultCode, videoTimeMills, startTimeMillis, 0)
            .also {
                frameResult = it
            }
    }
}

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
public class EmptyFrameResult (
    videoId: String,
    resultCode: ResultCode,
    videoTimeMills: Long = 0,
    startTime: Long = System.currentTimeMillis(),
    costTime: Long = 0
) : BaseFrameResult(videoId, resultCode, videoTimeMills, startTime, costTime) {

}

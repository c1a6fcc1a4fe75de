// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): a frame result carrying the svg bytes and, once parsed, the mask.
package tv.acfun.core.player.mask.model;

public class SvgFrameResult extends BaseFrameResult {
    public byte[] svgBytes;
    public SvgMask svgMask;

    public SvgFrameResult(String videoId, ResultCode resultCode, long videoTimeMills, long startTime, long costTime) {
        super(videoId, resultCode, videoTimeMills, startTime, costTime);
    }
}

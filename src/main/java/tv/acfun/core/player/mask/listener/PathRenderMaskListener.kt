/*
 * Feeds mask frame results to a MaskPathRender: successful SVG frames are set on it, CLEAN_MASK
 * sets null, and other codes change nothing.
 */
package tv.acfun.core.player.mask.listener

import tv.acfun.core.player.mask.model.BaseFrameResult
import tv.acfun.core.player.mask.model.ResultCode
import tv.acfun.core.player.mask.model.SvgFrameResult
import tv.acfun.core.player.mask.view.MaskPathRender

/**
 * danmaku mask listener
 */
public class PathRenderMaskListener(
    private val maskRender: MaskPathRender
) : DanmakuMaskListener {

    override fun onFrameResultUpdate(result: BaseFrameResult) {
        when (result.resultCode) {
            ResultCode.SUCCESS -> {
                (result as? SvgFrameResult)?.let { svgFrameResult ->
                    maskRender.setFrameResult(svgFrameResult)
                }
            }
            // Unlike the ignored codes, CLEAN_MASK replaces the render's frame result with null
            // instead of leaving it as is.
            ResultCode.CLEAN_MASK -> maskRender.setFrameResult(null)
            else -> {}
        }
    }
}

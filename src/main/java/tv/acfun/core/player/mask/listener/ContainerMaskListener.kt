/*
 * Forwards mask frame results to a DanmakuMaskLayout: successful SVG frames become its mask path,
 * CLEAN_MASK clears it with null, and other codes are ignored.
 */
package tv.acfun.core.player.mask.listener

import tv.acfun.core.player.mask.model.BaseFrameResult
import tv.acfun.core.player.mask.model.ResultCode
import tv.acfun.core.player.mask.model.SvgFrameResult
import tv.acfun.core.player.mask.view.DanmakuMaskLayout

/**
 * danmaku mask listener
 */
public class ContainerMaskListener(
    private val danmakuMaskLayout: DanmakuMaskLayout
) : DanmakuMaskListener {

    companion object {
        private const val TAG = "DefaultDanmakuMaskListener"
    }

    override fun onFrameResultUpdate(result: BaseFrameResult) {
        when (result.resultCode) {
            // A successful result that is not an SvgFrameResult fails the safe cast and is
            // dropped, leaving the previous path in place.
            ResultCode.SUCCESS -> {
                (result as? SvgFrameResult)?.let { svgFrameResult ->
                    danmakuMaskLayout.updateDanmakuMaskPath(svgFrameResult)
                }
            }
            ResultCode.CLEAN_MASK -> danmakuMaskLayout.updateDanmakuMaskPath(null)
            else -> {}
        }
    }
}

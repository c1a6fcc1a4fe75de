// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): a renderer that draws danmaku outside the current mask.
package tv.acfun.core.player.mask.view;

import tv.acfun.core.player.mask.model.SvgFrameResult;

public interface MaskPathRender {
    /** null clears the mask. */
    void setFrameResult(SvgFrameResult result);
}

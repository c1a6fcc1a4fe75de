// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): receives each mask frame result on the main thread.
package tv.acfun.core.player.mask.listener;

import tv.acfun.core.player.mask.model.BaseFrameResult;

public interface DanmakuMaskListener {
    void onFrameResultUpdate(BaseFrameResult result);
}

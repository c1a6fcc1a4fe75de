// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): told when a fetch task is done.
package tv.acfun.core.player.mask.listener;

import tv.acfun.core.player.mask.model.BaseFrameResult;
import tv.acfun.core.player.mask.model.FetchMaskTask;

public interface DanmakuTaskListener {
    void onTaskFinish(FetchMaskTask task, BaseFrameResult result);
}

// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): one mask frame as a path inside its video box.
package tv.acfun.core.player.mask.model;

import android.graphics.Path;
import android.graphics.RectF;

public class SvgMask {
    public final Path maskPath;
    public final RectF videoBox;

    public SvgMask(Path maskPath, RectF videoBox) {
        this.maskPath = maskPath;
        this.videoBox = videoBox;
    }
}

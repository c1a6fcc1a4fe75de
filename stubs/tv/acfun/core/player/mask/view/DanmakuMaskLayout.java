// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): a danmaku container whose children are not drawn inside the mask path.
package tv.acfun.core.player.mask.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.FrameLayout;

import tv.acfun.core.player.mask.model.SvgFrameResult;

public class DanmakuMaskLayout extends FrameLayout {
    private Path maskPath;

    public DanmakuMaskLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** null clears the mask. */
    public void updateDanmakuMaskPath(SvgFrameResult result) {
        maskPath = result != null && result.svgMask != null ? result.svgMask.maskPath : null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (maskPath == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipOutPath(maskPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}

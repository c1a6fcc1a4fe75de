// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): maps a mask from its video box into the danmaku view's coordinates.
package tv.acfun.core.player.mask.view;

import android.graphics.Matrix;
import android.graphics.RectF;

import tv.acfun.core.player.mask.model.SvgFrameResult;
import tv.acfun.core.player.mask.model.SvgMask;

public class MaskTransformer {
    private final RectF danmakuRect = new RectF();
    private final RectF videoRect = new RectF();

    public synchronized void updateDanmakuRect(RectF rect) {
        danmakuRect.set(rect);
    }

    public synchronized void updateVideoRect(RectF rect) {
        videoRect.set(rect);
    }

    /** Scales the mask box onto the video rect, then moves it relative to the danmaku rect; no-op until both rects are known. */
    public synchronized void transformPath(SvgFrameResult result) {
        SvgMask mask = result.svgMask;
        if (mask == null || videoRect.isEmpty() || danmakuRect.isEmpty() || mask.videoBox.isEmpty()) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(mask.videoBox, videoRect, Matrix.ScaleToFit.FILL);
        matrix.postTranslate(-danmakuRect.left, -danmakuRect.top);
        mask.maskPath.transform(matrix);
        matrix.mapRect(mask.videoBox);
    }
}

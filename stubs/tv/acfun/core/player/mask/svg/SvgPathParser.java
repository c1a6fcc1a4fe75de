// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): turns svg path data ("d") into a Path.
package tv.acfun.core.player.mask.svg;

import android.graphics.Path;
import android.support.v4.graphics.PathParser;

public class SvgPathParser {
    /** Empty path for missing or malformed data. */
    public static Path parsePath(String pathData) {
        if (pathData == null) {
            return new Path();
        }
        try {
            Path path = PathParser.createPathFromPathData(pathData);
            return path != null ? path : new Path();
        } catch (RuntimeException e) {
            return new Path();
        }
    }
}

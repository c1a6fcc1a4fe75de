// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): what a mask manager does with each frame.
package tv.acfun.core.player.mask;

public class DanmakuMaskConfig {
    public boolean enablePreload = true;
    public boolean parseSvg = true;
    public boolean transformPath = true;
}

// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): the view kind a video or mask is drawn on.
package tv.acfun.core.player.mask;

public enum RenderType {
    SURFACE_VIEW,
    TEXTURE_VIEW
}

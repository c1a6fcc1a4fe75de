// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): outcome of a mask frame fetch.
package tv.acfun.core.player.mask.model;

public enum ResultCode {
    SUCCESS,
    IGNORE,
    CLEAN_MASK
}

// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): global settings of the mask SDK.
package tv.acfun.core.player.mask;

public class KSDanmakuMask {
    public static boolean enableLogcat = false;
    /** Bytes of decoded mask frames kept in memory. */
    public static int memoryCacheSize = 20 * 1024 * 1024;
    /** Video folders removed from the disk cache per clean. */
    public static int diskCacheNum = 10;

    public static int getMemoryCacheSize() {
        return memoryCacheSize;
    }
}

/*
 * getName returns the constant name itself, VIDEO or AUDIO, in uppercase.
 */
package com.sankuai.meituan.player.vodlibrary;

/** Kind of media a player or preloader handles. */
public enum MediaType2 {
    VIDEO, AUDIO;

    public String getName() {
        return name();
    }
}

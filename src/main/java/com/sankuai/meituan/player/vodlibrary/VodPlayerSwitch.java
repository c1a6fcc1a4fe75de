/*
 * The business id and scene type are not consulted; ijkffmpeg loads first, and xplayer is tried
 * only if that load succeeded.
 */
package com.sankuai.meituan.player.vodlibrary;

import com.meituan.android.loader.DynLoader;
import com.sankuai.meituan.mtlive.core.LiveSceneType;

/** Whether the in-house native xplayer may serve a business: only when its native libraries load. */
public class VodPlayerSwitch {
    public static boolean isXPlayerEnabled(String businessId, LiveSceneType sceneType) {
        return DynLoader.load("ijkffmpeg") && DynLoader.load("xplayer");
    }
}

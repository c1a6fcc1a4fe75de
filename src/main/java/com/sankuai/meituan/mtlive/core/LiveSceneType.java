/*
 * The two scenes a player can serve: live streaming or video on demand.
 */
package com.sankuai.meituan.mtlive.core;

/** Scene a player serves: live streams or video on demand. */
public enum LiveSceneType {
    LIVE, VOD
}

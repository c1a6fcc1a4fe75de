/*
 * Player engine named in a QoS record; getName returns the constant's exact name, e.g.
 * "KS_VOD_PLAYER".
 */
package com.sankuai.meituan.mtliveqos.common;

/** Player engine named in a QoS record. */
public enum PlayerType {
    UNKNOW, MT_VOD_PLAYER, TX_VOD_PLAYER, ANDROID_VOD_PLAYER, KS_VOD_PLAYER;

    public String getName() {
        return name();
    }
}

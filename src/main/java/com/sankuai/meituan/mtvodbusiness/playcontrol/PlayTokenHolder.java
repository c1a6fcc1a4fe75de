/*
 * Keeps the current play token in one static field that any code can set and that each new
 * PlayExtInfo copies when it is built.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol;

import com.meituan.robust.ChangeQuickRedirect;

// 全局保存当前的playToken
public class PlayTokenHolder {
    /**
     * Null until setPlayToken is first called.
     */
    public static String playToken;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7969120772696690424L);
    }

    public static String getPlayToken() {
        return playToken;
    }

    public static void setPlayToken(String token) {
        playToken = token;
    }
}

/*
 * Gson model for a configuration payload with two experiment entries. Each entry is mapped from
 * its JSON key to an ArenaConfig that holds a strategy string and a progress number.
 */
package com.sankuai.meituan.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ArenaHornBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-4198047270648605320L);
    }

    /**
     * Left null by Gson when the JSON lacks this key.
     */
    @SerializedName("ab_arena_bindmobile")
    public ArenaConfig bindMobile;

    @SerializedName("ab_arena_xieyi_youhua")
    public ArenaConfig xieYiYouHua;

    @Keep
    public static class ArenaConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String strategy;
        public int progress;

        /**
         * Unless a patch takes over, progress starts at 0, so a payload without a progress key
         * leaves it at 0.
         */
        public ArenaConfig() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5154615)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5154615);
                return;
            }
            this.progress = 0;
        }

    }
}

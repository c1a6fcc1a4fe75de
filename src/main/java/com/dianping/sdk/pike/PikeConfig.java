/*
 * Carries a client's alias, business ID, extra key-value info and optional executor. PikeConfig
 * exposes getters but keeps its setters private, so within this file only Builder2.build() fills
 * it, although its fields are public. Builder2 starts from defaults, the with* methods overwrite
 * them, and build() copies the current values into a new PikeConfig. Most builder methods first
 * let an installed Robust patch handle the call.
 */
package com.dianping.sdk.pike;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

@Keep
public class PikeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String alias;

    public Map<String, String> extraInfo;

    public String bzId;

    public ExecutorService executorService;

    static {
        PaladinFacade.recordId(3797532557373495888L);
    }

    /**
     * These private setters are called only by Builder2.build() in this file.
     */
    private void setAlias(String alias) {
        this.alias = alias;
    }

    private void setBzId(String bzId) {
        this.bzId = bzId;
    }

    private void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    private void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getAlias() {
        return alias;
    }

    public String getBzId() {
        return bzId;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public static final class Builder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, String> extraInfo;
        public String alias;
        public String bzId;
        public ExecutorService executorService;

        public Builder2() {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3870589)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3870589);
                return;
            }
            // Empty strings and an empty map mean a config built without any with* call has
            // non-null alias, bzId and extraInfo, while the executor stays null until one is
            // supplied.
            this.bzId = "";
            this.alias = "";
            this.extraInfo = new HashMap<>();
            this.executorService = null;
        }

        public PikeConfig build() {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16520290)) {
                return (PikeConfig) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16520290);
            }
            PikeConfig pikeConfig = new PikeConfig();
            pikeConfig.setBzId(bzId);
            pikeConfig.setAlias(alias);
            // The map is passed by reference and not copied, so every PikeConfig built from this
            // builder shares the builder's map, and later changes to it show in all of them.
            pikeConfig.setExtraInfo(extraInfo);
            pikeConfig.setExecutorService(executorService);
            return pikeConfig;
        }

        public Builder2 withAlias(String alias) {
            Object[] os = {alias};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 875079)) {
                return (Builder2) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 875079);
            }
            // A null argument is ignored and the previous value is kept:
            // withAlias("a").withAlias(null) leaves the alias as "a".
            if (alias != null) this.alias = alias;
            return this;
        }

        public Builder2 withBzId(String bzId) {
            Object[] os = {bzId};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1112904)) {
                return (Builder2) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1112904);
            }
            if (bzId != null) this.bzId = bzId;
            return this;
        }

        public Builder2 withExecutorService(ExecutorService executorService) {
            // Unlike the other with* methods, this one has no patch dispatch and accepts null,
            // which resets the executor.
            this.executorService = executorService;
            return this;
        }
    }
}

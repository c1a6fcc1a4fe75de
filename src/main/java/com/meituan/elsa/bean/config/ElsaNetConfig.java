/*
 * Holds the app id, business id, key and secret for network setup, and is built the same way as
 * the init config: setters on ElsaNetConfigBuilder chain, and build() hands the builder to the
 * constructor, which copies its four fields. The builder has no explicit constructor, so any field
 * left unset stays 0 or null.
 */
package com.meituan.elsa.bean.config;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ElsaNetConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int appId;

    public String businessId;

    public String appKey;

    public String appSecret;

    static {
        PaladinFacade.recordId(2948914644202121451L);
    }

    public ElsaNetConfig(ElsaNetConfigBuilder elsaNetConfigBuilder) {
        // If a patch is registered for id 5951184, it replaces the whole body and no field is set.
        if (PatchProxy.isSupport(new Object[]{elsaNetConfigBuilder}, this, changeQuickRedirect, 5951184)) {
            PatchProxy.accessDispatch(new Object[]{elsaNetConfigBuilder}, this, changeQuickRedirect, 5951184);
        } else {
            // The builder's values overwrite these two assignments a few lines below. A key or
            // secret left unset on the builder therefore ends up null here, not with these values.
            this.appKey = "YOUR_APP_KEY";
            this.appSecret = "YOUR_APP_SECRET";
            this.appId = elsaNetConfigBuilder.appId;
            this.businessId = elsaNetConfigBuilder.businessId;
            this.appKey = elsaNetConfigBuilder.appKey;
            this.appSecret = elsaNetConfigBuilder.appSecret;
        }
    }

    public static class ElsaNetConfigBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int appId;

        public String businessId;

        public String appKey;

        public String appSecret;

        public ElsaNetConfigBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public ElsaNetConfigBuilder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public ElsaNetConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public ElsaNetConfigBuilder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /**
         * A patch for id 14952819 may supply the result; otherwise each call makes a new config
         * from the builder's current values.
         */
        public ElsaNetConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14952819)) {
                return (ElsaNetConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14952819);
            }
            return new ElsaNetConfig(this);
        }
    }

    public int getAppId() {
        return appId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}

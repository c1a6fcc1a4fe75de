/*
 * Starts the badge library once the home stage loads, filling in any provider or config the
 * injection framework did not supply. init first picks the injected BadgeInfoProvider, or builds
 * one that reads city, user, build, push and device values from the TalmeTia property stores. It
 * then picks the injected BadgeConfig, or builds one whose debug flag comes from the build store.
 * Finally it passes both, with the Application, to BadgeManager.init.
 */
package com.talmetia.android.wrapper.badge;

import android.app.Application;

import com.meituan.android.common.badge.BadgeConfig;
import com.meituan.android.common.badge.BadgeEntry;
import com.meituan.android.common.badge.BadgeInfoProvider;
import com.meituan.android.common.badge.BadgeManager;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BadgeInitAdapter {
    // Robust hotfix redirect; patched methods dispatch through PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3352063332422468885L);
    }

    /**
     * Both injected arguments are optional, so either may arrive as null; each null is replaced
     * with a default below.
     */
    @Init(id = "badge.init", runStage = "homeLoaded", mustFinishOnStage = false)
    public static void init(final Application app, @AutoWired(id = "prd", optional = true) BadgeInfoProvider infoProvider, @AutoWired(id = "stg", optional = true) BadgeConfig badgeConfig) {
        Object[] args = {app, infoProvider, badgeConfig};
        ChangeQuickRedirect changeQuickRedirect = BadgeInitAdapter.changeQuickRedirect;
        // When a patch covers this method, the patched body runs with the same arguments and
        // everything below is skipped.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14798585)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14798585);
            return;
        }
        // A null infoProvider is replaced by a provider that reads each value lazily from the
        // TalmeTia property stores on every call, so later updates to those stores are seen.
        BadgeInfoProvider provider = infoProvider != null ? infoProvider : new BadgeInfoProvider() {
            @Override
            public String getCityId() {
                // The city store holds a long, so an unset city is reported as the string "-1"
                // rather than the empty string the other fields use.
                return String.valueOf(TalmeTiaProxy.INSTANCE.getService("city").get("cityId", -1l).longValue());
            }

            @Override
            public String getUserId() {
                return TalmeTiaProxy.INSTANCE.getService("user").get("userId", "");
            }

            @Override
            public String getChannel() {
                return TalmeTiaProxy.INSTANCE.getService("build").get("channel", "");
            }

            @Override
            public String getApkHash() {
                return TalmeTiaProxy.INSTANCE.getService("build").get("apkHash", "");
            }

            @Override
            public String getPushToken() {
                return TalmeTiaProxy.INSTANCE.getService("push").get("pushToken", "");
            }

            @Override
            public String getUuid() {
                return TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");
            }

            @Override
            public String getDxId() {
                return TalmeTiaProxy.INSTANCE.getService("device").get("dxId", "");
            }

            @Override
            public String getUnionId() {
                return TalmeTiaProxy.INSTANCE.getService("device").get("unionId", "");
            }

            @Override
            public String getPosSn() {
                return TalmeTiaProxy.INSTANCE.getService("device").get("posSN", "");
            }

            @Override
            public String getDpId() {
                return TalmeTiaProxy.INSTANCE.getService("device").get("dpId", "");
            }

            @Override
            public List<BadgeEntry> getBadgeEntries() {
                // Returns null, so this fallback supplies no badge entries.
                return null;
            }

            @Override
            public String getOneId() {
                return TalmeTiaProxy.INSTANCE.getService("device").get("oneId", "");
            }
        };
        // Only the debug flag is set on a built config; with no "debug" entry in the build store
        // it is false.
        BadgeConfig config = badgeConfig != null ? badgeConfig : new BadgeConfig.BadgeConfigBuilder().setDebug(TalmeTiaProxy.INSTANCE.getService("build").get("debug", false)).build();
        BadgeManager.init(app, provider, config);
    }
}

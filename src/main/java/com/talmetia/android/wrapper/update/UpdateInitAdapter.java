/*
 * Initializes the UpgradeManager singleton after the "BabelTask" and "cips.setup" steps, handing
 * it an anonymous UpgradeConfig built from injected values and four property stores. The user,
 * device, build and city stores are fetched once at init. Their values, however, are read only
 * when the upgrade library calls the matching getter, so later changes to user id, uuid, channel
 * or city are seen. When an optional injected object is null, each getter falls back to a default
 * instead of the value being checked up front.
 */
package com.talmetia.android.wrapper.update;

import com.meituan.android.talmetia.PropertyStore;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.upgrade.UpgradeConfig;
import com.meituan.android.upgrade.UpgradeUiOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.util.Map;

public class UpdateInitAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8546492971865483579L);
    }

    @Init(id = "update.init",
            dependsInitIds = {"BabelTask", "cips.setup"})
    public static void init(Context context, @AutoWired(id = "signMd5", appSupplyOnlyName = "signMd5") final String signMd5, @AutoWired(id = "ddAppName", propArea = "service", propKey = "ddAppName") final String ddAppName, @AutoWired(id = "versionCode", propArea = "build", propKey = "versionCode") final int versionCode, @AutoWired(id = "customUiOptions", optional = true) final UpgradeUiOptions customUiOptions, @AutoWired(id = "callFactory", optional = true) final RetrofitRaw.RawCallFactory callFactory, @AutoWired(id = "extraParamsProvider", optional = true) final ExtraParamsProvider extraParamsProvider, @AutoWired(id = "featureConfig", optional = true) final FeatureConfig featureConfig) {
        // versionCode is boxed so that it can travel in the Object array passed to the patch
        // dispatcher.
        Object[] objArr = {context, signMd5, ddAppName, new Integer(versionCode), customUiOptions, callFactory, extraParamsProvider, featureConfig};
        ChangeQuickRedirect changeQuickRedirect = UpdateInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15481824)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15481824);
            return;
        }
        // The four stores are held in finals so the anonymous config below can query them on every
        // call.
        TalmeTiaProxy proxy = TalmeTiaProxy.INSTANCE;
        final PropertyStore userProps = proxy.getService("user");
        final PropertyStore deviceProps = proxy.getService("device");
        final PropertyStore buildProps = proxy.getService("build");
        final PropertyStore cityProps = proxy.getService("city");
        UpgradeManager.getInstance().init(context, new UpgradeConfig() {
            @Override
            public String getFeatureValue() {
                FeatureConfig featureConfig2 = featureConfig;
                // With no FeatureConfig injected, the feature value is null.
                return featureConfig2 == null ? null : featureConfig2.getFeatureValue();
            }

            @Override
            public String getCityId() {
                // A missing city id defaults to 0, so the result is the string "0" rather than
                // null; a stored value of 110 yields "110".
                return String.valueOf(cityProps.get("cityId", 0L).longValue());
            }

            @Override
            public UpgradeUiOptions getUiOptions() {
                UpgradeUiOptions options = customUiOptions;
                // Without custom options, a new default UpgradeUiOptions is built on every call
                // rather than being kept.
                return options == null ? new UpgradeUiOptions() : options;
            }

            @Override
            public String getAppName() {
                return ddAppName;
            }

            @Override
            public boolean isFirstFeatureEnabled() {
                FeatureConfig featureConfig2 = featureConfig;
                // The defaults differ by switch: the first and second features default to enabled,
                // while the opt-in feature defaults to disabled.
                return featureConfig2 == null ? true : featureConfig2.isFirstFeatureEnabled();
            }

            @Override
            public boolean isOptInFeatureEnabled() {
                FeatureConfig featureConfig2 = featureConfig;
                return featureConfig2 == null ? false : featureConfig2.isOptInFeatureEnabled();
            }

            @Override
            public Map<String, String> getExtraParams() {
                ExtraParamsProvider extraParamsProvider2 = extraParamsProvider;
                // Returns null rather than an empty map when no provider was injected.
                return extraParamsProvider2 != null ? extraParamsProvider2.getExtraParams() : null;
            }

            @Override
            public RetrofitRaw.RawCallFactory getCallFactory() {
                // This may be null because the parameter is optional; UpdateCallFactoryBuilder is
                // declared as the builder that targets it.
                return callFactory;
            }

            @Override
            public String getSignMd5() {
                return signMd5;
            }

            @Override
            public boolean isSecondFeatureEnabled() {
                FeatureConfig featureConfig2 = featureConfig;
                return featureConfig2 == null ? true : featureConfig2.isSecondFeatureEnabled();
            }

            @Override
            public String getUserId() {
                String userId = userProps.get("userId", "");
                // An empty user id and "0" both map to "-1"; a stored "0" returns "-1", while
                // "123" is returned unchanged.
                return (TextUtils.isEmpty(userId) || userId.equals("0")) ? "-1" : userId;
            }

            @Override
            public String getUuid() {
                // An absent uuid or channel comes back as the empty string, not null.
                return deviceProps.get("uuid", "");
            }

            @Override
            public long getVersionCode() {
                return versionCode;
            }

            @Override
            public String getChannel() {
                return buildProps.get("channel", "");
            }
        });
    }
}

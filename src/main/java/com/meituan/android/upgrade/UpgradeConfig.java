/*
 * Callbacks through which the host app hands the update check its settings. These cover
 * identifiers, channel and city, version and signature, extra parameters, feature switches, UI
 * options and a RetrofitRaw call factory.
 */
package com.meituan.android.upgrade;

import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.util.Map;

/** What the update check needs from the app (task "update.init"). */
public interface UpgradeConfig {
    String getFeatureValue();

    String getChannel();

    String getCityId();

    UpgradeUiOptions getUiOptions();

    String getAppName();

    boolean isFirstFeatureEnabled();

    boolean isOptInFeatureEnabled();

    Map<String, String> getExtraParams();

    RetrofitRaw.RawCallFactory getCallFactory();

    String getSignMd5();

    boolean isSecondFeatureEnabled();

    String getUserId();

    String getUuid();

    long getVersionCode();
}

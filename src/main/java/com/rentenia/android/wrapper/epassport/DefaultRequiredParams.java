/*
 * Supplies the passport SDK's AppConfig defaults. Most values are read on each call from
 * TalmeTiaProxy property services ("epassport", "build", "device", "service"), with "", 0 or false
 * passed as the default. The remaining getters return a fixed null or false, and the fingerprint
 * comes from MTGuard. EPassportInitAdapter.setUp installs this class when no requiredParam
 * AppConfig is injected.
 */
package com.rentenia.android.wrapper.epassport;

import android.support.annotation.Keep;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.base.AppConfig;
import com.talmetia.android.wrapper.mtguard.MtguardDfpInfoProvider;

/**
 * SDK需要的所有必需参数Param
 *
 * 此Adapter中提供了默认的获取key secret等参数的方法，这里编写的仅做参考，实际联调的过程中要注意替换
 */
@Keep
public class DefaultRequiredParams implements AppConfig {



    @Override
    public String getFp() {
        try {
            // Each call asks MTGuard for fingerprint data again; nothing is cached here.
            return MTGuard.deviceFingerprintData(MtguardDfpInfoProvider.instance);
        } catch (UnsatisfiedLinkError e) {
            // Without the guard's native library there is no fingerprint; the SDK sends "" then.
            return null;
        }
    }

    /**
     * @return 返回的是对应环境下业务方配置的AppKey
     */
    @Override
    public String getAppKey() {
        // Nothing is cached: every call queries the "epassport" service again.
        return TalmeTiaProxy.INSTANCE.getService("epassport").get("epassportAppKey", "");
    }

    /**
     * @return 返回的是对应环境下业务方配置的AppSecret
     */
    public String getAppSecret() {
        return TalmeTiaProxy.INSTANCE.getService("epassport").get("epassportAppSecret", "");
    }

    /**
     *  渠道号
     * @return 构建配置中的 channel
     */
    @Override
    public String getChannel() {
        return TalmeTiaProxy.INSTANCE.getService("build").get("channel", "");
    }

    /**
     * 是否是Debug模式
     * @return 构建配置中的 debug
     */
    @Override
    public boolean getLogDebug() {
        // The same "build" / "debug" flag also drives EPassportSdkManager.setDebug in setUp.
        return TalmeTiaProxy.INSTANCE.getService("build").get("debug", Boolean.FALSE).booleanValue();
    }

    /**
     * The sub-brand key and secret are always null here, so integrators who need them must supply
     * their own AppConfig.
     */
    public String getSubBrandWaimaiAppKey() {
        return null;
    }

    public String getSubBrandWaimaiAppSecret() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return TalmeTiaProxy.INSTANCE.getService("build").get("versionName", "");
    }

    @Override
    public String getInterCodeEnv() {
        return null;
    }

    public String getPartKey() {
        return null;
    }

    @Override
    public int getBgSource() {
        // bgSource, partType and catAppId all default to 0 and are unboxed with intValue.
        return TalmeTiaProxy.INSTANCE.getService("epassport").get("bgSource", 0).intValue();
    }

        @Override
    public String getBizLine() {
        return TalmeTiaProxy.INSTANCE.getService("epassport").get("bizLine","");
    }

    @Override
    public String getUUID() {
        return TalmeTiaProxy.INSTANCE.getService("device").get("uuid","");
    }

    @Override
    public String getLanguageEnv(){
        return null;
    }

    @Override
    public String getLanguageType() {
        return null;
    }

    @Override
    public boolean getMultilingualEnabled() {
        // Multilingual support stays off, consistent with the null language getters above.
        return false;
    }

    @Override
    public int getSsoHostAppId() {
        // This id comes from the "catAppId" key of the "service" store, not from the "epassport"
        // store.
        return TalmeTiaProxy.INSTANCE.getService("service").get("catAppId", 0).intValue();
    }

    @Override
    public String getAppid() {
        return null;
    }

    @Override
    public String getOrgId() {
        return null;
    }

    @Override
    public String getSsoTitle() {
        return TalmeTiaProxy.INSTANCE.getService("epassport").get("ssoTitle", "");
    }

    @Override
    public String getBizServicePhone() {
        return null;
    }

    @Override
    public int getPartType() {
        return TalmeTiaProxy.INSTANCE.getService("epassport").get("partType", 0).intValue();
    }
}

/*
 * Applies third-party login defaults as an @Init task that runs only after "epassport.init", which
 * in turn runs after "epassport.setup", so the passport SDK is installed first.
 */
package com.rentenia.android.wrapper.epthirdparty;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.talmetia.annotation.Init;
import com.meituan.epassport.thirdparty.ThirdPartyConfig;

@Keep
public class EPassportThirdPartyInitAdapter {
    /**
     * 此任务依赖 {@link com.rentenia.android.wrapper.epassport.EPassportInitAdapter#init()}
     *
     * @param context 上下文
     */
    @Init(dependsInitIds = {"epassport.init"}, id = "epassport.thirdparty.init")
    public static void init(Context context) {
        ThirdPartyConfig.applyDefaults();
    }
}

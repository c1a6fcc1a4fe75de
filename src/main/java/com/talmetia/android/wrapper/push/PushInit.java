/*
 * Startup step push.init runs on the UI thread in the main and push processes during appCreate,
 * and must finish within its stage. It uses the injected environment provider when present,
 * otherwise a new PushServiceConfig built on the context. The password and cat app id are filled
 * from the push and service property areas. All of these go to PushManager.init, with the optional
 * Logan id provider.
 */
package com.talmetia.android.wrapper.push;

import android.content.Context;
import android.support.annotation.Keep;

import com.dianping.base.push.pushservice.PushEnvironmentIdProvider;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;

@Keep
public class PushInit {
    static {
        PaladinFacade.recordId(4782042802927827946L);
    }
    @Init(id= "push.init", mustFinishOnStage = true, onlyRunOnProcess = {"main", "push"}, supportMultipleProcess = true, runOnUI = true, processStageIndex = {"appCreate", "appCreate"})
    public static void initPush(Context context,
                                @AutoWired(id = "auto_id_push_environment_id", optional = true) PushEnvironmentIdProvider commonPushEnvironment,
                                @AutoWired(id = "pushPassWord", propArea = "push", propKey = "pushPassWord") String pushPassWord,
                                @AutoWired(id = "catAppId", propArea = "service", propKey = "catAppId") int catAppId,
                                @AutoWired(id = "auto_id_push_logan_id", optional = true) com.dianping.base.push.pushservice.PushLoganIdProvider iLoganService
    ) {
        PushEnvironmentIdProvider config = commonPushEnvironment;
        // The injected provider is optional and may be null; the fallback reads its values from
        // property stores and the context.
        if(commonPushEnvironment == null) {
            config = new PushServiceConfig(context);
        }
        // iLoganService may still be null here, as it is injected optionally and has no fallback.
        PushManager.getInstance().init(context, config, pushPassWord, catAppId, iLoganService);
    }
}

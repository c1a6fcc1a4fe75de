/*
 * Once sniffer.init has run, registers a "share" callback with the Weixin callback registry that
 * turns each incoming response into a "weixinshare" broadcast carrying the response error code.
 */
package com.talmetia.android.wrapper.share;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.talmetia.annotation.Init;
import com.talmetia.android.wrapper.weixin.WeixinCallback;
import com.talmetia.android.wrapper.weixin.WeixinCallbackRegistry;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.ref.WeakReference;

public class ShareInitAdapter {

    @Init(id = "share.init", dependsInitIds = "sniffer.init")
    public static void init() {
        WeixinCallbackRegistry.register("share", new WeixinCallback() {
            @Override
            public void onResp(WeakReference<Activity> activityWeakReference, BaseResp baseResp) {
                // The broadcast needs a live activity to send it, so a collected activity or a
                // missing response ends here.
                if (activityWeakReference == null || activityWeakReference.get() == null || baseResp == null) {
                    return;
                }

                // SendAuth responses and responses of type 26 are ignored; only the remaining
                // responses are broadcast.
                if (baseResp instanceof SendAuth.Resp || baseResp.getType() == 26) {
                    return;
                }

                Intent intent = new Intent();
                intent.setAction("weixinshare");
                // Receivers read the outcome from the "result" extra, which holds the response's
                // errCode unchanged.
                intent.putExtra("result", baseResp.errCode);
                activityWeakReference.get().sendBroadcast(intent);
            }
        });
    }
}

/*
 * Relays a WeChat SDK response as an in-process local broadcast with action "weixinlogin". The
 * broadcast carries the error code under "result" and, for SendAuth responses, the auth code under
 * "code". Responses whose errCode is not ERR_OK are dropped, and no broadcast is sent.
 */
package com.meituan.epassport.thirdparty.wxapi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXLoginBroadcaster {

    public static void sendAuthResult(Context context, BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent();
            intent.setAction("weixinlogin");
            if (resp instanceof SendAuth.Resp) {
                intent.putExtra("code", ((SendAuth.Resp) resp).code);
            }
            intent.putExtra("result", resp.errCode);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}

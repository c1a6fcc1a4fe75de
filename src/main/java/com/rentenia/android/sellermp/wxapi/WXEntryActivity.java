/*
 * Receives callbacks from the WeChat app through the WeChat OpenSDK, turns them into app actions
 * and then closes itself. onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. If the intent is not
 * handled, the activity finishes at once. onReq opens a link carried in a message sent from
 * WeChat, and onResp forwards results, including login results, to app listeners. Every handled
 * path ends in finish(), so the activity never stays on screen.
 */
package com.rentenia.android.sellermp.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.thirdparty.wxapi.WXLoginBroadcaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.talmetia.android.wrapper.weixin.WeixinCallbackRegistry;
import com.talmetia.android.wrapper.weixin.WeixinConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    static {
        PaladinFacade.recordId(-31133266640078118L);
    }

    /**
     * Created in onCreate and reused by onNewIntent, which assumes onCreate has already run on
     * this instance.
     */
    public IWXAPI api;

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // normal body is skipped; every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15808712)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15808712);
            return;
        }
        super.onCreate(savedInstanceState);
        // The app id comes from WeixinConfig, and the third argument asks the SDK to check the
        // calling app's signature.
        api = WXAPIFactory.createWXAPI(this, WeixinConfig.getWeixinAppId(getApplicationContext()), true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 12615091)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 12615091);
            return;
        }
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery, since a reused activity
        // would otherwise still report its first intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (PatchProxy.isSupport(new Object[]{baseReq}, this, changeQuickRedirect, 8801341)) {
            PatchProxy.accessDispatch(new Object[]{baseReq}, this, changeQuickRedirect, 8801341);
            return;
        }
        try {
            // The casts assume a ShowMessageFromWX request carrying a WXAppExtendObject. Any other
            // request type, a null field or an unparseable extInfo throws into the empty catch, so
            // nothing opens but the activity still finishes.
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = showReq.message;
            WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
            // extInfo is treated as a URI and sent as a VIEW intent, so whichever installed app
            // handles that URI opens it.
            Uri uri = Uri.parse(obj.extInfo);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception ignored) {
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.isSupport(new Object[]{baseResp}, this, changeQuickRedirect, 312487)) {
            PatchProxy.accessDispatch(new Object[]{baseResp}, this, changeQuickRedirect, 312487);
            return;
        }
        // A null response closes the activity without notifying any listener.
        if (baseResp == null) {
            finish();
            return;
        }
        // Only auth responses also go to WXLoginBroadcaster; every non-null response, auth or not,
        // then goes to WeixinCallbackRegistry before the activity closes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WXLoginBroadcaster.sendAuthResult(this, baseResp);
        }
        WeixinCallbackRegistry.dispatchResp(this, baseResp);
        finish();
    }


}

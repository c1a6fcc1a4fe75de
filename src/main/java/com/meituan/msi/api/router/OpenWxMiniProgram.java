/*
 * Opens a WeChat mini program through the WeChat open SDK. Checks run in a fixed order: first the
 * app id from WeixinConfig, then the params, then the mini program id, then the type. Each failed
 * check reports status 500 with its own error code and stops. After the checks pass, a
 * WXLaunchMiniProgram request is sent. A false return and a thrown exception both end in error
 * 20005.
 */
package com.meituan.msi.api.router;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 打开微信小程序
 */
public class OpenWxMiniProgram implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3252516783628729184L);
    }

    @MsiApiMethod(name = "openWxMiniProgram", request = OpenWxMiniProgramParam.class)
    public void openWxMiniProgram(OpenWxMiniProgramParam param, MsiContext context) {
        Object[] args = {param, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1315159)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1315159);
            return;
        }
        // The app id is checked before param, so a missing configuration is reported even when the
        // params are also null.
        String wxAppId = com.talmetia.android.wrapper.weixin.WeixinConfig.getWeixinAppId(MsiEnvironment.getContext());
        if (TextUtils.isEmpty(wxAppId)) {
            context.onError(500, "wxAppId is empty", ApiErrors.fromCode(20002));
            return;
        }
        if (param == null) {
            context.onError(500, "params is null", ApiErrors.fromCode(20003));
            return;
        }
        // The API object is created before the mini program id check and is dropped if that check
        // fails.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(MsiEnvironment.getContext(), wxAppId);
        if (TextUtils.isEmpty(param.miniProgramId)) {
            context.onError(500, "no mini program id", ApiErrors.fromCode(20004));
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = param.miniProgramId;
        // Only types 0 to 2 are accepted; for example 3 or -1 gets error 20001.
        if (param.type > 2 || param.type < 0) {
            context.onError(500, "type setting is out of range ", ApiErrors.fromCode(20001));
            return;
        }
        req.miniprogramType = param.type;
        req.path = param.path;
        boolean sent = false;
        // An exception from sendReq is reported with the same message and code as a false return,
        // so callers cannot tell the two apart.
        try {
            sent = iwxapi.sendReq(req);
        } catch (Exception e) {
            context.onError(500, "微信跳转失败", ApiErrors.fromCode(20005));
            return;
        }
        if (sent) {
            context.onSuccess(null);
        } else {
            context.onError(500, "微信跳转失败", ApiErrors.fromCode(20005));
        }

    }
}

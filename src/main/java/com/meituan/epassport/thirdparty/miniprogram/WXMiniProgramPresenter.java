/*
 * Opens a WeChat mini program through the WeChat SDK. The constructor creates an API handle with
 * the app id taken from the view's activity. launchMiniProgram sends a WXLaunchMiniProgram request
 * with the given user name, path and program type when WeChat is installed, and shows a toast when
 * it is not. Nothing is sent while the activity is finishing. onDestroy only drops the view
 * reference and keeps the API handle.
 */
package com.meituan.epassport.thirdparty.miniprogram;

import com.meituan.epassport.base.thirdparty.WeChatUtils;
import com.meituan.epassport.base.thirdparty.miniprogram.MiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.MiniProgramView;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Objects;

public class WXMiniProgramPresenter implements MiniProgramPresenter {
    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2435364539027094156L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public IWXAPI api;
    public MiniProgramView view;

    public WXMiniProgramPresenter(MiniProgramView view2) {
        Object[] objArr = {view2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5178254)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5178254);
            return;
        }
        // A null view throws NullPointerException here, before the next line uses the view's
        // activity to create the API handle.
        this.view = Objects.requireNonNull(view2, "IEPassportLoginView is null");
        api = WXAPIFactory.createWXAPI(view2.getActivity2(), WeChatUtils.getWxAppId(this.view.getActivity2().getApplicationContext()), false);
    }

    @Override
    public void launchMiniProgram(String userName, String path, int miniprogramType) {
        Object[] objArr = {userName, path, new Integer(miniprogramType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1857404)) {
            // When the patch hook accepts this call, the body is skipped; when the activity is
            // finishing, nothing is sent and no toast is shown.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1857404);
        } else if (ActivityUtils.isActivityFinishing(this.view.getActivity2())) {
        } else {
            if (api.isWXAppInstalled()) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                req.path = path;
                req.miniprogramType = miniprogramType;
                api.sendReq(req);
            } else if (this.view != null) {
                ToastUtils.showToastSafely(view.getActivity2(), "请先安装微信");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the view reference is released; the API handle stays in place.
        this.view = null;
    }
}

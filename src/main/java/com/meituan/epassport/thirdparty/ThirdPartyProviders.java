/*
 * Builds the ThirdPartyApi implementation used for third-party features. Three factory methods
 * create this package's presenters for wx login, mini programs and nation-certificate login, and
 * two network methods forward parameter maps to ThirdPartyApiService.
 */
package com.meituan.epassport.thirdparty;

import android.net.Uri;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.thirdparty.ThirdPartyApi;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginView;
import com.meituan.epassport.base.thirdparty.miniprogram.MiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.MiniProgramView;
import com.meituan.epassport.base.thirdparty.nationcertificate.NationCertificatePresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.NationCertificateView;
import com.meituan.epassport.thirdparty.loginbynationauth.NationLoginPresenter;
import com.meituan.epassport.thirdparty.loginbywx.WXLoginPresenter;
import com.meituan.epassport.thirdparty.miniprogram.WXMiniProgramPresenter;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;

public class ThirdPartyProviders {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2883787474689193928L);
    }

    public static ThirdPartyApi createProvider() {
        Object[] objArr1 = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each call returns a new anonymous implementation that holds no state; ThirdPartyConfig
        // installs it through ThirdPartyManager.
        return PatchProxy.isSupport(objArr1, null, changeQuickRedirect2, 11244316) ? (ThirdPartyApi) PatchProxy.accessDispatch(objArr1, null, changeQuickRedirect2, 11244316) : new ThirdPartyApi() {
            @Override
            public WxLoginPresenter createWxLoginHandler(WxLoginView wxLoginView, int accountTypeWx, Uri data) {
                // The view, account type and incoming Uri are handed unchanged to the presenter,
                // and a new presenter is made on each call.
                return new WXLoginPresenter(wxLoginView, accountTypeWx, data);
            }

            @Override
            public MiniProgramPresenter createMiniProgramHandler(MiniProgramView miniProgramView) {
                return new WXMiniProgramPresenter(miniProgramView);
            }

            @Override
            public Observable<EPassportApiResponse<NormalResponse>> bindWX(Map<String, String> params) {
                // Both network methods return the service's Observable as it is, with the params
                // map passed through untouched; the service instance is fetched on each call.
                return ThirdPartyApiService.getInstance().bindWX(params);
            }

            @Override
            public NationCertificatePresenter createNationCertHandler(NationCertificateView nationCertificateView) {
                // Nation-certificate handling is served by NationLoginPresenter from the
                // loginbynationauth package.
                return new NationLoginPresenter(nationCertificateView);
            }

            @Override
            public Observable<EPassportApiResponse<NormalResponse>> loginBindNationAuth(Map<String, String> params) {
                return ThirdPartyApiService.getInstance().loginBindNationAuth(params);
            }
        };
    }
}

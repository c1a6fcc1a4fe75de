/*
 * Contract for the optional third-party features. It creates presenters for the mini-program,
 * WeChat-login and national-certificate flows from their views, and it issues two binding requests
 * whose results come back as Observables of EPassportApiResponse<NormalResponse>.
 * ThirdPartyManager holds the single registered implementation.
 */
package com.meituan.epassport.base.thirdparty;

import android.net.Uri;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginView;
import com.meituan.epassport.base.thirdparty.miniprogram.MiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.MiniProgramView;
import com.meituan.epassport.base.thirdparty.nationcertificate.NationCertificatePresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.NationCertificateView;

import java.util.Map;

import rx.Observable;

/**.
 * 第三方服务
 */
public interface ThirdPartyApi {
    MiniProgramPresenter createMiniProgramHandler(MiniProgramView view);

    WxLoginPresenter createWxLoginHandler(WxLoginView view, int loginFrom, Uri data);

    NationCertificatePresenter createNationCertHandler(NationCertificateView view);

    /**
     * Request parameters go in as a string-to-string map, and the outcome or error is delivered
     * through the returned Observable.
     */
    Observable<EPassportApiResponse<NormalResponse>> bindWX(Map<String, String> params);

    Observable<EPassportApiResponse<NormalResponse>> loginBindNationAuth(
            Map<String, String> params);
}

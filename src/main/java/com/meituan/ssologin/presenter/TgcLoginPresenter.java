/*
 * Exchanges a TGC for login results over the network and reports them to a TgcLoginView held only
 * through a weak reference. getSsoId, and its shortcut getSsoIdQuick, log in with the TGC.
 * getSsoIdAuth may instead report that more factors are required, and in that case it first saves
 * clientId, tgc and authStyle into LoginSession for the auth-mode requests that
 * AssistedAuthPresenter builds. Server codes, transport failures and exceptions are all reported
 * with the start time, and detachView clears the reference so later callbacks reach no view.
 */
package com.meituan.ssologin.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginSession;
import com.meituan.ssologin.biz.impl.TgcLoginService;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.TgcLoginView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * tgc登录Presenter
 */
public class TgcLoginPresenter extends BasePresenter {

    // Robust补丁分发入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak so a pending request does not keep the view alive; detachView nulls it, and callbacks
     * that check it then skip the view.
     */
    public WeakReference<TgcLoginView> viewRef;
    public TgcLoginService tgcBiz;

    static {
        PaladinFacade.recordId(-4227927191694679164L);
    }

    public TgcLoginPresenter(TgcLoginView view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13988399)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13988399);
            return;
        }
        // The service is created here, so every method can call it right after construction.
        viewRef = new WeakReference<TgcLoginView>(view);
        tgcBiz = new TgcLoginService();
    }

    /**
     * 通过TGC获取SSOID
     */
    public void getSsoId(final Context context, String channel, String deviceId, String deviceName, final String tgc, HashMap<String, String> params) {
        Object[] args = {context, channel, deviceId, deviceName, tgc, params};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10245350)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10245350);
            return;
        }
        // Client info is built from the context plus the given device id and name.
        final TgcLoginRequest loginRequest = new TgcLoginRequest(channel, tgc, LogUtils2.buildClientInfo(context, deviceId, deviceName));
        LogUtils2.w(this, "getSsoId start tgc empty=" + TextUtils.isEmpty(tgc));
        // A null params map becomes an empty one, so the u, uu and al lookups below all yield
        // null.
        if (params == null) {
            params = new HashMap<>();
        }

        long startTime = SystemClock.uptimeMillis();
         tgcBiz.ssoIdLogin(loginRequest, params.get("u"), params.get("uu"), params.get("al"))
                .compose(RxHelper.singleModeThread())
                .subscribe(new KNetObserver<TgcLoginResponse>() {
                    @Override
                    public void onResult(TgcLoginResponse data) {
                        // Any exception while handling the result, including a null view after
                        // detachView or collection, is caught, reported with 2 and logged, and no
                        // view callback follows.
                        try {
                            LogUtils2.w(this, "getSsoId onResult code=" + data.getCode());
                            SsoCatReporter.reportPv("sso_get_ssoid", data.getCode(), startTime);
                            TgcLoginView view = viewRef.get();
                            if (data.getCode() == 200) {
                                view.onTgcLoginSuccess(data);
                            } else if (data.getCode() == 302) {
                                view.showTgcError(data.getData().getRedirectUrl());
                            } else {
                                view.onTgcFailure(data.getCode(), data.getMsg());
                            }
                        } catch (Exception e) {
                            SsoCatReporter.reportPv("sso_get_ssoid", 2, startTime);
                            LogUtils2.logException(e);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SsoCatReporter.reportPv("sso_get_ssoid", 3, startTime);
                        LogUtils2.w(this, "降级到新版大象登录流程" + errorMsg);
                        // Both the field and its target are checked, because detachView nulls the
                        // field and the view may already have been collected.
                        if (viewRef != null) {
                            TgcLoginView view = viewRef.get();
                            if (view != null) {
                                view.onTgcFailure(-1, errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                });
    }

    /**
     * 获取接口鉴权信息
     */
    public void getSsoIdAuth(final Context context, String clientId, String tgc) {
        Object[] args = {context, clientId, tgc};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4696702)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4696702);
            return;
        }
        // Unlike getSsoId, client info comes from getClientInfo with no device id or name, and no
        // extra parameters are passed.
        final TgcLoginRequest loginRequest = new TgcLoginRequest(clientId, tgc, LogUtils2.getClientInfo(context));
        long startTime = SystemClock.uptimeMillis();
        LogUtils2.w(this, "getSsioIdAuth tgc empty=" + TextUtils.isEmpty(tgc));
        tgcBiz.ssoIdAuth(loginRequest)
                .compose(RxHelper.singleModeThread())
                .subscribe(new KNetObserver<TgcLoginResponse>() {
                    @Override
                    public void onResult(TgcLoginResponse data) {
                        LogUtils2.w(this, "getSsioIdAuth onResult");
                        // After detachView the result is only logged; nothing is reported or
                        // shown.
                        if (viewRef == null) {
                            return;
                        }
                        final TgcLoginView view = viewRef.get();
                        try {
                            SsoCatReporter.reportPv("sso_get_ssoid_auth", data.getCode(), startTime);
                            if (data.getCode() == 200) {
                                SsoCatReporter.reportPv("sso_get_ssoid_auth", data.getCode(), startTime);
                                // A code-200 response of type auth goes to onAuthFactorsRequired;
                                // any other type goes to onTgcLoginSuccess.
                                if ("auth".equals(data.getData().getType())) {
                                    List<String> authWay = data.getData().getAuthWay();
                                    String moblie = data.getData().getMobile();
                                    String interCode = data.getData().getInterCode();
                                    // Null mobile and inter code become empty strings before they
                                    // reach the view.
                                    moblie = moblie == null ? "" : moblie;
                                    interCode = interCode == null ? "" : interCode;
                                    //储存clientId、tgc和authStyle
                                    LoginSession.getInstance().clientId = clientId;
                                    LoginSession.getInstance().tgc = tgc;
                                    LoginSession.getInstance().authStyle = data.getData().getAuthStyle();
                                    // Stored before the view callback, so these values are already
                                    // in place when the view reacts; they stay in the singleton
                                    // after this call.
                                    LogUtils2.w(this, "getSsioIdAuth onLoginAuth");
                                    view.onAuthFactorsRequired(data.getData().getPersonalEmail(),data.getCode(), data.getMsg(), data.getData().getAccount(),
                                            authWay, moblie, interCode, data.getData().getFactorList());
                                } else {
                                    LogUtils2.w(this, "getSsioIdAuth getSsoIdSuccess");
                                    view.onTgcLoginSuccess(data);
                                }
                            } else if (data.getCode() == 20102) {
                                // Code 20102 replaces the server message with a fixed one saying
                                // the TGC has expired and a new login is needed.
                                view.onTgcFailure(data.getCode(), "tgc已过期，请重新登录");
                            } else {
                                view.onTgcFailure(data.getCode(), data.getMsg());
                            }
                        } catch (Exception e) {
                            SsoCatReporter.reportPv("sso_get_ssoid_auth", 2, startTime);
                            // view is null if it was collected, so the fallback -3 error is shown
                            // only when a view still exists.
                            if (view != null) {
                                view.onTgcFailure(-3, "未知错误");
                            }
                            LogUtils2.logException(e);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SsoCatReporter.reportPv("sso_get_ssoid_auth", 3, startTime);
                        LogUtils2.w(this, "降级到新版大象登录流程" + errorMsg);
                        if (viewRef != null) {
                            TgcLoginView view = viewRef.get();
                            if (view != null) {
                                view.onTgcFailure(-1, errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                });
    }

    /**
     * 通过TGC获取SSOID
     */
    public void getSsoIdQuick(final Context context, String channel, final String tgc) {
        Object[] args = {context, channel, tgc};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9353492)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9353492);
            return;
        }
        // Delegates to getSsoId with empty device id and name and an empty map, so the u, uu and
        // al values passed on are null.
        getSsoId(context, channel, "", "", tgc, new HashMap<String, String>());
    }

    /**
     * Drops the view reference without disposing requests in flight, so their callbacks later
     * reach no view.
     */
    public void detachView() {
        viewRef = null;
    }
}

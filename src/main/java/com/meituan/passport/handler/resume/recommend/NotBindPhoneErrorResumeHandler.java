/*
 * When recommend-mode login fails because the account has no bound phone, opens a bind or unlock
 * web page and keeps the caller's Observable open until that page reports back. onApiException
 * parses the error payload and picks the URL and query parameters through buildH5Params. It then
 * registers a one-shot channel listener on the receiver from BindMobileReceiverManager, dismisses
 * the loading dialog and returns resultSubject. When the page's broadcast arrives,
 * copeWithH5Result acts on the reported outcome, such as jumping to normal login, deleting an
 * invalid recommended user or finishing login with the returned user, and then resultSubject is
 * completed.
 */
package com.meituan.passport.handler.resume.recommend;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.ChannelManager2;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.converter.ResponseConverter;
import com.meituan.passport.dialogs.LoadingDialogs;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorCode;
import com.meituan.passport.handler.resume.AbstractResumeHandler;
import com.meituan.passport.handler.resume.recommend.data.BindPhoneH5Result;
import com.meituan.passport.handler.resume.recommend.data.NotBindPhoneErrorData;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.pojo.User;
import com.meituan.passport.recommend.BindMobileReceiverManager;
import com.meituan.passport.recommend.UserIdBindMobileBroadcastReceiver;
import com.meituan.passport.successcallback.LoadAction;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.api.webapi.BindPhoneWebUrls;
import com.meituan.passport.api.webapi.YodaUnlockUrl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class NotBindPhoneErrorResumeHandler<T> extends AbstractResumeHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PublishSubject<T> resultSubject;
    /**
     * Optional. When it is a LoadAction it is disabled on bind success, and for sources other than
     * 200 it receives the bound user.
     */
    public ResponseConverter successCallback;
    /**
     * Stays 0 unless the handler is built in recommend mode; used to delete the recommended user
     * on invalid or unavailable results.
     */
    public long userId;
    /**
     * Refreshed from PassportTracker on each recommend-mode onApiException call, before
     * buildH5Params copies it into the page parameters as preferStatus.
     */
    public String loginPreference;
    /**
     * Compared with 200 on bind success and passed on to LoginUtils.handleLoginSuccess.
     */
    public int loginSource;

    static {
        PaladinFacade.recordId(-2682720750139479141L);
    }

    public NotBindPhoneErrorResumeHandler(FragmentActivity activity, int loginSource2, ResponseConverter callback) {
        super(activity);
        Object[] objArr = {activity, Integer.valueOf(loginSource2), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7848746)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7848746);
            return;
        }
        this.resultSubject = PublishSubject.create();
        this.loginSource = loginSource2;
        this.successCallback = callback;
        if (RecommendLoginHelper.getInstance().isRecommendMode()) {
            this.userId = RecommendLoginHelper.getInstance().getRecommendBean().userId;
        }
    }

    @Override
    public Observable<T> onApiException(ApiException exception, FragmentActivity activity) {
        Object[] objArr = {exception, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9215837)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9215837);
        }
        LogUtils3.log("NotBindPhoneErrorResumeHandler.errorResume", "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());
        if (!RecommendLoginHelper.getInstance().isRecommendMode()) {
            return Observable.error(exception);
        }
        this.loginPreference = PassportTracker.getInstance().getPreferStatus();
        // Only NOT_BIND_PHONE with a non-empty payload opens a page; any other error, including
        // null, goes to Observable.error.
        if (exception != null && exception.code == BabelErrorCode.NOT_BIND_PHONE && !TextUtils.isEmpty(exception.data)) {
            PassportTracker.getInstance().trackBindPhonePage(activity);
            NotBindPhoneErrorData bindPhoneData = Utils.parseErrorData(exception, NotBindPhoneErrorData.class);
            String url = "";
            // user status 100 or 128 opens the unlock flow, any other status the bind-phone page
            if (bindPhoneData.userstatus == 100 || bindPhoneData.userstatus == 128) {
                if (bindPhoneData.needVerify) {
                    url = YodaUnlockUrl.getYodaUnlockUrl();
                } else {
                    url = BindPhoneWebUrls.getUnlockSuccessUrl();
                }
                // needVerify only switches the URL here; both URLs get parameters built with scene
                // type "noBindPhone".
                Utils.openWebPage(activity, url, buildH5Params("noBindPhone", bindPhoneData));
            } else {
                String url2 = BindPhoneWebUrls.getBindPhoneUrl();
                url = url2;
                // Every other status, including 0, uses scene type "recommendLogin", which adds
                // notitlebar and needVerify to the parameters.
                Utils.openWebPage(activity, url2, buildH5Params("recommendLogin", bindPhoneData));
            }
            LogUtils3.log("NotBindPhoneErrorResumeHandler.errorResume", "baseUrl=" + url, "");
            // The receiver read right after registration is the one the listener attaches to and
            // also the one it detaches from in onReceive.
            BindMobileReceiverManager.getInstance().register(activity);
            final UserIdBindMobileBroadcastReceiver receiver = BindMobileReceiverManager.getInstance().getReceiver();
            final FragmentActivity fragmentActivity = activity;
            final ApiException apiException = exception;
            // waits for the bind result sent back by the H5 page, then stops listening
            ChannelManager2.ChannelListener bindListener = new ChannelManager2.ChannelListener() {
                @Override
                public void onReceive(Intent intent) {
                    BindPhoneH5Result result;
                    LogUtils3.log("NotBindPhoneErrorResumeHandler.onReceive", "ACTION_PASSPORT_RECOMMEND_BIND_MOBILE", "");
                    // Only the bind-mobile action is acted on; any other intent is ignored, but
                    // the listener is still detached below.
                    if (intent != null && intent.getAction() != null && "KNB.Channel.Account.RecommendLogin.BindMobile".equals(intent.getAction())) {
                        try {
                            // A failure here, such as null extras or malformed JSON, falls back to
                            // a new BindPhoneH5Result, which then goes through the same handling
                            // as a parsed result.
                            result = new Gson().fromJson(intent.getExtras().get("data").toString(), BindPhoneH5Result.class);
                        } catch (Throwable e) {
                            result = new BindPhoneH5Result();
                            LogUtils3.log("NotBindPhoneErrorResumeHandler.onReceive", "e = " + e.getMessage(), "");
                        }
                        LogUtils3.log("NotBindPhoneErrorResumeHandler.onReceive", result.toString(), "");
                        // The outcome is handled before completion, so navigation or login success
                        // starts before the caller's stream ends.
                        NotBindPhoneErrorResumeHandler.this.copeWithH5Result(fragmentActivity, result, apiException);
                        NotBindPhoneErrorResumeHandler.this.resultSubject.onCompleted();
                    }
                    // Detaches after the first intent of any kind, so each registration handles at
                    // most one result.
                    ChannelManager2.getInstance().unregisterListener(receiver, this);
                }

                @Override
                public void onReceiveFailed(Intent intent) {
                }
            };
            ChannelManager2.getInstance().registerListener(receiver, bindListener);
            // Any loading dialog is dismissed here because the returned Observable stays open
            // while the web page is in front.
            LoadingDialogs.dismiss(activity.getSupportFragmentManager());
            PublishSubject<T> publishSubject = this.resultSubject;
            if (publishSubject != null) {
                return publishSubject.asObservable();
            }
        }
        return Observable.error(exception);
    }

    /**
     * bindPhoneType takes priority: when it is non-empty, refreshUserState is ignored. Both are
     * compared as decimal strings of the error codes; for example, a bindPhoneType of "101000"
     * (String.valueOf(101000)) shows other login methods. A null result, or one with both fields
     * empty, does nothing.
     */
    public final void copeWithH5Result(FragmentActivity activity, BindPhoneH5Result result, ApiException exception) {
        User user;
        Object[] objArr = {activity, result, exception};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2746426)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2746426);
        } else if (result != null && !TextUtils.isEmpty(result.bindPhoneType)) {
            BabelErrorCode.logResultCode(result.bindPhoneType);
            if (TextUtils.equals(result.bindPhoneType, String.valueOf(BabelErrorCode.JUMP_TO_NORMAL_LOGIN))) {
                RecommendLoginHelper.getInstance().jumpToNormalLogin(activity);
            } else if (TextUtils.equals(result.bindPhoneType, String.valueOf(BabelErrorCode.ACCOUNT_ERROR))) {
                LoginUtils.handleAccountException(activity, exception);
            } else if (TextUtils.equals(result.bindPhoneType, String.valueOf(101000))) {
                RecommendLoginHelper.getInstance().showOtherLoginMethods(activity);
            } else if (TextUtils.equals(result.bindPhoneType, String.valueOf(BabelErrorCode.RECOMMEND_USER_UNAVAILABLE)) || TextUtils.equals(result.bindPhoneType, String.valueOf(BabelErrorCode.RECOMMEND_USER_INVALID))) {
                RecommendLoginHelper.getInstance().showOtherLoginMethods(activity);
                RecommendUserManager.getInstance().deleteUser(this.userId);
            } else if (TextUtils.equals(result.bindPhoneType, "bindPhoneSuccess")) {
                PassportTracker.getInstance().trackBindPhoneSuccess(activity);
                User user2 = result.user;
                ResponseConverter responseConverter = this.successCallback;
                if (responseConverter != null) {
                    try {
                        // Disabled before the branch below, so the LoadAction stays disabled
                        // whether onSuccess or the relaunch runs.
                        if (responseConverter instanceof LoadAction) {
                            ((LoadAction) responseConverter).setEnabled(false);
                        }
                        // Source 200 relaunches DynamicAccountLoginFragment instead of calling
                        // onSuccess. A throw from either is logged and does not stop
                        // handleLoginSuccess below.
                        if (this.loginSource == 200) {
                            user = user2;
                            DynamicAccountLoginFragment.launcher.launch(2, activity, true);
                        } else {
                            user = user2;
                            this.successCallback.onSuccess(user2);
                        }
                    } catch (Throwable throwable) {
                        user = user2;
                        LogUtils3.log("NotBindPhoneErrorResumeHandler.copeWithH5Result", "throwable = " + throwable.getMessage(), "");
                    }
                } else {
                    user = user2;
                }
                // Runs on every bind success, with or without successCallback, using the user from
                // the page result.
                LoginUtils.handleLoginSuccess(user, activity, this.loginSource, 900, true);
            }
        } else if (result != null && !TextUtils.isEmpty(result.refreshUserState)) {
            BabelErrorCode.logResultCode(result.refreshUserState);
            if (TextUtils.equals(result.refreshUserState, String.valueOf(101000))) {
                RecommendLoginHelper.getInstance().showOtherLoginMethods(activity);
            } else if (TextUtils.equals(result.refreshUserState, String.valueOf(BabelErrorCode.RECOMMEND_USER_UNAVAILABLE)) || TextUtils.equals(result.refreshUserState, String.valueOf(BabelErrorCode.RECOMMEND_USER_INVALID))) {
                RecommendLoginHelper.getInstance().showOtherLoginMethods(activity);
                RecommendUserManager.getInstance().deleteUser(this.userId);
            }
        }
    }

    /**
     * Example: sceneType "recommendLogin" with userstatus 0 and needVerify false gives sceneType,
     * notitlebar=1, needVerify=false, unlockType=0, bindMobileLoginTicket and preferStatus.
     * request_code is added only when needVerify is true, and a non-zero status sends ticket
     * instead of bindMobileLoginTicket.
     */
    public final Map<String, String> buildH5Params(String sceneType, NotBindPhoneErrorData data) {
        Object[] objArr = {sceneType, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8425284)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8425284);
        }
        Map<String, String> params = new HashMap<>();
        params.put("sceneType", sceneType);
        if (TextUtils.equals(sceneType, "recommendLogin")) {
            params.put("notitlebar", "1");
            params.put("needVerify", String.valueOf(data.needVerify));
        }
        params.put("unlockType", String.valueOf(data.userstatus));
        if (data.needVerify) {
            params.put("request_code", data.requestCode);
        }
        if (data.userstatus == 0) {
            params.put("bindMobileLoginTicket", data.bindMobileLoginTicket);
        } else {
            params.put("ticket", data.ticket);
        }
        params.put("preferStatus", this.loginPreference);
        return params;
    }
}

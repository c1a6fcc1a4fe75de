/*
 * Runs a two-stage one-tap login through the phone's mobile operator. doLogin shows a loading
 * state and asks OperatorLoginUtil for an operator token. On success, triggerLoginWithMeituan
 * picks a login service by operator code and sends the token with the shared fragment, appId and
 * an error converter. Every view update goes through a public final wrapper that checks getView()
 * and hands a private step to runWithView or runWithViewAfterFail. Failures in either stage can
 * end in notifyLoginFail or a toast, alongside analytics and PassportTracker reports.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.DebugFlags;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.converter.ErrorConverter;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptionHelper;
import com.meituan.passport.interfaces.UmcVerifyListener;
import com.meituan.passport.login.fragment.presenter.MobileLoginPresenter;
import com.meituan.passport.login.fragment.presenter.MobileLoginView;
import com.meituan.passport.login.fragment.presenter.RecommendOperatorPresenter;
import com.meituan.passport.onekeylogin.callback.OperatorLoginCallback;
import com.meituan.passport.onekeylogin.dialog.OneKeyPhoneCache;
import com.meituan.passport.onekeylogin.model.OneKeyLoginModel;
import com.meituan.passport.onekeylogin.service.ChinaMobileLoginService;
import com.meituan.passport.onekeylogin.service.ChinaTelecomLoginService;
import com.meituan.passport.onekeylogin.service.ChinaUnicomLoginService;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.User;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.AbstractLoginService;
import com.meituan.passport.utils.Analytics;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.PassportTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MobileOperatorLoginPresenter extends BasePresenter<MobileLoginView> implements MobileLoginPresenter {

    static {
        PaladinFacade.recordId(578924402999343980L);
    }

    /**
     * Passed to the login service, its callback and analytics; the verify listener in doLogin
     * keeps its own weak reference to it for its timing reports.
     */
    public Fragment fragment;
    /**
     * Taken from AppContextHolder rather than from the fragment, and used for OperatorLoginUtil
     * and string resources.
     */
    public Context context;
    /**
     * Filled by loadAppId; if no operator plugin exists it keeps its previous value, null at
     * first, and that is what gets wrapped into the request.
     */
    public String appId;
    /**
     * Set only by prepareLogin for display; triggerLoginWithMeituan uses its own parameter of the
     * same name, which shadows this field.
     */
    public String operator;

    public MobileOperatorLoginPresenter(Fragment fragment, MobileLoginView view) {
        super(view);
        this.fragment = fragment;
        context = AppContextHolder.getContext();
    }

    /**
     * Dismisses loading after the operator token arrives; the null check only skips the call when
     * no view is attached.
     */
    public final void refreshView() {
        if (getView() != null) {
            runWithView(() -> reloadView());
        }
    }

    /**
     * Same as refreshView but routed through runWithViewAfterFail, and called from the operator
     * failure path.
     */
    public final void refreshViewAfterFail() {
        if (getView() != null) {
            runWithViewAfterFail(() -> reloadViewAfterFail());
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both trigger the cache lookup; if the cache
     * is empty too, that empty value is still shown.
     */
    public void prepareLogin() {
        operator = OperatorManager.INSTANCE.getOperatorName();
        // 运营商信息为空时，改用缓存的运营商信息
        if (TextUtils.isEmpty(operator)) {
            operator = OneKeyPhoneCache.INSTANCE.getCachedOperatorName();
        }

        showOperatorName(operator);
    }

    public final void notifyLoginFail(String message, int code) {
        // Logs whether the view is a MobileProxyView before the null check, so it also logs when
        // no view is attached.
        LogUtils3.log("notifyLoginFail", "getView = " + getView(), "getView() = " + (getView() instanceof RecommendOperatorPresenter.MobileProxyView));
        if (getView() != null) {
            runWithView(() -> showLoginFailure(message, code));
        }

    }

    public final void showOperatorName(String operatorName) {
        if (getView() != null) {
            runWithView(() -> applyOperatorName(operatorName));
        }
    }

    public final void showLoading() {
        if (getView() != null) {
            runWithView(() -> showLoadingView());
        }
    }

    public final void showErrorResource(int message) {
        if (getView() != null) {
            runWithView(() -> showErrorView(message));
        }
    }

    /**
     * Operator codes "1", "0" and "2" each select a different service; any other value, null
     * included, only logs and returns, with no request and no failure shown to the view.
     */
    public final void triggerLoginWithMeituan(final UmcVerifyListener.UmcLoginResultBean result, final String operator) {
        final AbstractLoginService<OneKeyLoginModel, User> umcService;
        if (TextUtils.equals(operator, "1")) {
            umcService = new ChinaMobileLoginService();
        } else if (TextUtils.equals(operator, "0")) {
            umcService = new ChinaTelecomLoginService();
        } else if (TextUtils.equals(operator, "2")) {
            umcService = new ChinaUnicomLoginService();
        } else {
            umcService = null;
        }

        if (umcService == null) {
            LogUtils3.log("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "umcService is null", "");
            return;
        }

        // Must run before the request is built so request.appId picks up the plugin's current
        // value.
        loadAppId();

        OneKeyLoginModel request = new OneKeyLoginModel();
        request.accessToken = ClickAction3.wrap(result.accessToken);
        request.sessionId = ClickAction3.wrap(result.sessionId);
        request.expiresIn = ClickAction3.wrap(result.expiresIn);
        request.uniqueId = ClickAction3.wrap(result.uniqueId);
        request.appId = ClickAction3.wrap(appId);
        request.operator = ClickAction3.wrap(operator);
        umcService.setRequest(request);
        umcService.setFragment(fragment);
        // The callback gets the operator name mapped by OperatorLoginUtil, not the raw code.
        umcService.setCallback(new OperatorLoginCallback(fragment, OperatorLoginUtil.getInstance(context).mapOperatorName(operator)));
        // Every path of onError returns false; outside recommend mode the report carries the
        // mapped operator name, otherwise "-999".
        umcService.setConverter(new ErrorConverter() {
            @Override
            public boolean onError(ApiException error, boolean fromCache) {
                String operatorType = OperatorLoginUtil.getInstance(context).mapOperatorName(operator);
                if (!RecommendLoginHelper.getInstance().isNotInRecommendMode()) {
                    operatorType = "-999";
                }
                // Code 2 only sends the analytics event; no failure notice and no ErrorReporter
                // call follow.
                if (error != null && error.code == 2) {
                    Analytics.reportEvent(fragment, "b_w6b4hfry", "c_gdkxlx2v");
                } else if (error != null) {
                    if (DebugFlags.isDebugEnabled()) {
                        System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLoginWithMeituan:failed" + error);
                    }
                    // 101235 is still reported to ErrorReporter and the trackers but not shown to
                    // the user.
                    if (error.code != 101235) {
                        // 登录失败
                        notifyLoginFail(error.getAllMessage(), error.code);
                    }
                    if (fragment != null) {
                        // 上报错误码
                        ErrorReporter.getInstance().report(fragment.getActivity(), error.code);
                    }
                }
                if (error != null && fragment != null) {
                    // Codes 401 to 405 are skipped here; for example 403 is not reported while 500
                    // is.
                    if (error.code < 401 || error.code > 405) {
                        PassportTracker.getInstance().reportFailure(fragment.getActivity(), error.code, operatorType, "-999");
                    }
                    int code = error.code;
                    // Because && binds tighter than ||, this reads code < 401 || (code > 405 &&
                    // the three exclusions), so 300 is reported, 121048 and 403 are not, and a
                    // verify-fail code below 401 is still reported.
                    if (code < 401 || code > 405 && code != 121048 && code != 101157
                            && !ApiExceptionHelper.isVerifyFailCode(code)) {
                        // 上报指标日志
                        PassportTracker.getInstance().reportError(fragment.getActivity(), operatorType, "-999", error.code);
                    }
                }
                // Logs even when error is null, with an empty detail string.
                LogUtils3.log("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "login failed", error != null ? error.toString() : "");
                return false;
            }
        });
        umcService.send();
    }

    public final void loadAppId() {
        if (PluginManager.getInstance().getOperatorPlugin() != null) {
            appId = PluginManager.getInstance().getOperatorPlugin().getAppId();
        }
    }

    /**
     * The plugin's current operator is read once into operatorType so the listener can capture it;
     * without a plugin it stays null and triggerLoginWithMeituan will find no service.
     */
    @Override
    public void doLogin() {
        final OperatorLoginUtil loginUtil = OperatorLoginUtil.getInstance(context);

        String currentOperator = null;
        if (PluginManager.getInstance().getOperatorPlugin() != null) {
            currentOperator = PluginManager.getInstance().getOperatorPlugin().getCurrentOperator();
            LogUtils3.log("MobileOperatorLoginPresenter.triggerLogin", "currentOperator is: ", currentOperator);
        }
        // Loading is shown before the fetch starts; onResult and onFail each dismiss it through
        // refreshView or refreshViewAfterFail.
        showLoading();
        String operatorType = currentOperator;

        loginUtil.fetchLoginResult(new UmcVerifyListener() {

            // Reports skip themselves once the fragment is gone, though onFail still passes the
            // strong fragment field to reportEvent.
            public WeakReference<Fragment> fragmentRef = new WeakReference<>(fragment);

            // Captured when the listener is built, right as the fetch starts, so "time" is elapsed
            // milliseconds until the result or failure.
            public long startTime = System.currentTimeMillis();

            @Override
            public void onResult(UmcLoginResultBean result) {
                if (DebugFlags.isDebugEnabled()) {
                    System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLogin:onSuccess[" + result + "]");
                }
                LogUtils3.log("MobileOperatorLoginPresenter.triggerLogin", "operator login succeed", result.toString());
                refreshView();
                triggerLoginWithMeituan(result, operatorType);
                reportSuccess();
            }

            // Builds the timing payload with result 0 and the failure status text; nothing is sent
            // if the fragment reference was cleared.
            public final void reportFailure() {
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis() - startTime);
                map.put("result", 0);
                map.put("status", context.getResources().getString(R.string.passport_return_fail));
                map.put("operator_type", operatorType);
                Fragment fragment = fragmentRef.get();
                if (fragment != null) {
                    Analytics.reportView(
                            fragment,
                            "b_0d3ud55g",
                            "c_lfb1eao8",
                            map
                    );
                }
            }

            // Same payload as reportFailure but with result 1 and the success status text.
            public final void reportSuccess() {
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis() - startTime);
                map.put("result", 1);
                map.put("status", context.getResources().getString(R.string.passport_return_success));
                map.put("operator_type", operatorType);
                Fragment fragment = fragmentRef.get();
                if (fragment != null) {
                    Analytics.reportView(
                            fragment,
                            "b_0d3ud55g",
                            "c_lfb1eao8",
                            map
                    );
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (DebugFlags.isDebugEnabled()) {
                    System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLogin:onFail[code:" + errorCode + ":errorMsg:" + errorMsg + "]");
                }
                LogUtils3.log("MobileOperatorLoginPresenter.triggerLogin", "operator login fail", "code is: " + errorCode +
                        ", msg is: " + errorMsg);
                refreshViewAfterFail();
                Analytics.reportEvent(
                        fragment,
                        "b_w6b4hfry",
                        "c_gdkxlx2v"
                );
                if (errorCode == 102101) {
                    showErrorResource(R.string.passport_tips_io_error);
                } else {
                    // 登录失败
                    notifyLoginFail(errorMsg, errorCode);
                }
                Fragment f = fragmentRef.get();
                if( f != null) {
                    // Recommend mode replaces the operator with "-999", and reportLogin is gated
                    // separately on isRecommendMode, while reportFailure is always sent when the
                    // fragment is alive.
                    String reportOperator = loginUtil.mapOperatorName(operatorType);
                    if (!RecommendLoginHelper.getInstance().isNotInRecommendMode()) {
                        reportOperator = "-999";
                    }
                    if(!RecommendLoginHelper.getInstance().isRecommendMode()){
                        // 上报指标日志
                        PassportTracker.getInstance().reportLogin(f.getActivity(), reportOperator, "login");
                    }
                    // 上报错误指标
                    PassportTracker.getInstance().reportFailure(f.getActivity(), errorCode, reportOperator, "login");
                }
                // Runs whether or not the fragment is still alive; reportFailure checks the weak
                // reference itself.
                reportFailure();
            }
        });
    }

    /**
     * These private steps are reached only through the public final wrappers above, which check
     * getView() before scheduling them.
     */
    private void reloadView() {
        getView().dismissLoading();
    }

    private void reloadViewAfterFail() {
        getView().dismissLoading();
    }

    private void showLoginFailure(String message, int errCode) {
        getView().onLoginFail(message, errCode);
    }

    private void applyOperatorName(String operatorName) {
        getView().showMessage(operatorName);
    }

    private void showLoadingView() {
        getView().showLoading();
    }

    private void showErrorView(int message) {
        getView().showToast(message);
    }
}

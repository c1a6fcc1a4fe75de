/*
 * Routes passport login features to optional providers found at runtime: operator one-tap login,
 * an operator login dialog, OAuth routing and an account-relation listener. Each provider is
 * loaded lazily by a synchronized getter through ServiceLoaderUtils under a fixed key, and kept in
 * a volatile static field. Every other method first fetches its provider. When no provider is
 * found, the method does nothing or returns a fallback: null, an empty string, 0, -999 or false.
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.interfaces.LoginListener;
import com.meituan.passport.interfaces.OperatorListener;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.interfaces.PassportRouter;
import com.meituan.passport.interfaces.UmcVerifyListener;
import com.meituan.passport.login.fragment.presenter.MobileLoginPresenter;
import com.meituan.passport.login.fragment.presenter.MobileLoginView;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.pojo.User;

import java.util.Map;

public final class PassportServiceFacade {

    /**
     * Filled by getOperatorProvider; volatile so that a value written under the class lock is
     * visible to threads that read the field directly.
     */
    public static volatile OperatorProvider operatorProvider;

    public static volatile PassportRouter oauthProvider;

    public static volatile LoginListener relationProvider;

    public static volatile OperatorLoginDialogProvider loginDialogProvider;

    /**
     * Starts the provider's auth with the given listener; without a provider, the listener is
     * never called.
     */
    public static void initOperatorLogin(Context context, OperatorListener operatorListener) {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            operatorProvider.startAuth(context, operatorListener);
        }
    }

    public static long getOperatorTimestamp() {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            return operatorProvider.getCacheTime();
        }

        // Without an operator provider the cache time reads as 0.
        return 0L;
    }

    public static Intent getOauthIntent(String source) {
        PassportRouter passportRouter = getOauthProvider();
        if (passportRouter != null) {
            return passportRouter.buildRouteIntent(source);
        }

        // Null means no OAuth router is available, so callers must check the result before
        // starting the intent.
        return null;
    }

    public static MobileLoginPresenter createOperatorPresenter(Fragment fragment, MobileLoginView mobileLoginView) {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            return operatorProvider.createPresenter(fragment, mobileLoginView);
        }

        // Null presenter when no operator provider loads; callers must handle that case.
        return null;
    }

    public static void setOperatorListener(UmcVerifyListener umcVerifyListener) {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            operatorProvider.setResultListener(umcVerifyListener);
        }
    }

    public static String getSecurityPhone() {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            return operatorProvider.getChinaMobileSecurityPhone();
        }

        // Empty string rather than null when no provider exists, so callers can use the result
        // without a null check.
        return "";
    }

    public static OperatorPlugin getOperatorPlugin(Context context) {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            return operatorProvider.createLoginPlugin(context);
        }

        // Null plugin when no operator provider loads.
        return null;
    }

    public static int getOperatorCode() {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            return operatorProvider.getOperatorType();
        }

        // -999 when no operator provider is available
        return -999;
    }

    public static String getOperatorName() {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            // Returns the provider's getAuthToken result, or an empty string when there is no
            // provider.
            return operatorProvider.getAuthToken();
        }

        return "";
    }

    public static void hideLoginDialog(FragmentActivity activity) {
        OperatorLoginDialogProvider operatorLoginDialogProvider = getLoginDialogProvider();
        if (operatorLoginDialogProvider != null) {
            operatorLoginDialogProvider.hideOperatorLoginDialog(activity);
        }
    }

    public static void requestOperatorLogin(String phone, LoginActivity.OnLoginResultListener loginCallback) {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            // Hands the phone and callback to the provider; without a provider the callback is
            // never invoked.
            operatorProvider.handleLoginResult(phone, loginCallback);
        }
    }

    public synchronized static OperatorLoginDialogProvider getLoginDialogProvider() {
        if (loginDialogProvider == null) {
            // A null result isn't cached, so each later call tries the load again until a provider
            // is found.
            loginDialogProvider = ServiceLoaderUtils.loadService(OperatorLoginDialogProvider.class, "passport.operatorlogin.dialog");
        }

        return loginDialogProvider;
    }

    public synchronized static PassportRouter getOauthProvider() {
        if (oauthProvider == null) {
            oauthProvider = ServiceLoaderUtils.loadService(PassportRouter.class, "passport.oauthlogin");
        }

        return oauthProvider;
    }

    /**
     * Synchronized so that concurrent first calls load the provider only once and all see the same
     * instance.
     */
    public synchronized static OperatorProvider getOperatorProvider() {
        if (operatorProvider == null) {
            operatorProvider = ServiceLoaderUtils.loadService(OperatorProvider.class, "passport.operatorlogin");
        }

        return operatorProvider;
    }

    public synchronized static LoginListener getRelationProvider() {
        if (relationProvider == null) {
            // Same lazy load as the other getters, keyed to the relation service and typed as a
            // LoginListener.
            relationProvider = ServiceLoaderUtils.loadService(LoginListener.class, "passport.relation");
        }

        return relationProvider;
    }

    public static void initOperatorFragment(String phone, int groupId, Fragment fragment, MobileLoginPresenter mobileLoginPresenter) {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            // Passes the phone, group id, fragment and presenter straight through to the
            // provider's requestSmsCode.
            operatorProvider.requestSmsCode(phone, groupId, fragment, mobileLoginPresenter);
        }
    }

    public static void stopRelation() {
        LoginListener loginListener = getRelationProvider();
        if (loginListener != null) {
            // Signals the end of the relation flow; with no relation provider, nothing happens.
            loginListener.onFinish();
        }
    }

    public static void startRelation() {
        LoginListener loginListener = getRelationProvider();
        if (loginListener != null) {
            // Signals the start of the relation flow through the listener's onStart.
            loginListener.onStart();
        }
    }

    public static void handleOauthResult(Fragment fragment, String source, int requestCode, int resultCode, Intent data) {
        PassportRouter passportRouter = getOauthProvider();
        if (passportRouter != null) {
            // Forwards an activity result to the OAuth router together with its source tag;
            // without a router the result is dropped.
            passportRouter.handleResult(fragment, source, requestCode, resultCode, data);
        }
    }

    public static void onRelationResult(User user, boolean success, Throwable error) {
        LoginListener loginListener = getRelationProvider();
        if (loginListener != null) {
            // Reports the login outcome, the user and any error to the relation listener.
            loginListener.onLoginResult(user, success, error);
        }
    }

    public static void setLoginCallback(OperatorListener operatorListener) {
        OperatorProvider operatorProvider = getOperatorProvider();
        if (operatorProvider != null) {
            // Replaces the provider's auth listener with the given one.
            operatorProvider.setAuthListener(operatorListener);
        }
    }

    public static void bindRelation(FragmentActivity fragmentActivity, long id, boolean show, String url) {
        LoginListener loginListener = getRelationProvider();
        if (loginListener != null) {
            // Forwards the id, the show flag and the URL to the listener's onAccountSwitch.
            loginListener.onAccountSwitch(fragmentActivity, id, show, url);
        }
    }

    public static void showLoginDialog(FragmentActivity fragmentActivity, Map<String, String> extra) {
        // Traces the request before the provider lookup, so it is logged even when no dialog
        // provider exists.
        LogUtils3.logTrace("ServiceLoaderUtils.showOperatorLoginDialog","","");
        OperatorLoginDialogProvider operatorLoginDialogProvider = getLoginDialogProvider();
        if (operatorLoginDialogProvider != null) {
            operatorLoginDialogProvider.showOperatorLoginDialog(fragmentActivity, extra);
        }
    }

    public static boolean isOauthEnabled() {
        PassportRouter passportRouter = getOauthProvider();
        // True only when a router has loaded and that router also reports that login is supported.
        return passportRouter != null && passportRouter.isLoginSupported();
    }

    public static boolean isOperatorEnabled() {
        OperatorProvider operatorProvider = getOperatorProvider();
        // True only when a provider has loaded and its isSupported check also passes.
        return operatorProvider != null && operatorProvider.isSupported();
    }

    public static boolean isOperatorAvailable() {
        OperatorProvider operatorProvider = getOperatorProvider();
        // Checks only that a provider has loaded, unlike isOperatorEnabled, which also asks the
        // provider's isSupported.
        return operatorProvider != null;
    }
}

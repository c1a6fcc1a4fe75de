/*
 * Adapts an operator mobile login to the LoginPresenter contract. The constructor asks
 * PassportServiceFacade for a MobileLoginPresenter wired to a MobileProxyView, then links that
 * presenter back into the proxy. doLogin only delegates to that presenter, and setParams accepts
 * nothing. The proxy view turns the presenter's callbacks into a loading dialog, toasts and a
 * facade call on failure, through weakly held activity and fragment references. This class never
 * calls the LoginResultView it is given.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.dialogs.LoadingDialogs;
import com.meituan.passport.pojo.request.BaseRequest2;
import com.meituan.passport.presenter.AbstractPresenter;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.PassportServiceFacade;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class RecommendOperatorPresenter extends AbstractPresenter<LoginResultView>
        implements LoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FragmentActivity activity;
    public Fragment fragment;
    /**
     * Receives every callback from loginPresenter. It is created once per presenter and is not
     * cleared by detach.
     */
    public MobileProxyView proxyView;
    public MobileLoginPresenter loginPresenter;

    static {
        PaladinFacade.recordId(-8716991195272386934L);
    }

    public RecommendOperatorPresenter(Fragment fragment, LoginResultView mvpView) {
        super(mvpView);
        Object[] args = {fragment, mvpView};
        // When PatchProxy reports a replacement for this method id, the call is forwarded and
        // nothing else here runs, so the fields stay null. Most methods in this file start with
        // this guard.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13114740)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13114740);
            return;
        }
        this.fragment = fragment;
        // The fragment must be non-null here. The activity is read once, so a fragment not yet
        // attached gives the proxy a null activity and makes its toasts no-ops.
        this.activity = this.fragment.getActivity();
        proxyView = new MobileProxyView(activity, this.fragment);
        // The presenter is created with the proxy view before the proxy is given the presenter
        // back. onLoginFail passes that back-reference to the facade, so it must be set before any
        // failure can arrive.
        loginPresenter = PassportServiceFacade.createOperatorPresenter(fragment, proxyView);
        proxyView.setPresenter(loginPresenter);
    }

    @Override
    public void detach() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1229075)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1229075);
            return;
        }
        super.detach();
        // Only the fragment field is cleared. loginPresenter and proxyView stay, and the proxy
        // reaches the fragment and activity only through weak references.
        fragment = null;
    }

    @Override
    public void setParams(BaseRequest2 baseRequest) {
    }

    @Override
    public void doLogin() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8554134)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8554134);
            return;
        }
        // Before the constructor completes normally, loginPresenter is null.
        loginPresenter.doLogin();
    }

    /**
     * MobileLoginView that turns presenter callbacks into UI on a fragment and activity it does
     * not keep alive.
     */
    public static class MobileProxyView implements MobileLoginView {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Weak references let the fragment and activity be collected, and the getters below then
         * return null, so every UI call becomes a no-op.
         */
        public WeakReference<FragmentActivity> activityRef;
        public WeakReference<Fragment> fragmentRef;
        public MobileLoginPresenter presenter;

        public MobileProxyView(FragmentActivity activity, Fragment fragment) {
            Object[] args = {activity, fragment};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9994265)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9994265);
                return;
            }
            this.activityRef = new WeakReference<FragmentActivity>(activity);
            this.fragmentRef = new WeakReference<Fragment>(fragment);
        }

        public void setPresenter(MobileLoginPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void showLoading() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13545433)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13545433);
                return;
            }
            Fragment fragment = getFragment();
            if (fragment != null) {
                // The loading dialog is attached to the fragment's child fragment manager, and
                // dismissLoading removes it from the same manager.
                LoadingDialogs.show(fragment.getChildFragmentManager(), R.string.passport_login_loading);
            }
        }

        @Override
        public void dismissLoading() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8458811)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8458811);
                return;
            }
            Fragment fragment = getFragment();
            if (fragment != null) {
                LoadingDialogs.dismiss(fragment.getChildFragmentManager());
            }
        }

        @Override
        public void showMessage(String message) {
        }

        @Override
        public void showToast(int errorCode) {
            Object[] args = {Integer.valueOf(errorCode)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2060652)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2060652);
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The int is passed to ToastUtils.make as is, and nothing shows if the activity is
                // gone or finishing.
                ToastUtils.make(activity, errorCode).show();
            }
        }

        @Override
        public void onLoginFail(String message, int errorCode) {
            Object[] args = {message, Integer.valueOf(errorCode)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1853236)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1853236);
                return;
            }
            // The failure is logged even when the fragment is gone, but only an added fragment
            // gets the facade's follow-up handling together with the presenter.
            LogUtils3.log("RecommendOperatorPresenter.MobileProxyView.handleLoginFail",
                    "message = " + message, "code = " + errorCode);
            Fragment fragment = getFragment();
            if (fragment != null) {
                PassportServiceFacade.initOperatorFragment(message, errorCode, fragment, presenter);
            }
        }

        public final FragmentActivity getActivity() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7001751)) {
                return (FragmentActivity) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7001751);
            }
            if (activityRef != null) {
                FragmentActivity activity = activityRef.get();
                // A finishing activity is treated as gone, so no toast is shown while it closes.
                return activity != null && !activity.isFinishing() ? activity : null;
            }
            return null;
        }

        public final Fragment getFragment() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7447393)) {
                return (Fragment) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7447393);
            }
            if (fragmentRef != null) {
                Fragment fragment = fragmentRef.get();
                // A fragment that has been collected or is no longer added counts as absent.
                return fragment != null && fragment.isAdded() ? fragment : null;
            }
            return null;
        }
    }

}

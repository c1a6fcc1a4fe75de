/*
 * Wraps one asynchronous call with a connectivity check, a loading dialog and forwarding to a
 * PassportBaseCallback. A request is built with create() and the chained setters, then started
 * with execute(). When offline, execute shows a network-error toast if a fragment is still
 * available and returns without enqueueing. Otherwise it shows the loading dialog and enqueues the
 * call. On both success and failure, the dialog is dismissed before the callback is invoked. The
 * fragment and activity are held through weak references, and most instance methods first offer
 * the call to the installed patch.
 */
package com.meituan.passport.network;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.dialogs.LoadingDialogs;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.singleton.AppContextHolder;
import com.sankuai.common.utils.ConnectionUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.ref.WeakReference;

public class NetworkRequest<T> {
    // Hot-patch hook; when set, calls are dispatched to the patch.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A weak reference, so a pending request does not keep the fragment reachable.
     */
    public WeakReference<Fragment> fragmentRef;
    public WeakReference<Activity> activityRef;
    public Call<T> call;
    /**
     * When null, no loading dialog is shown or dismissed.
     */
    public FragmentManager fragmentManager;
    /**
     * May be null. In that case the result is dropped after the dialog is dismissed.
     */
    public PassportBaseCallback<T> callback;

    static {
        PaladinFacade.recordId(-8736332704908795164L);
    }

    public Activity getActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16683303)) {
            return (Activity) PatchProxy.accessDispatch(args, this, redirect, 16683303);
        }
        // Returns null when no reference was set or the activity has been collected.
        return activityRef != null ? activityRef.get() : null;
    }

    public Fragment getFragment() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7773119)) {
            return (Fragment) PatchProxy.accessDispatch(args, this, redirect, 7773119);
        }
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    public final void dismissLoading() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7388167)) {
            PatchProxy.accessDispatch(args, this, redirect, 7388167);
            return;
        }
        if (fragmentManager != null) {
            LoadingDialogs.dismissLoadingDialog(fragmentManager);
        }
    }

    public final void showLoading() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12154641)) {
            PatchProxy.accessDispatch(args, this, redirect, 12154641);
            return;
        }
        if (fragmentManager != null) {
            LoadingDialogs.showLoadingDialog(fragmentManager, R.string.passport_loading);
        }
    }

    public void execute() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4619318)) {
            PatchProxy.accessDispatch(args, this, redirect, 4619318);
            return;
        }
        // When offline, nothing is enqueued and the callback is never called. Without a live
        // fragment, even the toast is skipped.
        if (!ConnectionUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            if (getFragment() != null) {
                ToastUtils.show(getFragment(), getActivity(), Utils.getString(R.string.passport_network_error));
            }
            return;
        }
        // The dialog is shown before enqueueing, so it is already up when either callback
        // dismisses it.
        showLoading();
        if (call != null) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    // Dismissing first means the dialog is gone before the callback runs. The same
                    // order is used on the success path.
                    dismissLoadingOf(NetworkRequest.this);
                    if (callbackOf(NetworkRequest.this) != null) {
                        callbackOf(NetworkRequest.this).onFailure(call, t);
                    }
                }

                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    dismissLoadingOf(NetworkRequest.this);
                    if (callbackOf(NetworkRequest.this) != null) {
                        callbackOf(NetworkRequest.this).onResponse(call, response);
                    }
                }
            });
        }
    }

    /**
     * Called from the anonymous Callback with NetworkRequest.this. Unlike the instance methods,
     * these two static helpers have no patch check.
     */
    public static <T> void dismissLoadingOf(NetworkRequest<T> request) {
        request.dismissLoading();
    }

    public static <T> PassportBaseCallback<T> callbackOf(NetworkRequest<T> request) {
        return request.callback;
    }

    /**
     * Static factory. Every field of the returned request is null until the setters fill it.
     */
    public static <T> NetworkRequest<T> create() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7717626)) {
            return (NetworkRequest<T>) PatchProxy.accessDispatch(args, null, redirect, 7717626);
        }
        return new NetworkRequest<>();
    }

    /**
     * The setters return this so they chain, for example
     * create().setCall(c).setCallback(cb).setFragmentManager(fm).execute().
     */
    public NetworkRequest<T> setCall(Call<T> call) {
        this.call = call;
        return this;
    }

    public NetworkRequest<T> setCallback(PassportBaseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public NetworkRequest<T> setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }
}

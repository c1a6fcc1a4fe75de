/*
 * Runs the change-password form. It reads optional tip texts from the host intent, validates the
 * two entered passwords locally and hands valid ones to a ModifyPasswordPresenter, which reports
 * back through ModifyPasswordView. The presenter is created in onCreate and must exist before
 * onPause, onHiddenChanged and onDestroy forward to it. The submit button and the
 * forgot-old-password link both pass at most one click per second. Page views and clicks are sent
 * to StatUtil tagged with accountId. On success the host activity finishes unless the
 * switch-account callback takes over, and errors pass through ErrorHandler before any toast.
 */
package com.meituan.epassport.manage.modifypassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.error.EPassportException;
import com.meituan.epassport.base.error.ErrorHandler;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.RegexUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.manage.modifypassword.forgot.EPassportModifyForgotPasswordActivity;
import com.meituan.epassport.manage.plugins.CallbackRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ModifyPasswordFragment extends BaseFragment implements ModifyPasswordView {
    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public android.support.v4.app.FragmentActivity getActivity2() {
        return getActivity();
    }

    /**
     * Hook field for PatchProxy: every method below first asks whether a patch handles it and, if
     * so, returns the patch's result without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3261134373980739269L);
    }

    /**
     * Created in onCreate; every lifecycle forward below assumes it is non-null.
     */
    public IModifyPasswordPresenter presenter;

    public TextView originPwdView;


    public TextView newPwdView;
    public Button completeButton;
    public SimpleActionBar actionBar;
    /**
     * Read in onViewCreated and attached under "custom" to every tracking event; it stays 0 until
     * then.
     */
    public int accountId;
    /**
     * Filled from the intent extras "first_tips" and "second_tips" only when they are non-empty,
     * otherwise left null, and passed on to the forgot-password screen.
     */
    public String firstTips;
    public String secondTips;

    public TextView firstTipsView;
    public TextView secondTipsView;

    @Override
    public void showError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 12435609)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 12435609);
            return;
        }
        // Does nothing once ActivityUtils reports the host invalid, since both the callback and
        // the toast need the activity.
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        // The switch-account callback gets the first chance at the converted error; only when it
        // returns false is a toast shown, and then only for a non-null, retryable exception.
        EPassportException ePassportException = ErrorHandler.getInstance().handle(throwable);
        if (!CallbackRegistry.getSwitchAccountCallback().onSwitchError(getActivity(), ePassportException)) {
            if (ePassportException != null && ePassportException.isRetryable()) {
                showToastMessage(ePassportException.getDetail());
            }
        }
    }

    @Override
    public void onPasswordChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9727767)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9727767);
            return;
        }
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        // A true return means the switch-account callback has taken over, so neither the success
        // toast nor finishing happens here.
        if (CallbackRegistry.getSwitchAccountCallback().onSwitchStart(getActivity())) {
            return;
        }
        showToastMessage(PhoneStringUtils.getString(R.string.epassport_change_pwd_success));
        // Finishing the host closes the screen, and the presenter's subscriptions are then
        // released through onDestroy.
        getActivity().finish();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15863453)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15863453);
            return;
        }
        super.onStart();
        // Builds {"custom": {"accountId": id}}; accountId is already set because onViewCreated
        // runs before onStart.
        Map<String, Object> pageInfo = new HashMap<>();
        Map<String, Object> labInfo = new HashMap<>();
        labInfo.put("accountId", accountId);
        pageInfo.put("custom", labInfo);
        StatUtil.trackPageStartWithMap(
                "42226642",
                "c_merchant_307vt7a7",
                pageInfo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 7856513)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 7856513);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Read here so onStart and both click handlers can attach it to their tracking events.
        accountId = EPassportSdkManager.getAccount().getBizAcctId();
        originPwdView = (TextView) view.findViewById(R.id.origin_pwd);
        newPwdView = (TextView) view.findViewById(R.id.new_pwd);
        completeButton = (Button) view.findViewById(R.id.complete_button);
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap cannot send two change requests.
        RxView.clicks(completeButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onCompleteClick(o));
        actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        actionBar.setupBackButton();
        firstTipsView = (TextView) view.findViewById(R.id.first_tips);
        secondTipsView = (TextView) view.findViewById(R.id.second_tips);
        // Without a first tip the view keeps its layout text, while the second tip view is hidden
        // entirely when there is none.
        if (!TextUtils.isEmpty(firstTips)) {
            firstTipsView.setText(firstTips);
        }
        if (TextUtils.isEmpty(secondTips)) {
            secondTipsView.setVisibility(View.GONE);
        } else {
            secondTipsView.setText(secondTips);
            secondTipsView.setVisibility(View.VISIBLE);
        }
        // The link is shown only when the theme config enables it; its click handler is subscribed
        // either way, but a GONE view receives no clicks.
        view.findViewById(R.id.forgot_old_password).setVisibility(ThemeHolder.config.isForgotOldPasswordEnabled() ? View.VISIBLE : View.GONE);
        RxView.clicks(view.findViewById(R.id.forgot_old_password)).
                throttleFirst(1, TimeUnit.SECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The forgot-password flow opens only when the current token's
                        // NeedChangeModel exists and does not require mobile binding; for example
                        // a model whose isNeedBindMobile() is true shows a toast asking to bind a
                        // phone and starts nothing.
                        NeedChangeModel model = AccountManager.getCurrentTokenBaseModel().getNeedChange();
                        if (model == null || model.isNeedBindMobile()) {
                            showToastMessage("请先绑定手机号后再操作哦");
                        } else {
                            startActivity(EPassportModifyForgotPasswordActivity.createIntent(getContext(), firstTips, secondTips));
                        }

                        // The click is tracked in both branches, after the toast or the
                        // navigation.
                        Map<String, Object> labInfo = new HashMap<>();
                        labInfo.put("accountId", accountId);
                        Map<String, Object> pageInfo = new HashMap<>();
                        pageInfo.put("custom", labInfo);
                        StatUtil.trackClickWithMap(
                                "42226642",
                                "c_merchant_307vt7a7",
                                "b_merchant_pgcoiv4d_mc",
                                pageInfo);
                    }
                });

        // Bind both password fields to the complete button's state
        StateRxFactory.create().addObservable(originPwdView).addObservable(newPwdView).addView(completeButton);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 791996)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 791996);
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter is created before the intent check so it exists even when the early return
        // is taken.
        presenter = new ModifyPasswordPresenter(this);
        // Without an intent both tip fields stay null, so onViewCreated keeps the first tip view's
        // text and hides the second.
        if (getActivity().getIntent() == null) {
            return;
        }
        String firstTips = getActivity().getIntent().getStringExtra("first_tips");
        String secondTips = getActivity().getIntent().getStringExtra("second_tips");
        if (!TextUtils.isEmpty(firstTips)) {
            this.firstTips = firstTips;
        }
        if (!TextUtils.isEmpty(secondTips)) {
            this.secondTips = secondTips;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11862401)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11862401);
            return;
        }
        super.onDestroy();
        // Unsubscribes any in-flight change request so its callbacks cannot reach a destroyed
        // view.
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 181641)) {
            PatchProxy.accessDispatch(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 181641);
            return;
        }
        super.onHiddenChanged(hidden);
        presenter.setLoadingState(hidden);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1047262)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1047262);
            return;
        }
        super.onPause();
        presenter.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 9794425)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 9794425);
        }
        // Inflates without attaching; the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.epassport_fragment_change_pwd), container, false);
    }

    
    /**
     * Gives the same result as getActivity2 and is null while the fragment is detached.
     */
    public FragmentActivity getHostActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15697614)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15697614);
        }
        return getActivity();
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4097184)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4097184);
            return;
        }
        setLoadingVisible(false);
    }

    /**
     * The presenter calls this when the request is subscribed and calls hideLoading on both
     * success and error.
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11560860)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11560860);
            return;
        }
        setLoadingVisible(true);
    }


    /**
     * Receives the throttled clicks from onViewCreated; the Void value carries nothing.
     */
    private void onCompleteClick(Void o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 2694286)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 2694286);
            return;
        }
        submitPasswordChange();
    }

    /**
     * Checks stop at the first failure, show its message and return false, in this order: old
     * password empty, new password empty, then the new password's length, characters and strength
     * by RegexUtils. For example an entered old password with an empty new one shows the
     * enter-new-password prompt and never reaches the RegexUtils checks. The old password is only
     * checked for being non-empty.
     */
    public final boolean validateInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 243821)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 243821);
        }
        if (TextUtils.isEmpty(ViewUtils.getTextString(originPwdView))) {
            showToastMessage(PhoneStringUtils.getString(R.string.epassport_please_enter_origin_pwd));
            return false;
        }
        if (TextUtils.isEmpty(ViewUtils.getTextString(newPwdView))) {
            showToastMessage(PhoneStringUtils.getString(R.string.epassport_please_enter_new_pwd));
            return false;
        }
        if (!RegexUtils.isPasswordLength(ViewUtils.getTextString(newPwdView))) {
            showToast(R.string.epassport_password_length_error);
            return false;
        }

        if (!RegexUtils.isAlphanumericOrSymbol(ViewUtils.getTextString(newPwdView))) {
            showToast(R.string.epassport_password_chars_error);
            return false;
        }
        if (!RegexUtils.isStrongPassword(ViewUtils.getTextString(newPwdView))) {
            showToast(R.string.epassport_password_complexity_error);
            return false;
        }

        return true;
    }

    public final void submitPasswordChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5263163)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5263163);
            return;
        }
        // The click is tracked once validation passes and the request starts, not when it
        // succeeds; the result arrives later through onPasswordChanged or showError.
        if (validateInput()) {
            presenter.changePassword(ViewUtils.getTextString(originPwdView), ViewUtils.getTextString(newPwdView));
            Map<String, Object> labInfo = new HashMap<>();
            labInfo.put("accountId", accountId);
            Map<String, Object> pageInfo = new HashMap<>();
            pageInfo.put("custom", labInfo);
            StatUtil.trackClickWithMap(
                    "42226642",
                    "c_merchant_307vt7a7",
                    "b_merchant_lrakhn64_mc",
                    pageInfo);
        }
    }

    /**
     * Takes no arguments because the tips come from the host activity's intent in onCreate.
     */
    public static ModifyPasswordFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1932037)) {
            return (ModifyPasswordFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1932037);
        }
        return new ModifyPasswordFragment();
    }
}

package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.FlowCallback;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.InputClearText;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.forgot.ForgotKeys;
import com.meituan.epassport.manage.forgot.contract.SendSmsView;
import com.meituan.epassport.manage.forgot.presenter.SendSmsPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * First step of the forgot-password flow: takes the merchant account and asks the presenter to
 * send an SMS for it.
 */
public class VerifyAccountFragment extends BaseFragment implements SendSmsView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int launchType;
    public SendSmsPresenter presenter;
    public FlowCallback listener;
    public InputClearText accountInput;
    public Button nextButton;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8628821278060516501L);
    }

    public VerifyAccountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7774730)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7774730);
            return;
        }
        // Default of 1 applies when no arguments were set; onCreate reads launch_type with 1 as
        // fallback too.
        this.launchType = 1;
    }

    private void submitAccount(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1854162)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1854162);
            return;
        }
        String account = this.accountInput.getText().toString();
        // An empty account stops here with a toast, so nothing is stored on the activity and no
        // SMS is requested.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToastSafely(getContext(), I18nUtils.translate("ep_sdk_please_enter_merchant_account", getString(R.string.epassport_please_input_bus_acc)));
            return;
        }
        // The account is stored on the activity as the phone before the request, so the reset step
        // can read it back through getPhone later.
        EPassportFindPasswordActivity.setLogin(getActivity(), account);
        this.presenter.requestSmsForLogin(account);
    }

    public static VerifyAccountFragment newInstance(int launchType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(launchType)}, null, changeQuickRedirect, 13687200)) {
            return (VerifyAccountFragment) PatchProxy.accessDispatch(new Object[]{new Integer(launchType)}, null, changeQuickRedirect, 13687200);
        }
        VerifyAccountFragment verifyAccountFragment = new VerifyAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        verifyAccountFragment.setArguments(bundle);
        return verifyAccountFragment;
    }

    @Override // com.meituan.epassport.manage.forgot.contract.SendSmsView
    public void onSmsSent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8142524)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8142524);
        } else if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2263647)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2263647);
            return;
        }
        super.onAttach(context);
        if (context instanceof FlowCallback) {
            this.listener = (FlowCallback) context;
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 93792)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 93792);
            return;
        }
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.launchType = getArguments().getInt("launch_type", 1);
        }
        this.presenter = new SendSmsPresenter(this);
        // Step index 0 marks this page as the account step in the tracking keys; onStart and
        // onStop use the same index so start and end events pair up.
        StatUtil.disableAutoPvPd(ForgotKeys.lookupNumericCode(this.launchType, 0));
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15182972)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15182972);
            return;
        }
        super.onDestroy();
        // Guards against a presenter that was never created when onCreate took the patch path.
        if (this.presenter != null) {
            this.presenter.unsubscribe();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9553195)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9553195);
            return;
        }
        super.onStart();
        StatUtil.trackPageStart(ForgotKeys.lookupNumericCode(this.launchType, 0), ForgotKeys.lookupTokenKey(this.launchType, 0));
    }

    @Override // android.support.v4.app.Fragment
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12507706)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12507706);
            return;
        }
        super.onStop();
        StatUtil.trackPageEnd(ForgotKeys.lookupNumericCode(this.launchType, 0), ForgotKeys.lookupTokenKey(this.launchType, 0));
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, 16146730)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, 16146730);
            return;
        }
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(R.id.tv_user_name)).setText(I18nUtils.translate("ep_sdk_merchant_account", PhoneStringUtils.getString(R.string.epassport_pretty_user_name)));
        this.accountInput = (InputClearText) view.findViewById(R.id.account_ict);
        this.accountInput.setHint(I18nUtils.translate("ep_sdk_please_enter_merchant_account", PhoneStringUtils.getString(R.string.epassport_please_input_bus_acc)));
        this.nextButton = (Button) view.findViewById(R.id.commit_btn);
        this.nextButton.setText(I18nUtils.translate("ep_sdk_next_step", PhoneStringUtils.getString(R.string.epassport_next_step)));
        this.nextButton.setBackgroundResource(ThemeHolder.config.getButtonBackgroundRes());
        this.nextButton.setOnClickListener(view1 -> submitAccount(view1));
        // The next button is enabled only while the account field has input.
        StateRxFactory.create().addObservable(this.accountInput).addView(this.nextButton);
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10548360)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10548360);
        } else {
            setLoadingVisible(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8064712)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8064712);
        } else {
            setLoadingVisible(false);
        }
    }

    @Override
    public FragmentActivity getActivity2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7888192)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7888192);
        }
        return getActivity();
    }

    @Override // com.meituan.epassport.manage.forgot.contract.SendSmsView
    public void onSmsError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 15789051)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 15789051);
        } else {
            handleError(error);
        }
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, 9768459)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, 9768459);
        }
        return layoutInflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_fragment_verfiy_account), viewGroup, false);
    }
}

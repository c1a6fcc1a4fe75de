package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.FlowCallback;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.PrettyPasswordInputText;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.RegexUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.forgot.ForgotKeys;
import com.meituan.epassport.manage.forgot.contract.ResetPasswordView;
import com.meituan.epassport.manage.forgot.presenter.ResetPasswordPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Second step of the forgot-password flow: takes a new password, checks it locally, then asks the
 * presenter to reset it by SMS or by ticket depending on launchType.
 */
public class ResetPasswordFragment extends BaseFragment implements ResetPasswordView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int launchType;
    public ResetPasswordPresenter presenter;
    public FlowCallback listener;
    public PrettyPasswordInputText passwordInput;
    public ToggleButton eyeToggle;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2976261539208000335L);
    }

    public ResetPasswordFragment() {
        // Every method starts with this PatchProxy check; when a patch is registered for the
        // method the patched body runs instead and the rest is skipped, so keep the check first.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4541295)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4541295);
            return;
        }
        // Default of 1 selects the SMS reset path; onCreate overrides it only when arguments are
        // present, with 1 again as the fallback.
        this.launchType = 1;
    }

    private void submitPassword(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 11139586)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 11139586);
            return;
        }
        // The checks run in order and stop at the first failure, so the user sees one toast at a
        // time: empty, then length, then allowed characters, then strength.
        String password = this.passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastSafely(getContext(), I18nUtils.translate("ep_sdk_please_enter_password_number", getString(R.string.epassport_sign_up_password)));
        } else if (!RegexUtils.isPasswordLength(password)) {
            ToastUtils.showToastSafely(getContext(), getString(R.string.epassport_password_length_error));
        } else if (!RegexUtils.isAlphanumericOrSymbol(password)) {
            ToastUtils.showToastSafely(getContext(), getString(R.string.epassport_password_chars_error));
        } else if (!RegexUtils.isStrongPassword(password)) {
            ToastUtils.showToastSafely(getContext(), getString(R.string.epassport_password_complexity_error));
        } else if (this.launchType == 1) {
            this.presenter.resetPasswordBySms(EPassportFindPasswordActivity.getLogin(getActivity()), EPassportFindPasswordActivity.getSmsCode(getActivity()), password);
        } else {
            this.presenter.resetPasswordByTicket(EPassportFindPasswordActivity.getTicket(getActivity()), password);
        }
    }

    public final void initEyeToggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3296961)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3296961);
            return;
        }
        // The listener must be set before performClick, otherwise the programmatic click would
        // toggle the button without applying any input type.
        this.eyeToggle.setOnClickListener(view -> togglePasswordVisibility(view));
        // Applies the initial input type through the click handler
        this.eyeToggle.performClick();
    }

    private void togglePasswordVisibility(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 9333127)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 9333127);
            return;
        }
        // 145: visible password text, 129: hidden password text
        if (this.eyeToggle.isChecked()) {
            this.passwordInput.setInputType(145);
        } else {
            this.passwordInput.setInputType(129);
        }
        // Changing the input type moves the cursor, so it is put back at the end of the text; an
        // empty field is skipped because there is nothing to select after.
        Editable text = this.passwordInput.getText();
        if (!TextUtils.isEmpty(text)) {
            Selection.setSelection(text, text.length());
        }
    }

    /**
     * The launch type travels in the arguments bundle rather than a field so it survives the
     * fragment being recreated by the system.
     */
    public static ResetPasswordFragment newInstance(int launchType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(launchType)}, null, changeQuickRedirect, 946669)) {
            return (ResetPasswordFragment) PatchProxy.accessDispatch(new Object[]{new Integer(launchType)}, null, changeQuickRedirect, 946669);
        }
        ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        resetPasswordFragment.setArguments(bundle);
        return resetPasswordFragment;
    }

    @Override
    public void onResetPasswordSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9162974)) {
            // Without a FlowCallback host the success is neither tracked nor reported, and the
            // flow does not move on.
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9162974);
        } else if (this.listener != null) {
            // Only types 1 and 2 have a tracking id here; any other type finishes without a view
            // event.
            if (this.launchType == 1 || this.launchType == 2) {
                StatUtil.trackView(ForgotKeys.lookupNumericCode(this.launchType, 2), ForgotKeys.lookupTokenKey(this.launchType, 2), this.launchType == 1 ? "b_0kxsp3ib" : "b_pjocosgo");
            }
            this.listener.onFinish();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12938969)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12938969);
            return;
        }
        super.onAttach(context);
        // The host activity is the flow listener only if it implements FlowCallback; otherwise
        // listener stays null and the success callback does nothing.
        if (context instanceof FlowCallback) {
            this.listener = (FlowCallback) context;
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 3896312)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 3896312);
            return;
        }
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.launchType = getArguments().getInt("launch_type", 1);
        }
        this.presenter = new ResetPasswordPresenter(this);
        // Step index 2 marks this page as the reset step in the forgot-password tracking keys; the
        // same index is used in onStart, onStop and on success so the events match.
        StatUtil.disableAutoPvPd(ForgotKeys.lookupNumericCode(this.launchType, 2));
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8164661)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8164661);
            return;
        }
        super.onDestroy();
        // The presenter can be null if onCreate was skipped through the patch path, hence the
        // check before unsubscribing from pending requests.
        if (this.presenter != null) {
            this.presenter.unsubscribe();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7140679)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7140679);
            return;
        }
        super.onStart();
        StatUtil.trackPageStart(ForgotKeys.lookupNumericCode(this.launchType, 2), ForgotKeys.lookupTokenKey(this.launchType, 2));
    }

    @Override // android.support.v4.app.Fragment
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7907640)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7907640);
            return;
        }
        super.onStop();
        StatUtil.trackPageEnd(ForgotKeys.lookupNumericCode(this.launchType, 2), ForgotKeys.lookupTokenKey(this.launchType, 2));
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, 16734013)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, 16734013);
            return;
        }
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(R.id.tv_new_pwd)).setText(I18nUtils.translate("ep_sdk_new_password", PhoneStringUtils.getString(R.string.epassport_new_pwd)));
        ((TextView) view.findViewById(R.id.tv_pwd_tips)).setText(I18nUtils.translate("ep_sdk_new_password_setting_number_digits", PhoneStringUtils.getString(R.string.epassport_find_password_reset_hint)));
        this.passwordInput = (PrettyPasswordInputText) view.findViewById(R.id.new_password_ict);
        this.passwordInput.setHint(I18nUtils.translate("ep_sdk_please_enter_password", PhoneStringUtils.getString(R.string.epassport_login_password_hint)));
        Button button = (Button) view.findViewById(R.id.commit_btn);
        button.setText(I18nUtils.translate("ep_sdk_confirm", PhoneStringUtils.getString(R.string.epassport_dialog_confirm)));
        this.eyeToggle = (ToggleButton) view.findViewById(R.id.password_eye);
        button.setBackgroundResource(ThemeHolder.config.getButtonBackgroundRes());
        button.setOnClickListener(view1 -> submitPassword(view1));
        // The commit button is enabled only while the password field has input, so the empty-text
        // toast in submitPassword is a fallback.
        StateRxFactory.create().addObservable(this.passwordInput).addView(button);
        // Must run after eyeToggle and passwordInput are found, since the initial click reads and
        // changes both.
        initEyeToggle();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4510031)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4510031);
        } else {
            setLoadingVisible(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8202707)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8202707);
        } else {
            setLoadingVisible(false);
        }
    }

    @Override
    public FragmentActivity getActivity2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16290699)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16290699);
        }
        return getActivity();
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, 12385713)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, 12385713);
        }
        return layoutInflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_fragment_reset_password), viewGroup, false);
    }

    @Override // com.meituan.epassport.manage.forgot.contract.ResetPasswordView
    public void onResetPasswordError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 11613708)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 11613708);
        } else {
            handleError(error);
        }
    }
}

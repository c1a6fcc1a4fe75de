/*
 * Shows a forced change-password screen for an account whose password was marked as weak. It
 * reports the updated token model through the base fragment's callback. The user enters the old
 * and new passwords, and onCompleteClicked checks the new one for length, allowed characters and
 * strength before ChangePasswordPresenter.resetPassword2 is called. The result is delivered to
 * showData, which on success marks the stored token model as no longer needing a password change,
 * saves it, hands it to the callback and closes the dialog. The action bar's right text logs the
 * user out instead. The presenter is cancelled on pause and detached on destroy.
 */
package com.meituan.epassport.manage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.BaseDialogFragment;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.extra.InputFilters;
import com.meituan.epassport.base.extra.KeyboardUtils;
import com.meituan.epassport.base.network.LogoutCallback;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.RegexUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.utils.I18nUtils;

/**
 * 弱密码修改
 */

public class WeakPasswordFragment extends BaseDialogFragment<EPassportApiResponse<NormalResponse>, TokenBaseModel> {

    /**
     * Created in onCreate with this fragment as its view, so it exists before the click listeners
     * can fire.
     */
    public ChangePasswordPresenter presenter;

    public EditText originPwdInput;

    public EditText newPwdInput;

    public Button completeButton;

    public SimpleActionBar actionBar;

    private void onLogoutClicked(View view) {
        // Logging out needs an Activity. Without one, the click does nothing.
        if (getActivity() == null) {
            return;
        }
        // Both outcomes close the dialog, and only success shows the forced-logout toast.
        // dismissAllowingStateLoss lets the close go through even after the fragment's state has
        // been saved.
        EPassportSdkManager.logout(getActivity(), new LogoutCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToastSafely(getContext(), I18nUtils.translate("ep_sdk_this_account_has_been_forced_to_log_out", PhoneStringUtils.getString(R.string.epassport_error_force_logout)));
                WeakPasswordFragment.this.dismissAllowingStateLoss();
            }

            @Override
            public void onError(String errorMsg) {
                 WeakPasswordFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    private void onCompleteClicked(View view) {
        String originPwd = originPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        // If either field is empty, the method returns without a toast. The old password gets no
        // other check here.
        if (TextUtils.isEmpty(originPwd) || TextUtils.isEmpty(newPwd)) {
            return;
        }
        // The checks run in this order and stop at the first failure, so only one toast appears.
        // For example, a new password that is too short reports the length error even if it also
        // fails the strength rule.
        if (!RegexUtils.isPasswordLength(newPwd)) {
            ToastUtils.showToastWithViewSafely(getContext(), getString(R.string.epassport_password_length_error), completeButton);
            return;
        }

        if (!RegexUtils.isAlphanumericOrSymbol(newPwd)) {
            ToastUtils.showToastWithViewSafely(getContext(), getString(R.string.epassport_password_chars_error), completeButton);
            return;
        }

        if (!RegexUtils.isStrongPassword(newPwd)) {
            ToastUtils.showToastWithViewSafely(getContext(), getString(R.string.epassport_password_complexity_error), completeButton);
            return;
        }
        presenter.resetPassword2(originPwd, newPwd);
    }

    public final void setListeners() {
        actionBar.setupBackButton();
        // The action bar's right text acts as the logout button.
        actionBar.rightTextView.setOnClickListener(view -> onLogoutClicked(view));
        completeButton.setOnClickListener(view -> onCompleteClicked(view));
    }

    @Override
    public void showData(EPassportApiResponse<NormalResponse> response) {
        // Returns early when the fragment can no longer be used, so a late result touches no
        // views.
        if (!KeyboardUtils.isFragmentAvailable(this)) {
            return;
        }
        // With no callback there is nobody to receive the new token, so the dialog closes and
        // shows a failure toast whatever the response says.
        if (callback == null) {
            dismissAllowingStateLoss();
            ToastUtils.showToastWithViewSafely(getContext(), I18nUtils.translate("ep_sdk_modify_weak_password_failed", "修改弱密码失败"), completeButton);
        } else if (response != null && response.isSuccess()) {
            ToastUtils.showToastWithViewSafely(getContext(), I18nUtils.translate("ep_sdk_modify_password_success", "修改密码成功"), completeButton);
            // The current token model is changed in place, saved, and then passed on, so later
            // reads from AccountManager see that no password change is needed.
            TokenBaseModel baseModel = AccountManager.getCurrentTokenBaseModel();
            baseModel.getNeedChange().setNeedChangePassword(false);
            AccountManager.saveTokenBaseModel(baseModel);
            callback.onResult(baseModel);
            dismissAllowingStateLoss();
        } else {
            if (response != null) {
                ToastUtils.showToastWithViewSafely(getContext(), response.getStatusMessage(I18nUtils.translate("ep_sdk_modify_weak_password_failed", "修改弱密码失败")), completeButton);
            } else {
                ToastUtils.showToastWithViewSafely(getContext(), I18nUtils.translate("ep_sdk_modify_weak_password_failed", "修改弱密码失败"), completeButton);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ChangePasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epassport_fragment_weak_password, container, false);
        originPwdInput = v.findViewById(R.id.origin_pwd);
        newPwdInput = v.findViewById(R.id.new_pwd);
        completeButton = v.findViewById(R.id.complete_button);
        actionBar = v.findViewById(R.id.weak_action_bar);
        // Each label here uses I18nUtils.translate with a key and a local string resource as the
        // fallback text.
        actionBar.setTitle(I18nUtils.translate("ep_sdk_modify_password", PhoneStringUtils.getString(R.string.epassport_change_pwd)));

        TextView pwHint = v.findViewById(R.id.weak_pw_hint);

        // For any part type other than 0, the new-password input is limited to 20 characters. Part
        // type 0 sets no limit here.
        if (SdkConfigHolder.INSTANCE.getConfig().getPartType() != 0) {
            InputFilters.limitInput(newPwdInput, 20);
        }
        pwHint.setText(I18nUtils.translate("ep_sdk_password_too_simple_there", PhoneStringUtils.getString(R.string.epassport_pw_weak_please_change_pw)));
        pwHint.setVisibility(View.VISIBLE);

        ((TextView) v.findViewById(R.id.tv_old_pwd)).setText(I18nUtils.translate("ep_sdk_original_password", PhoneStringUtils.getString(R.string.epassport_origin_pwd)));
        originPwdInput.setHint(I18nUtils.translate("ep_sdk_please_enter_original_password", PhoneStringUtils.getString(R.string.epassport_please_enter_origin_pwd)));

        ((TextView) v.findViewById(R.id.tv_pwd)).setText(I18nUtils.translate("ep_sdk_new_password", PhoneStringUtils.getString(R.string.epassport_new_pwd)));
        newPwdInput.setHint(I18nUtils.translate("ep_sdk_number_digits_must_contain_numbers_and_letters", PhoneStringUtils.getString(R.string.epassport_must_contain_alphanum)));

        completeButton.setText(I18nUtils.translate("ep_sdk_complete", PhoneStringUtils.getString(R.string.epassport_complete)));
        ((TextView) v.findViewById(R.id.tv_tips)).setText(I18nUtils.translate("ep_sdk_inform_all_users_of_the_modified_password", PhoneStringUtils.getString(R.string.epassport_please_notify_all_users_after_pwd_changed)));

        // Moves focus to the root view rather than to one of the input fields when the screen
        // opens.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, earlier than the detachView call in onDestroy.
        presenter.cancel();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set here, after onCreateView has filled in actionBar and completeButton,
        // because setListeners uses both.
        setListeners();
    }
}

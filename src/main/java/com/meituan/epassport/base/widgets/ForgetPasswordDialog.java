/*
 * Bottom-anchored dialog offering forgot-password, forgot-account-and-password and cancel options.
 * onCreate inflates the layout, then initViews sets localized labels and wires click handlers, and
 * setupWindow pins the window to the bottom at full width. Each forget option first resolves a
 * FragmentActivity from the clicked view. If a VerifyCallback is set and approves that option, the
 * dialog just closes; otherwise the navigator's launchLogin runs with request code 1 or 2, then
 * the dialog closes. showDialog and dismissDialog check isShowing, so repeated calls do nothing.
 */
package com.meituan.epassport.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.manage.EpassportAccountManager;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.ViewUtils;

/**
 * 底部弹框
 */
public class ForgetPasswordDialog extends Dialog {

    static {
        PaladinFacade.recordId(-691119306019305126L);
    }

    public ForgetPasswordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public TextView forgetPasswordView;
    public TextView forgetAccountPasswordView;
    public TextView cancelView;

    /**
     * Optional; when null, both forget options fall through to launching the login flow.
     */
    public VerifyCallback callback;

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null root drops the layout params of the XML root, so the dialog's size
        // is set in setupWindow instead.
        View contentView = LayoutInflater.from(getContext()).inflate(PaladinFacade.recordResult(R.layout.epassport_pretty_bottom_dialog), null);
        setContentView(contentView);

        initViews(contentView);
        // Sets gravity and size after the content, so the dialog spans the screen width at the
        // bottom with its height fitted to the content.
        setupWindow();
    }


    public final void initViews(View contentView) {
        forgetPasswordView = contentView.findViewById(R.id.pretty_forget_password);
        // Each label is looked up by key, with the bundled string resource passed alongside it.
        forgetPasswordView.setText(I18nUtils.translate("ep_sdk_forget_password", PhoneStringUtils.getString(R.string.epassport_forget_password)));
        forgetAccountPasswordView = contentView.findViewById(R.id.pretty_forget_account_password);
        forgetAccountPasswordView.setText(I18nUtils.translate("ep_sdk_forget_account_and_password", PhoneStringUtils.getString(R.string.epassport_forget_acc_pw)));
        cancelView = contentView.findViewById(R.id.pretty_cancel);
        cancelView.setText(I18nUtils.translate("ep_sdk_cancel", PhoneStringUtils.getString(R.string.epassport_dialog_cancel)));

        bindClickListeners();
    }

    public final void bindClickListeners() {
        forgetPasswordView.setOnClickListener(this::onForgetPasswordClick);
        forgetAccountPasswordView.setOnClickListener(this::onForgetAccountClick);
        cancelView.setOnClickListener(this::onCancelClick);
    }

    public final void setupWindow() {
        Window window = getWindow();
        // getWindow can return null, and in that case the default placement is kept.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void onCancelClick(View view) {
        dismissDialog();
    }

    private void onForgetPasswordClick(View view) {
        FragmentActivity activity = ViewUtils.getFragmentActivity(view);
        // Without a FragmentActivity nothing happens and the dialog stays open.
        if (activity == null) {
            return;
        }
        // Example: a callback returning true only closes the dialog; a null callback or false
        // launches login with code 1 before closing.
        if (callback != null && callback.isPasswordForgetAllowed()) {
            dismissDialog();
        } else {
            EpassportAccountManager.getNavigator().launchLogin(activity, 1);
            dismissDialog();
        }
    }

    private void onForgetAccountClick(View view) {
        FragmentActivity activity = ViewUtils.getFragmentActivity(view);
        if (activity == null) {
            return;
        }
        if (callback != null && callback.isAccountForgetAllowed()) {
            dismissDialog();
        } else {
            EpassportAccountManager.getNavigator().launchLogin(activity, 2);
            dismissDialog();
        }
    }

    public void showDialog() {
        // The guard makes repeated calls harmless.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface VerifyCallback {
        boolean isPasswordForgetAllowed();
        boolean isAccountForgetAllowed();
    }
}

/*
 * Asks whether to receive the verification code by voice call, reading mobile, content and
 * forget_password from the arguments set before showing. The forget_password flag picks between
 * two sets of string resources and decides whether BabelErrorCode.track runs. The call-now button
 * passes an empty string to the callback, and the other button forwards to negativeListener; both
 * log through LoginReporter. The callback and listener must be set through the setters before a
 * tap, or those calls are skipped. show retries through a transaction that tolerates state loss
 * when the normal show throws.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.exception.babel.BabelErrorCode;
import com.meituan.passport.exception.babel.LoginReporter;

import java.util.Objects;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VoiceCodeDialog extends DialogFragment {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8795011989158921972L);
    }

    public String mobile;
    public VoiceCodeCallback callback;
    public DialogInterface.OnClickListener negativeListener;
    public boolean forgetPassword;

    private void onCallClick(String label, final DialogInterface dialog, int which) {
        if (callback != null) {
            // The callback receives an empty string here, never a code.
            callback.onResult("");
        }
        LoginReporter.reportRetryGetCodeDialogClick(label, "");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Never reassigned, so every report in this method carries an empty label.
        String label = "";
        // getArguments() is dereferenced without a check, so the dialog must be created with
        // arguments; a missing key leaves the field at its earlier value.
        if (getArguments().containsKey("mobile")) {
            mobile = getArguments().getString("mobile");
        }

        String content = null;
        if (getArguments().containsKey("content")) {
            content = getArguments().getString("content");
        }

        if (getArguments().containsKey("forget_password")) {
            forgetPassword = getArguments().getBoolean("forget_password", false);
        }

        if (TextUtils.isEmpty(mobile)) {
            dismiss();
        }

        FragmentActivity activity = getActivity();
        // Fails fast with a NullPointerException when the fragment is not attached, before any
        // builder work.
        Objects.requireNonNull(activity);
        Context context = activity;
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

        if (forgetPassword) {
            alertBuilder.n(R.string.passport_account_voice_code);
        } else {
            alertBuilder.n(R.string.passport_account_tip);
            BabelErrorCode.track("");
        }

        LoginReporter.reportRetryGetCodeDialogShow(label);
        String finalLabel = label;
        alertBuilder.h(content)
                .l(R.string.passport_voice_call_phone_now, (dialog, which) -> onCallClick(finalLabel, dialog, which))
                .i(forgetPassword ? R.string.passport_unbind_not_used : R.string.passport_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, which);
                        }
                        LoginReporter.reportRetryGetCodeDialogClick(finalLabel, forgetPassword ? "" : "");
                    }
                });

        return alertBuilder.a();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // DialogFragment.show commits with commit(), which throws IllegalStateException once
            // the activity has saved its state; the fallback below accepts that loss instead.
            super.show(manager, tag);
        } catch (Exception e) {
            // Fall back to adding the dialog through a transaction of its own
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setCallback(VoiceCodeCallback callback) {
        this.callback = callback;
    }

    /**
     * In the code here onResult only ever receives the empty string from the call-now button.
     */
    public interface VoiceCodeCallback {
        void onResult(String result);
    }
}

/*
 * Reuses the parent's step machinery but supplies its own two-step list, whatever the launch type.
 * It also adds an interCode field and static setters that write to the running activity.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.epassport.manage.forgot.view.EPassportFindPasswordActivity;
import com.meituan.epassport.manage.forgot.view.ResetPasswordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * "Forgot the old password" from the modify-password screen: checks an SMS code sent to the
 * account's bound phone, then sets the new password with that code.
 */
public class EPassportModifyForgotPasswordActivity extends EPassportFindPasswordActivity {
    public int interCode;

    public static Intent createIntent(Context context, String firstTips, String secondTips) {
        Intent intent = new Intent(context, EPassportModifyForgotPasswordActivity.class);
        // launch_type 1 keeps the parent's onCancel off its type-2 account-choice path.
        intent.putExtra("launch_type", 1);
        intent.putExtra("first_tips", firstTips);
        intent.putExtra("second_tips", secondTips);
        return intent;
    }

    @Override
    protected List<Fragment> stepsFor(int type) {
        List<Fragment> steps = new ArrayList<>();
        ForgotVerifyPhoneFragment verify = new ForgotVerifyPhoneFragment();
        steps.add(verify);
        steps.add(ResetPasswordFragment.newInstance(1));
        return steps;
    }

    /**
     * Stores the value in interCode only when the activity is this class.
     */
    public static void setBizType(Activity activity, int interCode) {
        if (activity instanceof EPassportModifyForgotPasswordActivity) {
            ((EPassportModifyForgotPasswordActivity) activity).interCode = interCode;
        }
    }

    public static void setAccount(Activity activity, String account) {
        // Writes the parent's login field, so getLogin reads it back.
        setLogin(activity, account);
    }
}

/*
 * The step fragment list is rebuilt from launchType on each move, and the fragment at the current
 * index is shown. Each onCancel advances by one, and moving past the last step calls onFinish.
 * Fragments share data through static setters and getters that take their Activity and write to
 * this activity's fields. In the forgot-account flow, onCancel also sets chosenAccount from
 * accInfo.
 */
package com.meituan.epassport.manage.forgot.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.base.FlowCallback;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.rentenia.android.sellermp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the find-password steps and keeps what they collect. Launch type 1 (forgot password):
 * account, SMS check for that account, new password. Launch type 2 (forgot account): phone and SMS
 * code, choice among the accounts bound to that phone, new password. A step calls onCancel when it
 * is done and the next one is shown; onFinish ends the flow with RESULT_OK.
 */
public class EPassportFindPasswordActivity extends AppCompatActivity implements FlowCallback {
    public int launchType;
    /**
     * Index into the list from stepsFor; only showStep sets it, just before the fragment is shown.
     */
    public int step;
    public String login;
    public String phone;
    public String smsCode;
    public AccInfo accInfo;
    public AccInfo.Account chosenAccount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // A missing extra defaults to 1, the forgot-password flow.
        launchType = getIntent().getIntExtra("launch_type", 1);
        showStep(0);
    }

    /**
     * Overridable so subclasses can supply other steps; any type other than 2 gets the three-step
     * list. Type 2 has only two fragments because choosing the account is a dialog, not a
     * fragment.
     */
    protected List<Fragment> stepsFor(int type) {
        List<Fragment> steps = new ArrayList<>();
        if (type == 2) {
            steps.add(ForgotPhoneFragment.newInstance(type));
            steps.add(ResetPasswordFragment.newInstance(type));
        } else {
            steps.add(VerifyAccountFragment.newInstance(type));
            steps.add(VerifySmsForAccountFragment.newInstance(type));
            steps.add(ResetPasswordFragment.newInstance(type));
        }
        return steps;
    }

    private void showStep(int index) {
        // New fragment instances are built on every call, so each step is shown fresh.
        List<Fragment> steps = stepsFor(launchType);
        // Example: type 2 at step 1 calls showStep(2), and the list has 2 entries, so onFinish
        // ends the flow.
        if (index >= steps.size()) {
            onFinish();
            return;
        }
        step = index;
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost of the change not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, steps.get(index))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCancel() {
        // A forgot-account lookup can find several accounts on the phone: the user picks one first.
        if (launchType == 2 && step == 0 && accInfo != null && accInfo.getList() != null
                && accInfo.getList().size() > 1) {
            final List<AccInfo.Account> accounts = accInfo.getList();
            String[] names = new String[accounts.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = accounts.get(i).login;
            }
            // Dismissing the dialog without a pick leaves step at 0 and chosenAccount unchanged.
            new AlertDialog.Builder(this)
                    .setItems(names, (dialog, which) -> {
                        chosenAccount = accounts.get(which);
                        // step still holds 0 when an item is picked, so this shows step 1.
                        showStep(step + 1);
                    })
                    .show();
            return;
        }
        // With exactly one account, that account is taken without asking. In type 2 with a null or
        // empty list, chosenAccount stays as it was, so getTicket may return null.
        if (launchType == 2 && accInfo != null && accInfo.getList() != null && !accInfo.getList().isEmpty()) {
            chosenAccount = accInfo.getList().get(0);
        }
        showStep(step + 1);
    }

    @Override
    public void onFinish() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private static EPassportFindPasswordActivity host(Activity activity) {
        // Returns null for any other activity class, which makes every setter a no-op and every
        // getter return null.
        return activity instanceof EPassportFindPasswordActivity ? (EPassportFindPasswordActivity) activity : null;
    }

    public static void setLogin(Activity activity, String login) {
        EPassportFindPasswordActivity host = host(activity);
        if (host != null) {
            host.login = login;
        }
    }

    public static String getLogin(Activity activity) {
        EPassportFindPasswordActivity host = host(activity);
        return host == null ? null : host.login;
    }

    public static void setPhone(Activity activity, String phone) {
        EPassportFindPasswordActivity host = host(activity);
        if (host != null) {
            host.phone = phone;
        }
    }

    public static void setSmsCode(Activity activity, String smsCode) {
        EPassportFindPasswordActivity host = host(activity);
        if (host != null) {
            host.smsCode = smsCode;
        }
    }

    public static String getSmsCode(Activity activity) {
        EPassportFindPasswordActivity host = host(activity);
        return host == null ? null : host.smsCode;
    }

    public static void setAccInfo(Activity activity, AccInfo accInfo) {
        EPassportFindPasswordActivity host = host(activity);
        if (host != null) {
            host.accInfo = accInfo;
        }
    }

    /** The reset ticket of the account chosen in the forgot-account flow. */
    public static String getTicket(Activity activity) {
        EPassportFindPasswordActivity host = host(activity);
        // Null when the host is another class or no account has been chosen yet.
        return host == null || host.chosenAccount == null ? null : host.chosenAccount.ticket;
    }
}

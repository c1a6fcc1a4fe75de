/*
 * Handles what follows a failed one-tap operator login and the switch to another login page.
 * showLoginFailDialog drops ignored codes and messages, reports analytics, and shows one of two
 * dialogs depending on the code. The buttons either retry through presenter.doLogin or call
 * startLogin. startLogin bundles the stored login name and password, and navigateToLogin clears
 * recommend mode and opens a dynamic-account or account-password page.
 */
package com.meituan.passport.onekeylogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.exception.babel.BabelErrorCode;
import com.meituan.passport.login.LoginPage;
import com.meituan.passport.login.LoginPageKind;
import com.meituan.passport.login.LoginTypeProvider;
import com.meituan.passport.login.fragment.presenter.MobileLoginPresenter;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.Analytics;
import com.meituan.passport.utils.BundleBuilder;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaSafeUtils;

import java.util.HashMap;
import java.util.Map;

public class OperatorLoginResultUtil {

    static {
        PaladinFacade.recordId(7912409468870889399L);
    }

    /**
     * Reads the stored login name and password from LoginTypeProvider so the next page can be
     * prefilled through the bundle.
     */
    public static void startLogin(FragmentActivity activity) {

        String loginName = LoginTypeProvider.getInstance(activity).getLoginName();
        String loginPassword = LoginTypeProvider.getInstance(activity).getLoginPassword();
        Bundle bundle = new BundleBuilder().putLoginName(loginName).putLoginPassword(loginPassword).build();
        navigateToLogin(activity, bundle);

    }

    public static void showLoginFailDialog(String message, int errorCode, final Fragment fragment, final MobileLoginPresenter presenter) {
        // Nothing happens, not even analytics, unless fragment and presenter are non-null and
        // neither the code nor the message is on the ignored list.
        if (null != fragment && null != presenter && !BabelErrorCode.isIgnoredCode(errorCode) && !BabelErrorCode.isIgnoredMessage(errorCode, message)) {
            LogUtils3.log("OperatorLoginResultUtil.loginFailed", "message = " + message, "code = " + errorCode);
            final String operatorType = PluginManager.getInstance().getOperatorPlugin().getCurrentOperator();
            String dialogMessage = fragment.getString(R.string.passport_operator_login_dialog_text);
            // A null or empty message is replaced by the default dialog text before it is checked
            // or shown.
            if (TextUtils.isEmpty(message)) {
                message = dialogMessage;
            }

            Analytics.reportEvent(
                    fragment,
                    "b_w6b4hfry",
                    "c_gdkxlx2v"
            );

            final Map<String, Object> logInfo = new HashMap<>();
            logInfo.put("operator_type", operatorType);

            // 101222 gets a retry dialog: the positive button restarts operator login through the
            // presenter, the negative one opens another login page and reports a click.
            if (errorCode == 101222) {
                Analytics.reportView(
                        fragment,
                        "b_group_flmcqxgq_mv",
                        "c_lfb1eao8",
                        logInfo
                );
                // A message containing "operator_login_identify" suppresses the dialog, but the
                // view report above has already been sent.
                if (!TextUtils.isEmpty(message) && message.contains("operator_login_identify")) {
                    return;
                }
                CommonDialog.Builder builder = new CommonDialog.Builder();
                builder.setMessage(message).setPositiveText("重试")
                        .setNegativeText("其他方式登录")
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retryOperatorLogin(presenter);
                            }
                        })
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OperatorLoginResultUtil.startLogin(fragment.getActivity());
                                Analytics.reportClick(
                                        fragment,
                                        "b_group_flmcqxgq_mc",
                                        "c_lfb1eao8",
                                        logInfo
                                );
                            }
                        });
                builder.build().show(fragment.getChildFragmentManager(), "fail");
            } else if (errorCode == 101190 || errorCode == 101157) {
                // 这两个错误码不弹窗提示
            } else {
                // 101223 is reported under its own view and click ids; all other remaining codes
                // share one pair.
                if (errorCode == 101223) {
                    Analytics.reportView(
                            fragment,
                            "b_group_vs2vv1bs_mv",
                            "c_lfb1eao8",
                            logInfo
                    );
                } else {
                    Analytics.reportView(
                            fragment,
                            "b_group_tim1nc6z_mv",
                            "c_lfb1eao8",
                            logInfo
                    );
                }

                if (!TextUtils.isEmpty(message) && message.contains("operator_login_identify")) {
                    return;
                }
                final int templeErrorCode = errorCode;
                // Only 101144, 101116 and 101223 show the server message; for example 101200 with
                // message "x" shows the default text instead.
                dialogMessage = (errorCode == 101144 || errorCode == 101116 || errorCode == 101223) ? message : dialogMessage;
                CommonDialog.Builder builder = new CommonDialog.Builder();
                // Only the positive button gets a listener here, so "取消" just closes the dialog as
                // CommonDialog handles it.
                builder.setMessage(dialogMessage).setPositiveText("其他方式登录")
                        .setNegativeText("取消")
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OperatorLoginResultUtil.startLogin(fragment.getActivity());
                                if (templeErrorCode == 101223) {
                                    Analytics.reportClick(
                                            fragment,
                                            "b_group_vs2vv1bs_mc",
                                            "c_lfb1eao8",
                                            logInfo
                                    );
                                } else {
                                    Analytics.reportClick(
                                            fragment,
                                            "b_group_tim1nc6z_mc",
                                            "c_lfb1eao8",
                                            logInfo
                                    );
                                }
                            }
                        });
                builder.build().show(fragment.getChildFragmentManager(), "fail");
            }

        }

    }

    /**
     * Recommend mode is cleared first so later reports are no longer tagged as recommend flow.
     */
    public static void navigateToLogin(FragmentActivity activity, Bundle bundle) {
        RecommendLoginHelper.getInstance().setRecommendMode(false);
        // Display type 1 always opens LoginPageKind.DynamicAccount; otherwise ACCOUNT opens
        // account-password and any other type opens LoginPage.DynamicAccount.
        if (YodaSafeUtils.getAppDisplayType() == 1) {
            Utils.openPage(activity, LoginPageKind.DynamicAccount.getPath(), bundle);
        } else {
            LoginTypeProvider.OneKeyLoginType loginType = LoginTypeProvider.getInstance(activity).getLoginType();
            if (loginType == LoginTypeProvider.OneKeyLoginType.ACCOUNT) {
                Utils.openPage(activity, LoginPage.AccountPassword.getPath(), bundle);
            } else {
                Utils.openPage(activity, LoginPage.DynamicAccount.getPath(), bundle);
            }

        }
    }

    /**
     * On MobileOperatorLoginPresenter this shows loading again and starts a fresh token fetch.
     */
    public static void retryOperatorLogin(MobileLoginPresenter presenter) {
        presenter.doLogin();
    }
}

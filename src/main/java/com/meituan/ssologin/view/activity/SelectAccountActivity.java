/*
 * Lists the accounts linked to a phone number or an email, and logs the user in with the account
 * they pick. The static starters put phone, countryCode, moreAccountTicket and an optional email
 * into an intent that stays inside the caller's package. onCreate reads these back, builds the
 * views and asks an AccountPresenter to load the list while a loading dialog shows. The presenter
 * answers through the AccountSelectView callbacks, which fill the adapter, show the empty layout
 * or route the login result. A tapped item either opens a web page whose token returns through
 * onActivityResult, or goes to presenter.selectAccountLogin.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.SelectAccountInfo;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SelectAccountListResponse;
import com.meituan.ssologin.presenter.AccountPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.ThrottledClickListener;
import com.meituan.ssologin.utils.business.ForgetPasswordHelper;
import com.meituan.ssologin.utils.business.LoginUtils;
import com.meituan.ssologin.view.adapter.SelectAccountAdapter;
import com.meituan.ssologin.view.api.AccountSelectView;
import com.meituan.ssologin.view.widget.OnAccountItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectAccountActivity extends ThemedActivity implements AccountSelectView {

    /**
     * Hot-patch hook passed to every PatchProxy.isSupport call in this class; when that call
     * returns true, accessDispatch runs the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onCreate; it owns the loading dialog that the list callbacks dismiss and the
     * confirm dialog used by showAccountError.
     */
    public DialogManager dialogHelper;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ConstraintLayout emptyLayout;
    public TextView reloadButton;
    public TextView desText;
    public TextView backButton;
    public TextView titleText;
    public SelectAccountAdapter adapter;
    public AccountPresenter presenter;
    /**
     * Account name of the last tapped item that went to presenter.selectAccountLogin; it is null
     * until then, and showAccountError passes it to the forgot-password page.
     */
    public String selectMis;
    /**
     * This field, phone, countryCode and email are read once from the intent in onCreate, then
     * passed unchanged to every presenter request.
     */
    public String moreAccountTicket;
    public String phone;
    public String countryCode;
    /**
     * Built in onCreate; it is used only when onAccountSelectRequired finds first-auth enabled and
     * at least one auth factor.
     */
    public AuthFirstController authFirstController;
    public String email;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8058621446090016869L);
    }

    /**
     * Starts this screen through its action name; setPackage limits the implicit intent to the
     * caller's own app. No email extra is set, so onCreate gets null and the description uses the
     * phone template.
     */
    public static void startSelectAccount(Activity context, String phone, String countryCode,
                                          String moreAccountTicket) {
        // Patch guard: a registered patch handles the call and this method returns at once.
        if (PatchProxy.isSupport(new Object[]{context, phone, countryCode, moreAccountTicket}, null, changeQuickRedirect, 4622562)) {
            PatchProxy.accessDispatch(new Object[]{context, phone, countryCode, moreAccountTicket}, null, changeQuickRedirect, 4622562);
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.meituan.ssologin.SELECT_ACCOUNT");
        intent.setPackage(context.getPackageName());
        intent.putExtra("phone", phone);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("moreAccountTicket", moreAccountTicket);
        // NEW_TASK lets the activity start outside the caller's task stack as Android defines the
        // flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as startSelectAccount, but it also adds an email extra; a non-empty email switches the
     * description text and is sent with every presenter request.
     */
    public static void startSelectAccountWithEmail(Activity context, String phone, String countryCode,
                                                   String moreAccountTicket, String email) {
        if (PatchProxy.isSupport(new Object[]{context, phone, countryCode, moreAccountTicket, email}, null, changeQuickRedirect, 14190075)) {
            PatchProxy.accessDispatch(new Object[]{context, phone, countryCode, moreAccountTicket, email}, null, changeQuickRedirect, 14190075);
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.meituan.ssologin.SELECT_ACCOUNT");
        intent.setPackage(context.getPackageName());
        intent.putExtra("phone", phone);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("moreAccountTicket", moreAccountTicket);
        intent.putExtra("email", email);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showSelectNotice(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 9600078)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 9600078);
            return;
        }
        // Presenter callbacks can arrive after finish(), so a finishing screen ignores them and
        // leaves its views alone.
        if (this.isFinishing()) {
            return;
        }
        if (dialogHelper != null) {
            dialogHelper.dismissDialogs();
        }
        // The empty layout holds the reload button, so showing it is the user's only way to retry
        // the request.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAccountList(SelectAccountListResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 12000471)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 12000471);
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        dialogHelper.dismissDialogs();
        emptyLayout.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.addAccounts(response.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSelectError(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 3677226)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 3677226);
            return;
        }
        CommonWebViewActivity.launchWithBaseUrl(this, url);
    }

    @Override
    public void needDegraded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7678200)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7678200);
            return;
        }
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        JTLoginActivity.startDegraded(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showWarning(@NonNull String msg) {

    }

    @Override
    public void showInfo(@NonNull String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 11143981)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 11143981);
            return;
        }
        LogUtils2.log(this, "图形验证码页面  账号已被锁定 " + msg);
        SpannableString spannString = new SpannableString(msg);
        // The color span covers the whole text, from index 0 up to msg.length() exclusive.
        spannString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0,
                msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(spannString);
        builder.setPositiveButton(getString(R.string.call_6000), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LogUtils2.callPhone(SelectAccountActivity.this, "tel:5550100");
            }
        });

        builder.setNegativeButton(getString(R.string.sso_ignore), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    @Override
    public void showAccountError(String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, 13459131)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, 13459131);
            return;
        }
        dialogHelper.showOptionalDialog(errorMsg, new DialogManager.ConfirmListener() {
            @Override
            public void onConfirm() {
                ForgetPasswordHelper.openForgetPassword(SelectAccountActivity.this, selectMis,
                        2, null);
            }

            @Override
            public void onCancel() {

            }
        }, "取消", "修改密码");
    }

    @Override
    public void hideAccountList() {

    }

    @Override
    public void onAccountSelected(LoginResponse loginResponse) {
        if (PatchProxy.isSupport(new Object[]{loginResponse}, this, changeQuickRedirect, 10687553)) {
            PatchProxy.accessDispatch(new Object[]{loginResponse}, this, changeQuickRedirect, 10687553);
            return;
        }

        LogUtils2.log(this, "短信验证码登录成功");
        // Writes 0 to the key owned by SmsCaptchaCodeActivity2, which clears the recorded captcha
        // send time.
        SsoPreferences.getInstance().putLong2(SmsCaptchaCodeActivity2.sendCaptchaTimeKey, 0L);
        LogUtils2.hideKeyboard(this);

        try {
            LoginUtils.startLoginActivity(this, LoginUtils.buildLoginDataJson(loginResponse.getData()));
            finish();
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void showNotice(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 9686472)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 9686472);
            return;
        }
        final String msg = info;
        LogUtils2.log(this, "短信验证码登录失败" + info);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAccountSelectRequired(String account, String email, List<String> accounts,
                                        List<AuthFactor> authFactors) {
        if (PatchProxy.isSupport(new Object[]{account, email, accounts, authFactors}, this, changeQuickRedirect, 1032130)) {
            PatchProxy.accessDispatch(new Object[]{account, email, accounts, authFactors}, this, changeQuickRedirect, 1032130);
            return;
        }

        LogUtils2.log(this, "登录流程走完，但是需要二次认证");
        SsoPreferences.getInstance().putLong2(SmsCaptchaCodeActivity2.sendCaptchaTimeKey, 0L);

        // First-auth runs only when the config exists, isFirstAuthEnabled is true and authFactors
        // has at least one entry. For example, an empty factor list falls through to AuthActivity
        // even with first-auth on.
        if (LoginManager.getInstance().getConfig() != null && LoginManager.getInstance().getConfig().isFirstAuthEnabled()
                && authFactors != null && authFactors.size() > 0) {
            showProgress();
            authFirstController.handleAuthFactors(email, countryCode, this.phone, account, authFactors);
        } else {
            LogUtils2.log(this, "needAuthLogin email : " + email + ", mSelectMis : " + selectMis);
            // The casts require the presenter to pass ArrayList instances; any other List type
            // would throw ClassCastException here.
            AuthActivity.startAuth(this, email, account, (ArrayList<String>) accounts,
                    this.phone, countryCode, (ArrayList<AuthFactor>) authFactors);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 3779123)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 3779123);
            return;
        }
        // Paired with exitActivityResult at the end, so the privacy helper brackets the whole
        // result handling.
        com.meituan.android.privacy.aop.PrivacyAopHelper.enterActivityResult();
        super.onActivityResult(requestCode, resultCode, data);

        // 102: result of the web login page opened for a non-sso account
        if (requestCode == 102
                && data != null && resultCode == Activity.RESULT_OK) {
            final String token = data.getStringExtra("token");
            // An empty or absent token skips the authentication, so nothing happens and the list
            // stays on screen.
            if (!TextUtils.isEmpty(token)) {
                //进行一次认证
                presenter.authThirdLogin(token, LogUtils2.getDeviceInfo(this));
            }
        }
        com.meituan.android.privacy.aop.PrivacyAopHelper.exitActivityResult();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16276837)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16276837);
            return;
        }
        super.onCreate(savedInstanceState);
        // recordResult takes the layout id, and its return value is what setContentView receives.
        setContentView(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.activity_select_account));

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        countryCode = intent.getStringExtra("countryCode");
        moreAccountTicket = intent.getStringExtra("moreAccountTicket");
        email = intent.getStringExtra("email");
        LogUtils2.log(this, "onCreate email : " + email);
        initViews();
        authFirstController = new AuthFirstController(this);

        dialogHelper = new DialogManager(this);
        presenter = new AccountPresenter(this);
        presenter.loadAccountList(this, moreAccountTicket, countryCode, phone, email);
        dialogHelper.showProgress(getResources().getString(R.string.loading));
    }

    /**
     * Binds the views and wires their listeners. It must run after the intent extras are read, or
     * the description would be formatted from nulls.
     */
    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2683663)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2683663);
            return;
        }
        emptyLayout = findViewById(R.id.mEmptyLayout);
        reloadButton = findViewById(R.id.mReloadBtn);
        // The throttled listener damps repeated taps. A reload hides the empty layout, shows
        // loading and repeats the first request with the same extras.
        reloadButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void handleClick(View v) {
                dialogHelper.showProgress(getResources().getString(R.string.loading));
                emptyLayout.setVisibility(View.GONE);
                if (presenter != null) {
                    presenter.loadAccountList(SelectAccountActivity.this, moreAccountTicket, countryCode,
                            phone, email);
                }
            }
        });

        refreshLayout = findViewById(R.id.mRefreshLayout);
        // Pull-to-refresh is turned off, so the reload button is the only way to fetch the list
        // again.
        refreshLayout.setEnabled(false);

        desText = findViewById(R.id.mDes);
        // With a null or empty email, select_account_des is filled with countryCode then phone.
        // Otherwise select_account_email_des is filled with the email alone.
        String des = TextUtils.isEmpty(email) ? String.format(getResources().getString(R.string.select_account_des), countryCode, phone) :
                String.format(getResources().getString(R.string.select_account_email_des), email);
        desText.setText(des);

        titleText = findViewById(R.id.mTitleText);
        titleText.setText("选择账号");

        backButton = findViewById(R.id.mBackBtn);
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.mRefreshLayout);

        recyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and is filled only through showAccountList.
        adapter = new SelectAccountAdapter();
        recyclerView.setAdapter(adapter);
        // Null items are ignored. Each other tap routes either to a web login page or to the
        // presenter, depending on the channel and url.
        adapter.setListener(new OnAccountItemClickListener() {
            @Override
            public void onItemClick(View view, SelectAccountInfo account, int position) {
                if (account == null) {
                    return;
                }
                LogUtils2.log(SelectAccountActivity.this, "onItemClick loginChannel : " + account.getLoginChannel()
                        + ", url : " + account.getUrl());
                // accounts outside sso that come with a url log in through the web page
                if (!"sso".equals(account.getLoginChannel()) && !TextUtils.isEmpty(account.getUrl())) {
                    // Opened for a result, so the page's token comes back to onActivityResult with
                    // request code 102.
                    CommonWebViewActivity.launchForResult102(SelectAccountActivity.this, account.getUrl());
                } else {
                    // Also reached by sso accounts that have a url, and by non-sso accounts whose
                    // url is empty. selectMis is set before the request so that showAccountError
                    // can use it.
                    selectMis = account.getAccount();
                    LogUtils2.log(SelectAccountActivity.this, "onItemClick mSelectMis : " + selectMis + ", mCountryCode : " + countryCode + ", mPhoneNumber : " + phone);
                    presenter.selectAccountLogin(account.getAccount(), countryCode,
                            phone, moreAccountTicket, email, LogUtils2.getDeviceInfo(SelectAccountActivity.this));
                }
            }
        });
    }
}

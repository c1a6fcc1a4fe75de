/*
 * Builds the account-and-password login form. newInstance packs three options into the fragment
 * arguments, onCreate copies them into fields, onCreateView inflates the layout, and onViewCreated
 * calls initViews. initViews finds the views and adds the password toggle, the history-account and
 * country-code drop-downs, and throttled click streams. Picking a history account fills its saved
 * password, and picking a country code updates interCode. A login tap validates both fields, then
 * hands account, password, remember flag and interCode to loginListener. All methods except
 * setLoginListener first offer the call to PatchProxy and skip their own body when it is taken
 * there.
 */
package com.meituan.epassport.base.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.plugins.PluginRegistry;
import com.meituan.epassport.base.staterx.InputState;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.ui.DropDownHelper;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.ScreenUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.ForgetPasswordDialog;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.StringDropDownItem;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AccountLoginFragment2 extends BaseFragment {

    /**
     * Every PatchProxy check in this class is passed this field, so what it holds decides whether
     * calls are redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EPassportFormEditText accountInput;
    public EPassportFormEditText passwordInput;

    public TextView forgetText;
    public PrivacyView privacyView;
    public EPassportDropDown interCodeDropDown;
    public CheckBox rememberPasswordBox;
    public LinearLayout rememberPasswordLayout;
    public Button loginButton;
    /**
     * Country-code index sent with each login. showInterCodeDropDown seeds it from
     * EPassportSdkManager, and each picked item replaces it with that item's index. If the
     * drop-down is never shown it stays 0.
     */
    public int interCode;
    /**
     * Both flags are copied from the arguments in onCreate and are false when no arguments were
     * set, so initViews must run after onCreate to see them.
     */
    public boolean showInterCode;
    public boolean rememberPassword;
    public AccountLoginListener loginListener;
    /**
     * Key handed to PluginRegistry.getCallback when the forget dialog asks what is allowed. It is
     * null when the arguments lack it.
     */
    public String epassportHook;

    static {
        PaladinFacade.recordId(2776691848452865641L);
    }

    /**
     * The keys written here must match those onCreate reads. For example, newInstance(true, false,
     * hook) later yields a visible country-code drop-down and a hidden remember-password row.
     */
    public static AccountLoginFragment2 newInstance(boolean showInterCode, boolean rememberPassword, String epassportHook) {
        // The booleans are boxed as bytes 1 or 0 for the dispatcher; when a patch takes the call,
        // its fragment is returned instead.
        if (PatchProxy.isSupport(new Object[]{new Byte(showInterCode ? (byte) 1 : (byte) 0), new Byte(rememberPassword ? (byte) 1 : (byte) 0), epassportHook}, null, changeQuickRedirect, 8233994)) {
            return (AccountLoginFragment2) PatchProxy.accessDispatch(new Object[]{new Byte(showInterCode ? (byte) 1 : (byte) 0), new Byte(rememberPassword ? (byte) 1 : (byte) 0), epassportHook}, null, changeQuickRedirect, 8233994);
        }
        AccountLoginFragment2 fragment = new AccountLoginFragment2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("remember_pw", rememberPassword);
        bundle.putBoolean("show_intercode", showInterCode);
        bundle.putString("epassport_hook", epassportHook);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only StringDropDownItem entries are acted on, and any other item type is ignored. The item
     * text becomes the account, and its saved password, if any, is looked up next.
     */
    private void onHistoryAccountSelected(Object item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 13152158)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 13152158);
            return;
        }
        if (item instanceof StringDropDownItem) {
            String account = ((StringDropDownItem) item).getText();
            accountInput.setText(account);
            fillPasswordForAccount(account);
        }
    }

    /**
     * Checked shows the password as plain text, and unchecked restores masking.
     */
    private void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14815270)) {
            PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14815270);
            return;
        }
        if (passwordInput != null) {
            EditText editText = passwordInput.getEditText();
            if (editText != null) {
                if (isChecked) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 这里需要配合上面的逻辑设置样式，否则会发现光标始终在开头显示，
                // 要设置完毕之后修改位置
                final int end = editText.length();
                // Example: for a six-character password the cursor is placed at index 6, after the
                // last character.
                editText.setSelection(end);
            }
        }
    }

    private void onForgetClicked(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 12474258)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 12474258);
            return;
        }
        showAccountPluginDialog();
    }

    /**
     * Makes a tap anywhere on the row act as a tap on the checkbox, toggling it as a real click
     * would.
     */
    private void onRememberClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 16735822)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 16735822);
            return;
        }
        rememberPasswordBox.performClick();
    }

    /**
     * Non-ValueDropDownItem items are ignored. The item's value is shown on the drop-down, and its
     * index becomes the interCode that performLogin sends.
     */
    private void onInterCodeSelected(Object item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 4359276)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 4359276);
            return;
        }
        if (item instanceof ValueDropDownItem) {
            ValueDropDownItem valueItem = (ValueDropDownItem) item;
            interCodeDropDown.setText(valueItem.getValue());
            interCode = valueItem.getIndex();
        }
    }

    private void onLoginClick(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 4716101)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 4716101);
            return;
        }
        performLogin();
    }

    /**
     * It bails out while accountInput is still null, so it only works from initViews onward.
     * interCode is reset to the SDK value before building, so an earlier pick is lost. If
     * createDropDown returns null, nothing is attached but interCode keeps the SDK value.
     */
    public final void showInterCodeDropDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14404449)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14404449);
            return;
        }
        if (accountInput == null) {
            return;
        }

        interCode = EPassportSdkManager.getInterCode();
        interCodeDropDown = DropDownHelper.createDropDown(
                getActivity(),
                CountryCodes.countryCodes,
                EPassportSdkManager.getInterCodeShowName(),
                new DropDownHelper.ItemClickListener() {
                    @Override
                    public void onItemClicked(Object item) {
                        AccountLoginFragment2.this.onInterCodeSelected(item);
                    }
                }
        );
        if (interCodeDropDown != null) {
            accountInput.addLeftView(interCodeDropDown);
        }
    }

    /**
     * Puts a drop-down of stored accounts at the right of the account field. A null or empty
     * history creates no drop-down at all.
     */
    public final void showHistoryAccounts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2220648)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2220648);
            return;
        }
        List<String> accounts = AccountManager.getAllHistoryAccounts();
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        List items = DropDownHelper.toDropDownItems(accounts);
        EPassportDropDown dropDown = DropDownHelper.createDropDown(
                getActivity(),
                items,
                null,
                new DropDownHelper.ItemClickListener() {
                    @Override
                    public void onItemClicked(Object item) {
                        AccountLoginFragment2.this.onHistoryAccountSelected(item);
                    }
                }
        );
        accountInput.addRightView(dropDown);
    }

    /**
     * Needs the inflated layout and the flags set by onCreate, because showInterCode and
     * rememberPassword decide which parts are built here.
     */
    public void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1350374)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1350374);
            return;
        }
        accountInput = (EPassportFormEditText) view.findViewById(R.id.pfet_input_account);
        passwordInput = (EPassportFormEditText) view.findViewById(R.id.pfet_input_password);
        rememberPasswordBox = (CheckBox) view.findViewById(R.id.remember_pw);
        rememberPasswordLayout = (LinearLayout) view.findViewById(R.id.remember_pw_layout);
        loginButton = (Button) view.findViewById(R.id.account_login_btn);
        forgetText = (TextView) view.findViewById(R.id.forget_act_and_pwd);
        loginButton.setBackgroundResource(ThemeHolder.config.getButtonBackground());
        privacyView = (PrivacyView) view.findViewById(R.id.privacy_view);
        // The toggle is attached before masking is applied below, and its unchecked start matches
        // the masked field.
        passwordInput.addRightView(createPasswordToggle());

        passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        showHistoryAccounts();
        // throttleFirst passes the first click in each one-second window and drops the rest. Taps
        // at 0 s and 0.4 s give one performLogin call, and a tap at 1.2 s gives another.
        RxView
                .clicks(loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        AccountLoginFragment2.this.onLoginClick(aVoid);
                    }
                });

        // The same one-second throttle keeps repeated taps from opening stacked forget dialogs.
        RxView
                .clicks(forgetText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        AccountLoginFragment2.this.onForgetClicked(aVoid);
                    }
                });

        // With the flag false, no country-code drop-down exists and interCode stays at its
        // default.
        if (showInterCode) showInterCodeDropDown();
        // The remember row is shown and wired only when the option was requested; otherwise it is
        // removed from layout. The checkbox still exists either way and is still read by
        // performLogin.
        if (rememberPassword) {
            rememberPasswordLayout.setVisibility(View.VISIBLE);
            rememberPasswordBox.setBackgroundResource(ThemeHolder.config.getCheckBoxBackground());
            rememberPasswordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountLoginFragment2.this.onRememberClicked(v);
                }
            });
            TextView tvRemember = (TextView) view.findViewById(R.id.keep_password_tv);
            tvRemember.setTextColor(ThemeHolder.config.getTextColor());
            tvRemember.setText(I18nUtils.translate("ep_sdk_remember_password", "记住密码"));
        } else {
            rememberPasswordLayout.setVisibility(View.GONE);
        }
        // The privacy view and both edit texts are added as observables on one StateRxFactory
        // chain, and the login button is added as its view.
        StateRxFactory
                .create()
                .addObservable(privacyView)
                .addObservable(accountInput.getEditText())
                .addObservable(passwordInput.getEditText())
                .addView(loginButton);

        // Labels and hints are set last. Each text is looked up by key, with a literal or
        // string-resource default as the second argument.
        accountInput.setContentViewHint(I18nUtils.translate("ep_sdk_input_rule_characters", "可由数字、字母、下划线组成"));
        accountInput.setLabelViewText(I18nUtils.translate("ep_sdk_account_number", "账号"));
        passwordInput.setContentViewHint(I18nUtils.translate("ep_sdk_password_requirements_login", getString(R.string.epassport_password_requirements_login)));
        passwordInput.setLabelViewText(I18nUtils.translate("ep_sdk_password", "密码"));
        loginButton.setText(I18nUtils.translate("ep_sdk_sign_in", "登录"));
        forgetText.setText(I18nUtils.translate("ep_sdk_forget_account_and_password", "忘记账号和密码"));
    }

    /**
     * The account is checked first, so with both fields empty only the account toast appears. It
     * returns true only when both are non-empty; whitespace-only text passes, since
     * TextUtils.isEmpty checks only for null or zero length.
     */
    public final boolean validateInput(String account, String password) {
        if (PatchProxy.isSupport(new Object[]{account, password}, this, changeQuickRedirect, 1482845)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{account, password}, this, changeQuickRedirect, 1482845);
        }
        if (TextUtils.isEmpty(account)) {
            showToastMessage(I18nUtils.translate("ep_sdk_please_enter_account", getString(R.string.epassport_login_username_hint)));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showToastMessage(I18nUtils.translate("ep_sdk_please_enter_password", getString(R.string.epassport_login_password_hint)));
            return false;
        }

        return true;
    }

    /**
     * Each answer is fetched from the plugin callback under epassportHook when the dialog asks,
     * not when it is built. The callback also receives the host activity.
     */
    public final void showAccountPluginDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4976372)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4976372);
            return;
        }
        ForgetPasswordDialog dialog = new ForgetPasswordDialog(getContext(), R.style.BottomDialogs);
        dialog.setCallback(
                new ForgetPasswordDialog.VerifyCallback() {
                    @Override
                    public boolean isPasswordForgetAllowed() {
                        return PluginRegistry.getCallback(epassportHook).handleForgetPassword(getActivity());
                    }

                    @Override
                    public boolean isAccountForgetAllowed() {
                        return PluginRegistry.getCallback(epassportHook).handleForgetAccount(getActivity());
                    }
                }
        );
        dialog.showDialog();
    }

    /**
     * With no saved record or an empty saved password, the field is cleared and the box unticked.
     * A saved password "abc" fills the field and ticks the box.
     */
    public final void fillPasswordForAccount(String account) {
        if (PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, 13904486)) {
            PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, 13904486);
            return;
        }
        HistoryAccountInfo historyAccountInfo = AccountManager.getHistoryAccount(account);
        String password = (historyAccountInfo != null && !TextUtils.isEmpty(historyAccountInfo.getPassword()))
                ? historyAccountInfo.getPassword()
                : "";

        passwordInput.setText(password);
        rememberPasswordBox.setChecked(!TextUtils.isEmpty(password));
    }

    /**
     * All three inputs are read before validation. On failure, validateInput has already shown a
     * toast and nothing is sent. loginListener is called directly, so setLoginListener must have
     * run first.
     */
    public void performLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14745936)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14745936);
            return;
        }
        String account = accountInput.getText();
        String password = passwordInput.getText();
        // Sent even when the remember row is hidden; the value then reflects only what
        // fillPasswordForAccount last set.
        boolean rememberPassword = rememberPasswordBox.isChecked();
        if (!validateInput(account, password)) return;
        loginListener.onAccountLogin(account, password, rememberPassword, interCode);
    }

    /**
     * Builds a 24dp square checkbox whose button drawable is replaced by a transparent one, so
     * only the background image is visible.
     */
    public final View createPasswordToggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 831955)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 831955);
        }
        CheckBox checkBox = new CheckBox(getContext());
        int size = ScreenUtils.dpToPx(getContext(), 24);
        checkBox.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        checkBox.setBackgroundResource(PaladinFacade.recordResult(R.drawable.epassport_login_password_img_bg));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                AccountLoginFragment2.this.onPasswordVisibilityChanged(buttonView, isChecked);
            }
        });
        // setChecked(false) on a new box that is already unchecked does not notify the listener;
        // masking is applied separately in initViews.
        checkBox.setChecked(false);
        return checkBox;
    }

    /**
     * Without arguments the method returns early, leaving both flags false and epassportHook null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11555423)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11555423);
            return;
        }
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments == null) return;

        rememberPassword = arguments.getBoolean("remember_pw");
        showInterCode = arguments.getBoolean("show_intercode");
        epassportHook = arguments.getString("epassport_hook");
    }

    /**
     * All view wiring happens here, so initViews works on the view that onCreateView returned.
     */
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 11851504)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 11851504);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 13636093)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 13636093);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.epassport_fragment_account_login), container, false);
    }

    /**
     * performLogin needs this listener, and it has no null fallback.
     */
    public void setLoginListener(final AccountLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Does nothing until initViews has found the button. When the view is rebuilt, initViews
     * resets the text to the translated default.
     */
    public void setLoginButtonText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 13028688)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 13028688);
            return;
        }
        if (loginButton == null) return;
        loginButton.setText(text);
    }

    /**
     * Counts as accepted when no privacy view exists yet, before initViews, or when its state is
     * ENABLED. Any other state means not accepted.
     */
    public boolean isPrivacyAccepted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1536723)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1536723);
        }
        return privacyView == null || privacyView.getState() == InputState.ENABLED;
    }
}

/*
 * Drives the phone-binding form: the user picks a country calling code, enters a phone number,
 * requests an SMS code, and submits the phone and code with the SDK's current token. The fragment
 * is the view of a LoginBindPresenter created in onCreate. Rx streams set up in bindViewListeners
 * turn text edits and throttled clicks into presenter calls, and the LoginBindView callbacks below
 * receive the results: loading state, SMS sent or failed, bind succeeded or failed, hide page, and
 * account info. Success and skip are first offered to the host's LoginBindListener; when it does
 * not consume them, the fragment finishes the host activity itself. Views must be bound by
 * initViews before streams or callbacks touch them, which the lifecycle order onCreate,
 * onCreateView, onViewCreated provides.
 */
package com.meituan.epassport.manage.loginbind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.ui.DropDownHelper;
import com.meituan.epassport.base.utils.RegexUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.widgets.TimerTextView;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class LoginBindPhoneFragment extends BaseFragment implements LoginBindView {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8848298262807973877L);
    }

    /**
     * Static, so it is shared by all instances and by the static methods; each guarded method
     * reads it and passes it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView accountNameTips;
    public SimpleActionBar actionBar;
    public LoginBindPresenter presenter;
    public EditText phoneEditText;
    public FrameLayout interCodeLayout;
    public EPassportDropDown interCodeDropDown;
    public TimerTextView smsCodeTimer;
    public EditText codeEditText;
    public Button bindButton;
    public TextView skipButton;
    /**
     * Calling code sent with SMS and bind requests. It is 0 until initInterCodeDropDown sets 86,
     * and is then replaced by the index of whichever drop-down item is chosen.
     */
    public int interCode;
    /**
     * hideBindPage and onBindSuccess call this without a null check, so setBindListener must be
     * given a non-null listener.
     */
    public LoginBindListener bindListener;

    public LoginBindPhoneFragment() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        // Most methods here open with this PatchProxy guard, all except setBindListener and
        // getInterCode; methods with a result return the dispatched value instead of running their
        // body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6420726)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6420726);
            return;
        }
        // The default listener returns false from both callbacks, so without setBindListener the
        // fragment handles success and skip itself.
        bindListener = new LoginBindListener();
    }

    public static LoginBindPhoneFragment newInstance() {


        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3785835)) {
            return (LoginBindPhoneFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3785835);
        }
        return new LoginBindPhoneFragment();
    }

    public static Boolean areInputsValid(CharSequence phone, CharSequence smsCode) {

        Object[] objArr = {phone, smsCode};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9680870)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9680870);
        }

        // True only when PhoneStringUtils.isNoneEmpty accepts both texts. It checks the raw field
        // text, whereas getPhone and getSmsCode trim before sending.
        return PhoneStringUtils.isNoneEmpty(phone, smsCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15036595)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15036595);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_fragment_login_bind_phone), container, false);
        // initViews runs here, after onCreate has created the presenter that bindViewListeners
        // subscribes through, and before onViewCreated hands the intent to the presenter.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15280790)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15280790);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView, because initViews reaches bindViewListeners, which adds
        // every subscription to presenter.getSubscriptions().
        presenter = new LoginBindPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6474534)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6474534);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The presenter reads the host activity's intent only after initViews has bound the views,
        // so any view callback it triggers finds them set.
        presenter.handleIntent(getFragmentActivity().getIntent());
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13335999)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13335999);
            return;
        }
        super.onDestroy();
        // Passes destruction on to the presenter, which holds the subscriptions that
        // bindViewListeners added.
        presenter.onDestroy();
    }

    public final void initViews(View rootView) {

        Object[] objArr = {rootView};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3131411)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3131411);
            return;
        }

        // Each view is looked up and given its label or hint through I18nUtils.translate, which is
        // passed a translation key and the text of a local string resource.
        accountNameTips = rootView.findViewById(R.id.account_name_tips);
        actionBar = rootView.findViewById(R.id.title_bar);
        TextView titleTv = rootView.findViewById(R.id.tv_title);
        titleTv.setText(I18nUtils.translate("ep_sdk_bind_phone_number", PhoneStringUtils.getString(R.string.epassport_bind_phone)));
        TextView mobileTv = rootView.findViewById(R.id.tv_mobile);
        mobileTv.setText(I18nUtils.translate("ep_sdk_phone_number", PhoneStringUtils.getString(R.string.epassport_phone_bind_phone)));
        phoneEditText = rootView.findViewById(R.id.phoneEt);

        phoneEditText.setHint(I18nUtils.translate("ep_sdk_input_phone_number", PhoneStringUtils.getString(R.string.epassport_phone_bind_input_phone_tips)));

        TextView codeTv = rootView.findViewById(R.id.tv_code);
        codeTv.setText(I18nUtils.translate("ep_sdk_verification_code", PhoneStringUtils.getString(R.string.epassport_phone_bind_code)));
        smsCodeTimer = rootView.findViewById(R.id.smsCodeTtv);
        smsCodeTimer.setText(I18nUtils.translate("ep_sdk_get_verification_code", PhoneStringUtils.getString(R.string.epassport_retrieve_code)));
        codeEditText = rootView.findViewById(R.id.codeEt);

        codeEditText.setHint(I18nUtils.translate("ep_sdk_input_sms_verification_code", PhoneStringUtils.getString(R.string.epassport_phone_bind_input_code_tips)));
        bindButton = rootView.findViewById(R.id.bindBut);
        bindButton.setText(I18nUtils.translate("ep_sdk_bind", PhoneStringUtils.getString(R.string.epassport_phone_bind_btn_tips)));
        skipButton = rootView.findViewById(R.id.skipBtn);
        skipButton.setText(I18nUtils.translate("ep_sdk_not_bind_temporarily", PhoneStringUtils.getString(R.string.epassport_phone_bind_skip)));
        interCodeLayout = rootView.findViewById(R.id.inter_code_layout);
        // This must follow the lookups above, since it subscribes to phoneEditText, codeEditText,
        // bindButton, smsCodeTimer and skipButton.
        bindViewListeners();
        // The drop-down comes last; it checks phoneEditText, which is set by now, and adds itself
        // to interCodeLayout.
        initInterCodeDropDown();

    }

    public final void initInterCodeDropDown() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12487892)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12487892);
            return;
        }
        // Without bound views there is nowhere to add the drop-down, and interCode stays at its
        // field default of 0.
        if (phoneEditText == null) {
            return;
        }
        // default calling code +86
        interCode = 86;
        // Built from CountryCodes.countryCodes with a default label taken from resources; each
        // selection is delivered to onInterCodeChanged.
        interCodeDropDown = DropDownHelper.createDropDown(getActivity(), CountryCodes.countryCodes,
                getString(R.string.epassport_phone_inter_code_default), this::onInterCodeChanged);
        interCodeLayout.addView(interCodeDropDown);
    }

    private void onInterCodeChanged(Object item) {

        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6748074)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6748074);
            return;
        }

        // Items of any other type are ignored, leaving both the label and interCode unchanged.
        if (item instanceof ValueDropDownItem) {

            ValueDropDownItem valueDropDownItem = (ValueDropDownItem) item;

            // The label shows the item's value, while interCode takes the item's index, which
            // getInterCode later sends to the presenter.
            interCodeDropDown.setText(valueDropDownItem.getValue());

            this.interCode = valueDropDownItem.getIndex();
        }
    }

    public final void bindViewListeners() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15313887)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15313887);
            return;
        }

        actionBar.setupBackButton();

        // The title-bar back arrow counts as a skip: onBackClick calls presenter.skipBind rather
        // than the activity's back handling.
        actionBar.setLeftClickListener(this::onBackClick);

        // The SMS button's enabled state follows every phone edit; RxTextView.textChanges emits
        // the current text on subscribe, so the state is set once immediately.
        presenter.getSubscriptions().add(RxTextView.textChanges(phoneEditText)
                .subscribe(this::updateSmsButtonState));

        // throttleFirst lets the first click through and drops any others within one second, so a
        // double tap sends one bind request.
        presenter.getSubscriptions().add(RxView.clicks(bindButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindClick));

        // Throttled the same way, so rapid taps send at most one SMS request per second.
        presenter.getSubscriptions().add(RxView.clicks(smsCodeTimer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onSendSmsClick));

        // combineLatest waits until both fields have emitted, which each does on subscribe, and
        // then re-runs areInputsValid on any edit to either field; for example, a filled phone
        // with an empty code gives false and disables the bind button.
        presenter.getSubscriptions().add(Observable.combineLatest(
                RxTextView.textChanges(phoneEditText),
                RxTextView.textChanges(codeEditText),
                LoginBindPhoneFragment::areInputsValid)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateBindButton));

        // Throttled like the other buttons, so a double tap asks the presenter to skip only once.
        presenter.getSubscriptions().add(RxView.clicks(skipButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSkipClick));
    }

    private void onBackClick(View sender) {
        Object[] objArr = {sender};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2263046)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2263046);
            return;
        }

        // Does nothing when no presenter exists.
        if (presenter != null) {
            presenter.skipBind();
        }
    }

    private void onBindClick(Void v) {

        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16274723)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16274723);
            return;
        }
        // Sends the SDK's current token, the selected calling code, and the trimmed phone and
        // code. The button is enabled only while areInputsValid holds.
        presenter.bindPhone(EPassportSdkManager.getToken(), getInterCode(), getPhone(), getSmsCode());
    }

    private void onSkipClick(Void v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5745807)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5745807);
            return;
        }

        presenter.skipBind();
    }

    private void onSendSmsClick(Void v) {

        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1569691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1569691);
            return;
        }

        // Uses the same calling code and trimmed phone as the bind request; the button is enabled
        // only while updateSmsButtonState accepts the phone text.
        presenter.sendSmsCode(getInterCode(), getPhone());
    }

    private void updateSmsButtonState(CharSequence phone) {

        Object[] objArr = {phone};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14922819)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14922819);
            return;
        }

        // Enabled exactly when RegexUtils.isMaskedNumber accepts the whole untrimmed phone text.
        smsCodeTimer.setEnabled(RegexUtils.isMaskedNumber(phone.toString()));
    }

    private void updateBindButton(Boolean isValid) {

        Object[] objArr = {isValid};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 931589)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 931589);
            return;
        }

        // Receives areInputsValid's result from the combined text stream.
        bindButton.setEnabled(isValid);
    }

    public void setBindListener(LoginBindListener bindListener) {
        // The host activity calls this before committing the fragment, replacing the default
        // listener set in the constructor.
        this.bindListener = bindListener;
    }

    @Override
    public void hideLoading() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1767241)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1767241);
            return;
        }
        setLoadingVisible(false);
    }

    @Override
    public void showLoading() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9648579)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9648579);
            return;
        }

        // The loading indicator is toggled through setLoadingVisible, inherited from BaseFragment.
        setLoadingVisible(true);
    }

    @Override
    public void onSmsSendError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7205710)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7205710);
            return;
        }

        // There are three outcomes: a ServerException with code 1044 opens a dialog, any other
        // ServerException shows the server's errorMessage, and any other throwable shows a generic
        // localized send-failure toast.
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;

            // 1044: the phone number is already bound to another account
            if (serverException.code == 1044) {
                // The dialog's only button just dismisses it; the entered phone number is not
                // cleared.
                TipsDialog.create(getFragmentActivity())
                        .setTitle(I18nUtils.translate("ep_sdk_bind_failed", PhoneStringUtils.getString(R.string.epassport_phone_bind_fail)))
                        .setTipsText(I18nUtils.translate("ep_sdk_phone_number_already_bind_account", PhoneStringUtils.getString(R.string.epassport_phone_bind_fail_tips)))
                        .setButtonText(I18nUtils.translate("ep_sdk_i_know", PhoneStringUtils.getString(R.string.epassport_i_know)), dialog -> dialog.dismiss())
                        .show();

            } else {
                ToastUtils.showToastSafely(getFragmentActivity(), ((ServerException) throwable).errorMessage);
            }
        } else {
            ToastUtils.showToastSafely(getFragmentActivity(), I18nUtils.translate("ep_sdk_verification_code_send_failed", PhoneStringUtils.getString(R.string.epassport_phone_bind_send_sms_fail)));
        }
    }

    @Override
    public void onSmsSent() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8346641)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8346641);
            return;
        }
        ToastUtils.showToastSafely(getFragmentActivity(), I18nUtils.translate("ep_sdk_verification_code_sent_successfully", PhoneStringUtils.getString(R.string.epassport_phone_bind_send_sms_success)));
        // The countdown starts only here, after a successful send, never in onSendSmsClick, so a
        // failed send starts no countdown.
        smsCodeTimer.startCountdown();
    }

    @Override
    public void onBindSuccess(String email, String phoneNumber) {

        Object[] objArr = {email, phoneNumber};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7455766)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7455766);
            return;
        }
        // The host listener gets the first chance. Only when it returns false does the fragment
        // show its own success toast and finish the host activity.
        if (!bindListener.onBindSuccess()) {
            ToastUtils.showToastSafely(getFragmentActivity(), I18nUtils.translate("ep_sdk_bind_success", PhoneStringUtils.getString(R.string.epassport_phone_bind_success)));
            finishHost();
        }
    }

    @Override
    public void onBindError(Throwable throwable) {

        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13670716)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13670716);
            return;
        }

        // A server error shows the server's own message; any other throwable shows the generic
        // localized bind-failed text.
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            ToastUtils.showToastSafely(getFragmentActivity(), serverException.errorMessage);
        } else {
            ToastUtils.showToastSafely(getFragmentActivity(), I18nUtils.translate("ep_sdk_bind_failed", PhoneStringUtils.getString(R.string.epassport_phone_bind_fail)));
        }
    }

    @Override
    public void hideBindPage() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13263171)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13263171);
            return;
        }
        // Follows the same rule as onBindSuccess: the host listener decides first, and a false
        // return lets the fragment finish the host activity, with no toast.
        if (!bindListener.onSkipBind()) {
            finishHost();
        }
    }

    @Override
    public void showBindInfo(AccountInfoNew accountInfo, String loginToken) {

        Object[] objArr = {accountInfo, loginToken};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6664248)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6664248);
            return;
        }
        // Returns early if the views are not bound yet or no account is given, leaving the tip
        // text as the layout defines it.
        if (accountNameTips == null || accountInfo == null) {
            return;
        }

        // The login name goes in twice: as the "account" parameter for the translated text, and
        // formatted into the default string passed alongside it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", accountInfo.getLogin());

        String tips = I18nUtils.translateWithParams("ep_sdk_account_not_bind_phone_number", params, String.format("您的账号 %s 未绑定手机号，存在风险，绑定后可使用手机号登录", accountInfo.getLogin()));
        accountNameTips.setText(tips);
    }

    @Override
    public FragmentActivity getFragmentActivity() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8161331)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8161331);
        }
        // getActivity returns null while the fragment is detached. The toasts, the dialog,
        // onViewCreated and finishHost all reach the host through this method.
        return getActivity();
    }

    public final int getInterCode() {
        return interCode;
    }

    public final String getPhone() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10366654)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10366654);
        }
        // Trimmed before use, so " 123 " is sent as "123"; getSmsCode trims the same way.
        return phoneEditText.getText().toString().trim();
    }

    public final String getSmsCode() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8723759)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8723759);
        }
        return codeEditText.getText().toString().trim();
    }

    public final void finishHost() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4590299)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4590299);
            return;
        }

        // Finishes the whole hosting activity rather than removing this fragment, so any result
        // the host wants to return has to be set before this call.
        getFragmentActivity().finish();
    }
}

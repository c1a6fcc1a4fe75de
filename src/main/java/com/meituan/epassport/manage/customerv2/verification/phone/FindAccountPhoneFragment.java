/*
 * Runs one step of an account-recovery flow that checks a person either by name and ID number
 * alone or, for other check types, also by phone number and SMS code. The check type, login and
 * recovery category are read from the activity through FindAccountViewModelHelper. onViewCreated
 * builds the views, shapes the form by type, and then wires clicks and input groups. User actions
 * go to a PhoneVerificationPresenter2 created in onCreate, which reports back through the
 * PhoneVerificationView callbacks. Each method first asks PatchProxy.isSupport and, when it
 * returns true, hands the call to PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.DropDownHelper;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.AccountListView;
import com.meituan.epassport.manage.customerv2.CustomerTracker;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelHelper;
import com.meituan.epassport.manage.customerv2.weight.LegalPersonNameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.DensityUtils2;

import java.util.concurrent.TimeUnit;

public class FindAccountPhoneFragment extends BaseFragment implements PhoneVerificationView {
    /**
     * Static, so one redirect value is shared by every instance and passed to each PatchProxy
     * check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView accountTitle;
    public TextView accountSubhead;
    public CustomerFormEditText phoneEdit;
    public CustomerFormEditText authCodeEdit;
    public CustomerFormEditText idCardEdit;
    public TextView personNameTip;
    public TextView findAccountTips;
    public TextView preButton;
    public TextView nextButton;
    public CountdownButton countdownButton;
    public LegalPersonNameView legalNameView;
    public EPassportDropDown regionDropDown;
    /**
     * Created in onCreate; the click handlers that use it are bound in onViewCreated, which the
     * fragment lifecycle runs later.
     */
    public PhoneVerificationPresenter2 presenter;
    /**
     * Set in onAttach from the attaching context; onError2 and onPreClick null-check it before
     * calling it.
     */
    public AccountListView host;
    /**
     * Dialling code sent with the phone number. It starts at 86 in initRegionDropDown and is
     * replaced by the index of the selected dropdown item; type 1 never sets or sends it.
     */
    public int regionCode;
    /**
     * Set once in updateViewByType; bindListeners and submitVerification branch on it, so it must
     * be set before either of them runs.
     */
    public int verifyType;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4608848794452898885L);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16508346)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16508346);
        }
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        return inflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.customer_find_account_verification_phone_layout), container, false);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4212018)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4212018);
            return;
        }
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // AccountListView, so only such activities can host this fragment.
        host = (AccountListView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9095261)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9095261);
            return;
        }
        super.onCreate(savedInstanceState);
        presenter = new PhoneVerificationPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 8546433)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 8546433);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before bindListeners. It fills the view fields and, through
        // updateViewByType, sets verifyType and creates countdownButton, and bindListeners reads
        // all of these.
        initViews(view);
        bindListeners();
    }

    /**
     * Each lookup expects its id in the inflated layout; a missing id leaves the field null, and
     * the setName call below would then throw NullPointerException.
     */
    public final void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 14491914)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 14491914);
            return;
        }
        accountTitle = view.findViewById(R.id.verification_account_title);
        accountSubhead = view.findViewById(R.id.verification_account_subhead);
        phoneEdit = view.findViewById(R.id.person_phone_edit);
        legalNameView = view.findViewById(R.id.person_name);
        authCodeEdit = view.findViewById(R.id.auth_code_edit);
        idCardEdit = view.findViewById(R.id.person_id_card_edit);
        personNameTip = view.findViewById(R.id.person_name_tip);
        findAccountTips = view.findViewById(R.id.find_account_tips_content);
        preButton = view.findViewById(R.id.pre_btn);
        nextButton = view.findViewById(R.id.next_btn);
        // Prefills the name from the activity's stored legal person name before the type-specific
        // layout is applied.
        legalNameView.setName(FindAccountViewModelHelper.getLegalPersonName(getActivity2()));
        updateViewByType();
    }

    public final void updateViewByType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1231012)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1231012);
            return;
        }

        // Type 1 verifies identity only; any other type also verifies the phone number
        verifyType = FindAccountViewModelHelper.getCheckType(getActivity2());
        // Hides the phone, code and tips rows and switches texts and hints to the person-in-charge
        // wording. No dropdown or countdown button is built here, so regionDropDown and
        // countdownButton stay null.
        if (verifyType == 1) {
            authCodeEdit.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
            findAccountTips.setVisibility(View.GONE);
            accountTitle.setText("身份信息验证");
            accountSubhead.setText("若您店铺的负责人已变更，请联系销售或客服处理");
            personNameTip.setText("负责人姓名");
            idCardEdit.setContentViewHint("请输入负责人的身份证号");
            // DensityUtils2 converts dp to pixels for the screen, giving a 20dp left inset here
            // against 60dp in the phone branch.
            legalNameView.setPadding(DensityUtils2.dipToPx(getContext(), 20.0F), 0, 0, 0);
        } else {
            authCodeEdit.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.VISIBLE);
            findAccountTips.setVisibility(View.VISIBLE);
            accountTitle.setText("手机号码验证");
            accountSubhead.setText("若您公司的营业执照信息已更换，请联系销售或客服处理");
            personNameTip.setText("姓名");
            idCardEdit.setContentViewHint("请输入法定代表人的身份证号");
            legalNameView.setPadding(DensityUtils2.dipToPx(getContext(), 60.0F), 0, 0, 0);
            // Only phone verification builds the region dropdown and the countdown button; each
            // helper returns early if its target field is null.
            initRegionDropDown();
            initCountdownButton();
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4786986)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4786986);
            return;
        }
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16386142)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16386142);
            return;
        }
        setLoadingVisible(false);
    }

    @Override
    public void showError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 14957899)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 14957899);
            return;
        }
        // Only a ServerException shows a toast with its server message; any other throwable gives
        // no feedback.
        if (error instanceof ServerException) {
            ToastUtils.showToast(getContext(), ((ServerException) error).getErrorMessage());
        }
    }

    @Override
    public void onError2(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 7201636)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 7201636);
            return;
        }
        // Errors that are not a ServerException get no toast and no tracking.
        if (error instanceof ServerException) {
            ServerException ex = (ServerException) error;
            // Code 2002 shows no toast; it moves the host to the next step and calls popBackStack()
            // on the fragment manager.
            if (ex.getCode() == 2002) {
                // With a null host the 2002 case shows nothing, but the tracking call below still
                // runs.
                if (host != null) {
                    host.nextStep();
                    getFragmentManager().popBackStack();
                }
            } else {
                ToastUtils.showToast(getContext(), ex.getErrorMessage());
            }
            // Runs for every ServerException, 2002 included, and records the server code as the
            // result.
            CustomerTracker.trackClickWithResult(getActivity2(),
                    "42252051",
                    "c_merchant_040rjogi",
                    "b_merchant_cvg2u7xx_mc",
                    ((ServerException) error).code);
        }
    }

    @Override
    public void onSendCodeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4565362)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4565362);
            return;
        }
        // getContext() is null once the fragment is detached, so the toast is skipped then.
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), getString(R.string.epassport_sms_send_success));
        }
        // Only phone verification creates countdownButton, so under type 1 this check skips the
        // countdown.
        if (countdownButton != null) {
            countdownButton.startCountdown();
        }
    }

    @Override
    public FragmentActivity getActivity2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5686227)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5686227);
        }
        // getActivity() returns null while the fragment is not attached; callers pass the result
        // straight to FindAccountViewModelHelper.
        return getActivity();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4227220)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4227220);
            return;
        }
        super.onStart();
        // Records a page-view event on every start, so returning to the screen records it again.
        CustomerTracker.trackView(getActivity2(),
                "c_merchant_040rjogi",
                "c_merchant_040rjogi",
                "b_merchant_khx4xyjn_mv");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10702461)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10702461);
            return;
        }
        super.onDestroy();
        // The dropdown exists only for phone verification; any open region popup is closed when
        // the fragment is destroyed.
        if (regionDropDown != null) {
            regionDropDown.hidePopup();
        }
    }

    public final void initRegionDropDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6221979)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6221979);
            return;
        }

        // With no phone field there is nothing to attach the dropdown to, and regionCode is also
        // left unset.
        if (phoneEdit == null) {
            return;
        }

        // The default dialling code, used until the user picks another region.
        regionCode = 86;

        // Lists CountryCodes.countryCodes with the default code string as the first label, and
        // sends each pick to onRegionSelected.
        regionDropDown = DropDownHelper.createDropDown(getActivity(),
                CountryCodes.countryCodes,
                getString(R.string.epassport_phone_inter_code_default),
                this::onRegionSelected);

        // If creation returns null, regionCode stays 86 and the phone field has no region
        // selector.
        if (regionDropDown != null) {
            phoneEdit.addLeftView(regionDropDown);
        }
    }

    public final void initCountdownButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10677569)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10677569);
            return;
        }
        if (authCodeEdit == null) {
            return;
        }

        countdownButton = new CountdownButton(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        countdownButton.setLayoutParams(params);
        countdownButton.setTextSize(14);
        countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
        countdownButton.setText(getString(R.string.epassport_retrieve_code));
        countdownButton.setNeedThemeColor(true);
        countdownButton.setTextEnableColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        // A tap requests an SMS code; onCountdownFinished runs when the countdown completes.
        countdownButton.setOnClickListener(this::onSendCodeClick);
        countdownButton.setCompletionListener(this::onCountdownFinished);
        authCodeEdit.addRightView(countdownButton);
    }

    private void onCountdownFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12893593)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12893593);
            return;
        }
        countdownButton.enableIfFinished();
    }

    private void onRegionSelected(Object item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 16229175)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 16229175);
            return;
        }
        // Only ValueDropDownItem picks are applied: the item's value becomes the label and its
        // index becomes regionCode. Other item types are ignored.
        if (item instanceof ValueDropDownItem) {
            ValueDropDownItem valueDropDownItem = (ValueDropDownItem) item;
            regionDropDown.setText(valueDropDownItem.getValue());
            regionCode = valueDropDownItem.getIndex();
        }
    }

    private void onSendCodeClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 2655240)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 2655240);
            return;
        }
        // Spaces are removed before sending, so "138 0013 8000" becomes "13800138000". A field
        // that holds only spaces becomes empty and is rejected below.
        String phone = phoneEdit.getText().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        // Passes the login and recovery category from the activity, plus the regionCode in force
        // at the moment of the tap.
        presenter.sendSmsCode(FindAccountViewModelHelper.getLogin(getActivity2()), FindAccountViewModelHelper.getFindCategory(getActivity2()), regionCode, phone);
    }

    public final void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5156688)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5156688);
            return;
        }
        // throttleFirst keeps the first tap and drops any further taps for one second. Three taps
        // within 0.4 seconds therefore give one onPreClick or onNextClick.
        RxView.clicks(preButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onPreClick);
        RxView.clicks(nextButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onNextClick);

        // Each StateRxFactory group ties the listed text inputs to one view. For type 1 only the
        // name and ID inputs are tied to nextButton.
        if (verifyType == 1) {
            StateRxFactory.create()
                    .addObservable(legalNameView.getEditText())
                    .addObservable(idCardEdit.getEditText())
                    .addView(nextButton);
        } else {
            // Ties the phone input alone to the countdown button. This relies on updateViewByType
            // having created countdownButton earlier.
            StateRxFactory.create()
                    .addObservable(phoneEdit.getEditText())
                    .addView(countdownButton);

            // Under phone verification the next button's group covers all four inputs.
            StateRxFactory.create()
                    .addObservable(legalNameView.getEditText())
                    .addObservable(idCardEdit.getEditText())
                    .addObservable(phoneEdit.getEditText())
                    .addObservable(authCodeEdit.getEditText())
                    .addView(nextButton);
        }
    }

    private void onPreClick(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 11799861)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 11799861);
            return;
        }
        // The previous button only calls onBackStep on the host; host is null-checked.
        if (host != null) {
            host.onBackStep();
        }
    }

    private void onNextClick(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 7922476)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 7922476);
            return;
        }
        submitVerification();
    }

    /**
     * Picks the presenter call by verifyType; both calls pass the login and recovery category from
     * the activity first.
     */
    public final void submitVerification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12305460)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12305460);
            return;
        }
        if (verifyType == 1) {
            final String personId = idCardEdit.getText();
            // productId holds the name from legalNameView and is passed as the personName argument
            // of verifyPerson, with the ID number after it.
            final String productId = legalNameView.getName();
            // Both values must be non-empty; otherwise one shared error toast is shown and nothing
            // is sent.
            if (TextUtils.isEmpty(personId) || TextUtils.isEmpty(productId)) {
                ToastUtils.showToast(getContext(), getString(R.string.find_account_person_error));
                return;
            }
            presenter.verifyPerson(FindAccountViewModelHelper.getLogin(getActivity2()), FindAccountViewModelHelper.getFindCategory(getActivity2()), productId, personId);
        } else {
            final String authCode = authCodeEdit.getText();
            final String phone = phoneEdit.getText();
            final String personId = idCardEdit.getText();
            final String personName = legalNameView.getName();
            // If any of the four fields is empty, the legal-person error toast is shown and the
            // method stops before calling the presenter.
            if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(personId) || TextUtils.isEmpty(personName)) {
                ToastUtils.showToast(getContext(), getString(R.string.find_account_legal_person_error));
                return;
            }
            // Sends the current regionCode, which is the one used for the SMS code unless the user
            // changed region in between.
            presenter.verifyLegalPerson(FindAccountViewModelHelper.getLogin(getActivity2()), FindAccountViewModelHelper.getFindCategory(getActivity2()),
                    authCode, regionCode, phone, personName, personId);
        }
    }
}

/*
 * Runs the operator-authentication step of a customer flow: it collects the legal person's name,
 * ID card and phone, gets them verified, and then submits the step. Once the view is created,
 * initPrivacyText asks the presenter for the legal-person info, and onLegalPersonInfoLoaded uses
 * the stored name to show its first and last characters around an input for the rest. When the
 * name, ID card or phone field loses focus with all three filled, the fragment calls
 * verifyLegalPerson. A successful result stores the response code and sets legalInfoLoaded, which,
 * with the agreement checkbox, gates the next button. Navigation and error handling go to the host
 * activity through CustomerLoadView.
 */
package com.meituan.epassport.manage.customer.operator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.ScreenUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.epassport.manage.customer.CustomerLoadView;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelHelper;

import java.util.HashMap;

public class OperatorAuthFragment extends BaseFragment implements LegalPersonView {

    public TextView preButton;

    public TextView nextButton;

    public TextView surnameText;

    public TextView lastNameText;

    public EditText nameEdit;

    public CustomerFormEditText idCardEdit;

    public CustomerFormEditText phoneEdit;

    /**
     * Declared as CustomerSubmitView but built in onCreate as a CustomerOperatorPresenter; it
     * calls back into this fragment through the LegalPersonView methods.
     */
    public CustomerSubmitView presenter;

    public CustomerLoadView callback;

    /**
     * The surname label, the trimmed typed text and the last-name label joined together; it is
     * rebuilt whenever one of the three inputs loses focus.
     */
    public String fullName;

    public String idCardNumber;

    public CheckBox privacyCheckBox;

    public TextView privacyText;

    public String phoneNumber;

    public String responseCode;

    /**
     * Set to true only in onLegalPersonResult and to false in onLegalPersonInfoError; submitAuth
     * refuses to submit while it is false.
     */
    public boolean legalInfoLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CustomerLoadView, or this cast throws
        // ClassCastException at attach time.
        callback = (CustomerLoadView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it already exists when onViewCreated reaches initPrivacyText, which
        // calls the presenter.
        presenter = new CustomerOperatorPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing a hidden fragment does not run onViewCreated again, so the title is set
            // again here.
            getActivity().setTitle("运营商认证");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        // The tracking payload is nested, e.g. {type: <check type>, custom: {customer_ID: <id>}}.
        HashMap map = new HashMap<>();
        map.put("customer_ID", CustomerViewModelHelper.getCustomerId(getActivity()));
        stringObjectHashMap.put("type", CustomerViewModelHelper.getCheckType(getActivity()));
        stringObjectHashMap.put("custom", map);
        StatUtil.trackPageStartWithMap("42163124", "c_merchant_ubb2yxsy", stringObjectHashMap);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("运营商认证");
        // bindViews must run first, because initPrivacyText and bindListeners use the fields it
        // fills.
        bindViews(view);
        initPrivacyText();
        bindListeners();
    }

    public final void initPrivacyText(){
        SpannableStringBuilder protocolBuilder = new SpannableStringBuilder("我已阅读《帐号绑定手机号变更协议》并同意全部条款");
        protocolBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent databaseIntent = new Intent();
                databaseIntent.setAction(Intent.ACTION_VIEW);
                databaseIntent.setData(Uri.parse("yoda://www.merchant.example/knbview"));
                databaseIntent.putExtra("url", "https://page.merchant.example/html/1636512785696_d052f8/index.html");
                databaseIntent.setPackage(getActivity().getPackageName());
                getActivity().startActivity(databaseIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#148AFF"));
            }
        }, 4, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan would be drawn but taps on it would do
        // nothing.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(protocolBuilder);
        // The request for legal-person info is sent from here, once the agreement text is set up;
        // its result arrives in onLegalPersonInfoLoaded or onLegalPersonInfoError.
        presenter.getLegalPersonInfo(CustomerViewModelHelper.getRequestCode(getActivity2()));
    }

    public final void bindViews(View view){
        preButton = view.findViewById(R.id.pre_btn);
        nextButton = view.findViewById(R.id.next_btn);
        preButton.setTextColor(ThemeHolder.config.getThemeColor());
        // SRC_IN tints the button's background drawable with the theme color but keeps its shape.
        nextButton.getBackground().setColorFilter(ThemeHolder.config.getThemeColor(), PorterDuff.Mode.SRC_IN);
        surnameText = view.findViewById(R.id.person_surname_tv);
        lastNameText = view.findViewById(R.id.person_last_name_tv);
        nameEdit = view.findViewById(R.id.person_name_et);
        idCardEdit = view.findViewById(R.id.person_id_card_edit);
        phoneEdit = view.findViewById(R.id.person_phone_edit);
        privacyCheckBox = view.findViewById(R.id.cb_privacy_check);
        privacyText = view.findViewById(R.id.tv_privacy_check_text);
    }

    public final void bindListeners(){
        // Leaving the name field is one of the three triggers for verification, along with the ID
        // card and phone fields; focus gain is ignored.
        nameEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
               return;
            }
            String mName = surnameText.getText() + nameEdit.getText().toString().trim() + lastNameText.getText();
            // Spaces inserted by the form field are removed, e.g. "110 101" becomes "110101",
            // before verification.
            String mIdCard = idCardEdit.getText().replaceAll(" ", "");
            String mPhone = phoneEdit.getText().replace(" ", "");
            fullName = mName;
            idCardNumber = mIdCard;
            phoneNumber = mPhone;
            // Verification needs non-empty typed name text, phone and ID card; otherwise the user
            // gets a toast asking them to complete the legal-person details.
            if (!TextUtils.isEmpty(nameEdit.getText().toString().trim()) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(mIdCard)) {
                submitLegalPerson();
            } else {
                ToastUtils.showToast(getContext(), "请完善法人信息");
            }
        });
        idCardEdit.setOnEditTextFocusChangeListener(this::onIdCardFocusChange);
        phoneEdit.setOnEditTextFocusChangeListener(this::onPhoneFocusChange);
        preButton.setOnClickListener(this::onPreClick);
        nextButton.setOnClickListener(this::onNextClick);
    }

    /**
     * Handles the ID card field losing focus, with the same steps as the name field listener.
     */
    private void onIdCardFocusChange(boolean nextFocus) {
        if(nextFocus){
            return;
        }
        String mName = surnameText.getText() + nameEdit.getText().toString().trim() + lastNameText.getText();
        String mIdCard = idCardEdit.getText().replaceAll(" ", "");
        String mPhone = phoneEdit.getText().replace(" ", "");
        fullName = mName;
        idCardNumber = mIdCard;
        phoneNumber = mPhone;
        if (!TextUtils.isEmpty(nameEdit.getText().toString().trim()) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(mIdCard)) {
            submitLegalPerson();
        } else {
            ToastUtils.showToast(getContext(), "请完善法人信息");
        }
    }

    /**
     * Handles the phone field losing focus, again with the same steps.
     */
    private void onPhoneFocusChange(boolean nextFocus) {
        if(nextFocus){
            return;
        }
        String mName = surnameText.getText() + nameEdit.getText().toString().trim() + lastNameText.getText();
        String mIdCard = idCardEdit.getText().replaceAll(" ", "");
        String mPhone = phoneEdit.getText().replace(" ", "");
        fullName = mName;
        idCardNumber = mIdCard;
        phoneNumber = mPhone;
        if (!TextUtils.isEmpty(nameEdit.getText().toString().trim()) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(mIdCard)) {
            submitLegalPerson();
        } else {
            ToastUtils.showToast(getContext(), "请完善法人信息");
        }

    }

    private void onPreClick(View view) {
        if (callback != null) {
            callback.goBack();
        }
    }

    private void onNextClick(View view) {
        submitAuth();
    }

    public final void submitAuth(){
        // The agreement checkbox is checked before the verification flag, so an unchecked box
        // always gives the agreement toast.
        if(!privacyCheckBox.isChecked()){
            ToastUtils.showToast(getContext(), "请阅读《账号绑定手机号变更协议》");
            return;
        }
        if(!legalInfoLoaded){
            ToastUtils.showToast(getContext(), "法人信息有误");
        }else{
            // Sends the account id and the request and response codes kept by
            // CustomerViewModelHelper; the response code there is the one onLegalPersonResult
            // stored. The final flag is true only in the forget-password flow.
            presenter.submitCustomer(CustomerViewModelHelper.getAccountId(getActivity()),
                    CustomerViewModelHelper.getRequestCode(getActivity()),
                    CustomerViewModelHelper.getResponseCode(getActivity()),
                    CustomerViewModelHelper.getCheckType(getActivity()),
                    CustomerViewModelHelper.getWorkType(getActivity()) == AccountFindType.FORGET_PASSWORD
            );
        }
    }

    public final void submitLegalPerson() {
        presenter.verifyLegalPerson(CustomerViewModelHelper.getRequestCode(getActivity2()),
                fullName,
                idCardNumber,
                phoneNumber);
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public FragmentActivity getActivity2() {
        // Implements the LegalPersonView accessor with getActivity(), which returns null while the
        // fragment is detached.
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_operator_authentication_layout, container, false);
    }

    @Override
    public void onLegalPersonInfoLoaded(LegalPersonInfo info) {
        String name = info.getName();
        // With an empty name the name row keeps its layout state, and the user cannot type a name.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // A one-character name only shows its length in a toast and then leaves that single
        // character for the user to type.
        if (name.length() < 2) {
            ToastUtils.showToast(getContext(), "" + name.length());
        }
        // First and last characters are shown; the user types the characters in between
        surnameText.setText(String.valueOf(name.charAt(0)));
        // namesCount is how many characters the user must type, and it sets the input's width and
        // length limit.
        int namesCount = 1;
        // Two characters: the first is shown and the user types the second, so the last-name label
        // is hidden.
        if (name.length() == 2) {
            lastNameText.setVisibility(View.GONE);
            namesCount = 1;
        }
        else if (name.length() == 1) {
            surnameText.setText("");
            lastNameText.setText("");
            lastNameText.setVisibility(View.GONE);
            namesCount = 1;
        }
        else {
            // Three or more characters: for "ABCD" the labels show "A" and "D" and namesCount is
            // 2, for the middle "BC".
            lastNameText.setText(String.valueOf(name.charAt(name.length() - 1)));
            namesCount = name.length() - 2;
            lastNameText.setVisibility(View.VISIBLE);
        }
        // Below five characters, the input is 30 dp per character and limited to that many
        // characters, e.g. 2 gives 60 dp and a maximum of 2. Five or more get a fixed 150 dp and
        // no new length filter.
        if (namesCount < 5) {
            nameEdit.setWidth(ScreenUtils.dpToPx(getContext(), namesCount * 30));
            nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(namesCount)});
        }
        else {
            nameEdit.setWidth(ScreenUtils.dpToPx(getContext(), 150f));
        }
        surnameText.setVisibility(View.VISIBLE);
        nameEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLegalPersonInfoError(Throwable error) {
        // A failed info load also blocks submitAuth; only a ServerException shows its message, and
        // other errors are silent.
        legalInfoLoaded = false;
        if (error instanceof ServerException) {
            ToastUtils.showToast(getContext(), ((ServerException)error).getErrorMessage());
        }
    }

    @Override
    public void onSubmitSucceeded() {
        if(callback != null){
            callback.showFragment("CheckingFragment");
        }
    }

    @Override
    public void onSubmitFailed(Throwable error) {
        if (error instanceof ServerException) {
            // Only ServerException failures go to the host's handleError; other errors do nothing
            // here.
            if (callback != null) {
                callback.handleError(error);
            }
        }
    }

    @Override
    public void onLegalPersonCheckError(Throwable error) {
        // A failed verification hides the name row and sends the user back a step through the
        // host.
        surnameText.setVisibility(View.GONE);
        nameEdit.setVisibility(View.GONE);
        lastNameText.setVisibility(View.GONE);
        if (error instanceof ServerException) {
            ToastUtils.showToast(getContext(), ((ServerException)error).getErrorMessage());
        }
        if (callback != null) {
            callback.goBack();
        }
    }

    @Override
    public void onLegalPersonResult(LegalPersonResultInfo info) {
        responseCode = info.getResponseCode();
        // The response code goes into CustomerViewModelHelper, where submitAuth reads it, and is
        // also kept in the field.
        CustomerViewModelHelper.setResponseCode(getActivity(), responseCode);
        legalInfoLoaded = true;
    }
}

/*
 * Dialog that asks the user to edit the account fields flagged as needing change (login, merchant
 * name, contact) and submits them through AccountInfoPresenter. onCreate reads the TokenBaseModel
 * from the arguments and hashes the original values, and onViewCreated shows and pre-fills only
 * the flagged rows. After each edit, hasChanges runs again, and the confirm button is enabled only
 * while every flagged field differs from its original. Confirming validates the input and sends
 * one presenter request per flagged field; after the last success the model is updated, saved and
 * passed to callback. Skip saves the model unchanged, and the back arrow forces a logout.
 */
package com.meituan.epassport.manage;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseDialogFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.extra.KeyboardUtils;
import com.meituan.epassport.base.network.LogoutCallback;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EmojiFilter;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements SensitiveModifyView so the presenter can report progress, failures and success here,
 * and TextWatcher so a single instance listens to all three inputs.
 */
public class SensitiveModifyFragment extends BaseDialogFragment implements SensitiveModifyView, TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1537983921221020902L);
    }

    /**
     * Built in onCreate with this fragment passed in as its view.
     */
    public AccountInfoPresenter presenter;

    public TextView loginHint;
    public TextView shopHint;
    public TextView contactHint;
    public EditText accountInput;
    public EditText shopNameInput;
    public EditText contactInput;
    public LinearLayout accountWrapper;
    public LinearLayout shopWrapper;
    public LinearLayout contactWrapper;
    public SimpleActionBar actionBar;
    public Button confirmButton;
    public TextView skipButton;

    /**
     * Read from the "user" argument. onViewCreated dismisses the dialog when this model, its
     * need-change model or its account info is null, and it wires no listeners in that case.
     */
    public TokenBaseModel tokenModel;

    /**
     * Hash codes of the original login, name and contact, set in onCreate and compared by
     * hasChanges. A null or empty original gives 0, which equals "".hashCode(), so an empty input
     * matches an empty original.
     */
    public int loginHash = 0;
    public int nameHash = 0;
    public int contactHash = 0;

    /**
     * Requests sent by the last submit that have not succeeded yet.
     */
    public int pendingModifies = 0;

    /**
     * Android needs a public no-argument constructor to recreate fragments; apart from the patch
     * check, it does nothing.
     */
    public SensitiveModifyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15652751)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15652751);
            return;
        }
    }

    /**
     * Once the presenter reports success for every request of the last submit, every need-change
     * flag is cleared and the trimmed input values are written into the model. The model is then
     * saved before the callback runs, so the caller gets the updated state.
     */
    @Override
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14885415)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14885415);
            return;
        }

        // With three flagged fields, the first two successes return here (2, then 1 left), and
        // only the third one goes on. A failed request leaves the counter above zero until the
        // next submit resets it.
        if (--pendingModifies > 0) {
            return;
        }
        tokenModel.getNeedChange().setNeedChangeLogin(false);
        tokenModel.getNeedChange().setNeedChangeContact(false);
        tokenModel.getNeedChange().setNeedChangeName(false);
        tokenModel.getNeedChange().setNeedChangeRepetition(false);

        // Values are read from the inputs again and trimmed the same way submitChanges trimmed
        // them before passing them to the presenter.
        String login = accountInput.getText().toString().trim();
        String name = shopNameInput.getText().toString().trim();
        String contact = contactInput.getText().toString().trim();
        tokenModel.getBizAcct().setContact(contact);
        tokenModel.getBizAcct().setLogin(login);
        tokenModel.getBizAcct().setName(name);

        AccountManager.saveTokenBaseModel(tokenModel);

        if (callback != null) {
            callback.onResult(tokenModel);
        }
        // The last reply can come after the fragment is gone, so dismiss runs only while it is
        // still alive.
        if (isAttached()) {
            dismiss();
        }
    }

    @Override
    public void showData(Object data) {

    }

    //提交变更
    private void submitChanges(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 9863941)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 9863941);
            return;
        }

        // Each flagged field gets its own presenter request. If two or more fields are flagged,
        // two or more requests are sent, and each one can call onSuccess or onFail on its own;
        // pendingModifies counts them so that only the last success completes the change.
        if (!validateInputs()) {
            return;
        }
        // Reset before counting, so leftover counts from an earlier submit whose requests failed
        // do not delay completion. The login request also goes out when only the repetition flag
        // is set, the same as in validateInputs and hasChanges.
        pendingModifies = 0;
        if (tokenModel.getNeedChange() != null && (tokenModel.getNeedChange().isNeedChangeLogin() || tokenModel.getNeedChange().isNeedChangeRepetition())) {
            pendingModifies++;
            presenter.modifyLogin(accountInput.getText().toString().trim());
        }
        if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeName()) {
            pendingModifies++;
            presenter.modifyName(shopNameInput.getText().toString().trim());
        }
        if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeContact()) {
            pendingModifies++;
            presenter.modifyContact(contactInput.getText().toString().trim());
        }
    }

    //暂不修改
    private void onSkipClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 7525394)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 7525394);
            return;
        }

        // Saves the model as it is, with flags and values untouched, and hands it to the callback.
        // This is the same exit as a completed change, but without any presenter request.
        AccountManager.saveTokenBaseModel(tokenModel);
        if (callback != null) {
            callback.onResult(tokenModel);
        }
        if (isAttached()) {
            dismiss();
        }
    }

    //强制退出
    private void onForceLogoutClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 4904666)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 4904666);
            return;
        }

        // Logout needs the hosting activity, so nothing happens once the fragment is gone.
        if (!isAttached()) {
            return;
        }
        // Both outcomes close the dialog, but only success shows the forced-logout toast.
        // dismissAllowingStateLoss is used because the reply can come after the activity saved its
        // state, where a plain dismiss would throw.
        EPassportSdkManager.logout(getActivity(), new LogoutCallback() {
            @Override
            public void onSuccess() {
                if (!isAttached()) {
                    return;
                }
                ToastUtils.showToastSafely(getContext(), I18nUtils.translate("ep_sdk_this_account_has_been_forced_to_log_out", PhoneStringUtils.getString(R.string.epassport_error_force_logout)));
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(String err) {
                if (!isAttached()) {
                    return;
                }
                dismissAllowingStateLoss();
            }
        });
    }

    public final boolean hasChanges() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4273791)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4273791);
        }

        // Starts true and is ANDed with one test per flagged field, so it ends true only if every
        // flagged field differs from its original; with no flagged field it stays true. Example:
        // with login and name flagged and only the login edited, the result is true & true & false
        // = false.
        boolean res = true;
        // Strings are compared by hash code. Current text is trimmed before hashing, and a null
        // Editable counts as 0, like an empty original.
        int currentLoginHash = accountInput.getText() == null ? 0 : accountInput.getText().toString().trim().hashCode();
        int currentNameHash = shopNameInput.getText() == null ? 0 : shopNameInput.getText().toString().trim().hashCode();
        int currentContactHash = contactInput.getText() == null ? 0 : contactInput.getText().toString().trim().hashCode();
        Drawable bg = ContextCompat.getDrawable(getContext(), com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_sensetive_modify_item_bg));
        Drawable bgSuccess = ContextCompat.getDrawable(getContext(), com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_sensetive_modify_item_bg_success));

        if (tokenModel.getNeedChange() != null && (tokenModel.getNeedChange().isNeedChangeLogin() || tokenModel.getNeedChange().isNeedChangeRepetition())) {
            res = res & (currentLoginHash != loginHash);
            // Besides feeding the result, each flagged row shows its hint and plain background
            // while it still equals the original, and switches to the success background once it
            // differs. Calling this therefore also updates the UI.
            loginHint.setVisibility(currentLoginHash == loginHash ? View.VISIBLE : View.GONE);
            ViewUtils.setBackground((View) accountInput.getParent(), currentLoginHash == loginHash ? bg : bgSuccess);
        }
        if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeName()) {
            res = res & (currentNameHash != nameHash);
            shopHint.setVisibility(currentNameHash == nameHash ? View.VISIBLE : View.GONE);
            ViewUtils.setBackground((View) shopNameInput.getParent(), currentNameHash == nameHash ? bg : bgSuccess);

        }
        if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeContact()) {
            res = res & (contactHash != currentContactHash);
            contactHint.setVisibility(currentContactHash == contactHash ? View.VISIBLE : View.GONE);
            ViewUtils.setBackground((View) contactInput.getParent(), currentContactHash == contactHash ? bg : bgSuccess);

        }
        return res;
    }

    /**
     * Checks flagged fields in the order login, name, contact, and stops at the first problem,
     * which it reports through onFail. For example, an empty login and an empty name show only the
     * login message. Each trimmed value must be non-empty and must pass EmojiFilter.isBmpOnly.
     */
    public final boolean validateInputs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9428486)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9428486);
        }

        if (tokenModel.getNeedChange() != null && (tokenModel.getNeedChange().isNeedChangeLogin() || tokenModel.getNeedChange().isNeedChangeRepetition())) {
            String login = accountInput.getText() == null ? "" : accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(login)) {
                onFail(I18nUtils.translate("ep_sdk_please_enter_login_name_v2", PhoneStringUtils.getString(R.string.epassport_sub_account_login_hint2)));
                return false;
            }
            if (!EmojiFilter.isBmpOnly(login)) {
                onFail(I18nUtils.translate("ep_sdk_login_name_contains_illegal_characters", PhoneStringUtils.getString(R.string.epassport_login_failed_account_error)));
                return false;
            }
        }
        if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeName()) {
            String name = shopNameInput.getText() == null ? "" : shopNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                onFail(I18nUtils.translate("ep_sdk_please_enter_merchant_name_v2", PhoneStringUtils.getString(R.string.epassport_input_merchant_name)));
                return false;
            }
            if (!EmojiFilter.isBmpOnly(name)) {
                onFail(I18nUtils.translate("ep_sdk_merchant_name_contains_illegal_characters", PhoneStringUtils.getString(R.string.epassport_error_merchant_name)));
                return false;
            }
        }
        if (tokenModel.getNeedChange() != null && tokenModel.getNeedChange().isNeedChangeContact()) {
            String contact = contactInput.getText() == null ? "" : contactInput.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                onFail(I18nUtils.translate("ep_sdk_please_enter_contact_information_v2", PhoneStringUtils.getString(R.string.epassport_input_contact)));
                return false;
            }
            if (!EmojiFilter.isBmpOnly(contact)) {
                onFail(I18nUtils.translate("ep_sdk_contact_person_contains_illegal_characters", PhoneStringUtils.getString(R.string.epassport_error_contact)));
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isAttached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 716469)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 716469);
        }

        // Liveness check used before dismissing from asynchronous replies; the rule itself is
        // KeyboardUtils.isAlive.
        return KeyboardUtils.isAlive(this);
    }

    @Override
    public void onFail(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 14987525)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 14987525);
            return;
        }

        // Shows the message anchored to the action bar. It serves both local validation and
        // presenter failures, and it leaves pendingModifies unchanged.
        ToastUtils.showToastWithViewSafely(getContext(), error, actionBar);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 12677397)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 12677397);
            return;
        }

        // Runs after any edit in the three inputs.
        if (hasChanges()) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14420014)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14420014);
            return;
        }

        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Resize mode shrinks the dialog window when the soft keyboard opens, so the keyboard
            // does not cover the inputs and buttons.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10997236)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10997236);
            return;
        }

        super.onCreate(savedInstanceState);
        presenter = new AccountInfoPresenter(this);
        // The arguments bundle must be set by whoever shows this dialog. A missing "user" entry
        // leaves tokenModel null, which onViewCreated turns into an immediate dismiss.
        tokenModel = (TokenBaseModel) getArguments().get("user");

        if (tokenModel != null && tokenModel.getBizAcct() != null) {
            AccountInfo accountInfo = tokenModel.getBizAcct();
            // Originals are hashed once, before any edit, and serve as the fixed baseline for
            // hasChanges.
            this.loginHash = TextUtils.isEmpty(accountInfo.getLogin()) ? 0 : accountInfo.getLogin().hashCode();
            this.nameHash = TextUtils.isEmpty(accountInfo.getName()) ? 0 : accountInfo.getName().hashCode();
            this.contactHash = TextUtils.isEmpty(accountInfo.getContact()) ? 0 : accountInfo.getContact().hashCode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 11333374)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 11333374);
        }


        // ColorDrawable(0) is fully transparent, so only the layout's own backgrounds show. The
        // layout is inflated with no parent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_fragment_sensetive_modify), null);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12210402)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12210402);
            return;
        }

        super.onDestroy();
        // presenter stays null only if onCreate's body did not run.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 16316054)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 16316054);
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // The views below need all three parts. dismissAllowingStateLoss avoids a throw if the
        // state was already saved.
        if (tokenModel == null || tokenModel.getNeedChange() == null || tokenModel.getBizAcct() == null) {
            dismissAllowingStateLoss();
            return;
        }

        actionBar = (SimpleActionBar) view.findViewById(R.id.weak_action_bar);
        actionBar.setTitle(I18nUtils.translate("ep_sdk_modifying_sensitive_information", PhoneStringUtils.getString(R.string.epassport_title_sensetive_modify)));

        accountWrapper = (LinearLayout) view.findViewById(R.id.lv_account_wrapper);
        loginHint = (TextView) view.findViewById(R.id.tv_hint_login);
        loginHint.setText(I18nUtils.translate("ep_sdk_login_name_contains_sensitive_information", PhoneStringUtils.getString(R.string.epassport_sensetive_account)));

        shopWrapper = (LinearLayout) view.findViewById(R.id.lv_shop_wrapper);
        shopHint = (TextView) view.findViewById(R.id.tv_hint_shopname);
        shopHint.setText(I18nUtils.translate("ep_sdk_the_merchant_name_contains_sensitive_information_please_modify_it", PhoneStringUtils.getString(R.string.epassport_sensetive_shopname)));

        contactWrapper = (LinearLayout) view.findViewById(R.id.lv_contact_wrapper);
        contactHint = (TextView) view.findViewById(R.id.tv_hint_contact);
        contactHint.setText(I18nUtils.translate("ep_sdk_the_contact_person_has_sensitive_information_please_modify_it", PhoneStringUtils.getString(R.string.epassport_sensetive_contact)));


        final TextView label1 = (TextView) view.findViewById(R.id.tv_account);
        label1.setText(I18nUtils.translate("ep_sdk_login_name", PhoneStringUtils.getString(R.string.epassport_str_loginname)));
        final TextView label2 = (TextView) view.findViewById(R.id.tv_shopname);
        label2.setText(I18nUtils.translate("ep_sdk_merchant_namej23", PhoneStringUtils.getString(R.string.epassport_str_shopname)));
        final TextView label3 = (TextView) view.findViewById(R.id.tv_contact);
        label3.setText(I18nUtils.translate("ep_sdk_contact_person", PhoneStringUtils.getString(R.string.epassport_str_contcat)));

        accountInput = (EditText) view.findViewById(R.id.et_account);
        contactInput = (EditText) view.findViewById(R.id.et_contact);
        shopNameInput = (EditText) view.findViewById(R.id.et_shopname);

        NeedChangeModel changeModel = tokenModel.getNeedChange();
        // The login row shows for either the login flag or the repetition flag. A hidden row's
        // field is never validated, compared or sent, because the same flags guard those steps.
        accountWrapper.setVisibility(changeModel.isNeedChangeLogin() || changeModel.isNeedChangeRepetition() ? View.VISIBLE : View.GONE);
        shopWrapper.setVisibility(changeModel.isNeedChangeName() ? View.VISIBLE : View.GONE);
        contactWrapper.setVisibility(changeModel.isNeedChangeContact() ? View.VISIBLE : View.GONE);

        AccountInfo info = tokenModel.getBizAcct();
        shopNameInput.setText(info.getName() == null ? "" : info.getName());
        accountInput.setText(info.getLogin() == null ? "" : info.getLogin());
        contactInput.setText(info.getContact() == null ? "" : info.getContact());
        // Puts the cursor at the end of the pre-filled text; a null value uses 0 to match the
        // empty text set above.
        shopNameInput.setSelection(info.getName() == null ? 0 : info.getName().length());
        accountInput.setSelection(info.getLogin() == null ? 0 : info.getLogin().length());
        contactInput.setSelection(info.getContact() == null ? 0 : info.getContact().length());

        confirmButton = (Button) view.findViewById(R.id.btn_modify);
        confirmButton.setText(I18nUtils.translate("ep_sdk_confirm_modifications", PhoneStringUtils.getString(R.string.epassport_sensetive_btn_modify)));
        confirmButton.setOnClickListener(this::submitChanges);

        skipButton = (TextView) view.findViewById(R.id.skipBtn);
        skipButton.setText(I18nUtils.translate("ep_sdk_not_modify_temporarily", "暂不修改"));
        skipButton.setOnClickListener(v -> onSkipClick(v));
        // Skip shows only when the repetition flag is set and the login flag is not. If login is
        // true, skip is GONE whatever repetition is; login false with repetition true gives
        // VISIBLE; both false gives GONE.
        skipButton.setVisibility(changeModel.isNeedChangeLogin() ? View.GONE : changeModel.isNeedChangeRepetition() ? View.VISIBLE : View.GONE);

        actionBar.setupBackButton();
        // The back arrow does not simply close the dialog; it forces a logout.
        actionBar.setLeftClickListener(v -> onForceLogoutClick(v));

        // Listeners are attached last, after confirmButton is found and the inputs are filled. The
        // setText calls above therefore do not trigger afterTextChanged, and the button keeps its
        // layout state until the first edit.
        shopNameInput.addTextChangedListener(this);
        contactInput.addTextChangedListener(this);
        accountInput.addTextChangedListener(this);
    }

    /**
     * The presenter's progress calls map onto the base dialog's loading indicator, here and in
     * showProgress.
     */
    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16758623)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16758623);
            return;
        }

        hideLoading();
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 877649)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 877649);
            return;
        }

        showLoading();
    }
}

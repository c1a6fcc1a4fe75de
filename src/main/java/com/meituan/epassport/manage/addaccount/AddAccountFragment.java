/*
 * Screen for adding another account by logging in with an account name and password. onCreate
 * builds an AddAccountPresenterImpl around the fragment. onViewCreated wires the inputs, a
 * show/hide password toggle and the submit button, and a click hands the typed text to the
 * presenter. The presenter reports back through onAddAccountSuccess and onAddAccountError, where
 * the login callback from CallbackRegistry gets the first chance to handle the token or error
 * before the fragment falls back to a toast. onDestroy passes on to the presenter so its pending
 * requests are dropped.
 */
package com.meituan.epassport.manage.addaccount;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.ScreenUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.plugins.CallbackRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddAccountFragment extends BaseFragment implements AddAccountView {
    static {
        PaladinFacade.recordId(9212331899066325879L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate, so it exists before onViewCreated wires the submit button to it.
     */
    public AddAccountPresenter presenter;
    public SimpleActionBar actionBar;
    public EPassportFormEditText accountInput;
    /**
     * Both inputs are assigned in initViews and stay null until the view has been created.
     */
    public EPassportFormEditText passwordInput;

    private void togglePasswordVisibility(CompoundButton compoundButton, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1025529)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1025529);
            return;
        }
        // When checked, HideReturnsTransformationMethod shows the text in plain form; when
        // unchecked, PasswordTransformationMethod masks it. The null checks turn the call into a
        // no-op when the input or its EditText is missing.
        EPassportFormEditText input = passwordInput;
        if (input != null) {
            EditText et = input.getEditText();
            if (et != null) {
                if (isChecked) {
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Changing the transformation method redraws the text, and setting the selection
                // to et.length() puts the cursor back at the end of the password.
                et.setSelection(et.length());
            }
        }

    }

    @Override
    public void onAddAccountSuccess(TokenBaseModel loginAccountModel) {
        if (PatchProxy.isSupport(new Object[]{loginAccountModel}, this, changeQuickRedirect, 8489392)) {
            PatchProxy.accessDispatch(new Object[]{loginAccountModel}, this, changeQuickRedirect, 8489392);
            return;
        }
        // The login callback sees the new token first. Only if it returns false does the fragment
        // show the success toast and close its activity, so a callback that returns true owns
        // whatever happens next.
        boolean handled = CallbackRegistry.getLoginCallback().handleLoginToken(this.getActivity(), loginAccountModel);
        if (!handled) {
            this.showToastMessage("账号添加成功");
            this.getActivity().finish();
        }

    }

    @Override
    public void onAddAccountError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 1677769)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 1677769);
            return;
        }
        boolean handlerError;
        // Only a ServerException goes to the callback or to a toast with its server-supplied
        // message; any other throwable is not handled here.
        if (throwable instanceof ServerException) {
            handlerError = CallbackRegistry.getLoginCallback().handleLoginError(this.getActivity(), throwable);
            if (!handlerError) {
                this.showToastMessage(((ServerException) throwable).getErrorMessage());
            }
        }

    }

    public final View createPasswordToggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6215021)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6215021);
        }
        // Builds a 24dp square CheckBox. ColorDrawable(0) is fully transparent, so the box itself
        // is invisible and only the background drawable shows the checked state.
        CheckBox toggle = new CheckBox(this.getContext());
        int magicHeightAndWidth = ScreenUtils.dpToPx(this.getContext(), 24.0F);
        android.view.ViewGroup.LayoutParams layout = new android.view.ViewGroup.LayoutParams(magicHeightAndWidth, magicHeightAndWidth);
        toggle.setLayoutParams(layout);
        toggle.setButtonDrawable(new ColorDrawable(0));
        toggle.setBackgroundResource(PaladinFacade.recordResult(R.drawable.epassport_login_password_img_bg));
        toggle.setOnCheckedChangeListener((compoundButton, passwordVisibility) -> {
            this.togglePasswordVisibility(compoundButton, passwordVisibility);
        });
        // Starts unchecked to match the masked password that initViews sets; the box is already
        // unchecked, so the listener does not fire here.
        toggle.setChecked(false);
        return toggle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4261019)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4261019);
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter keeps this fragment as its view and calls back into it with login results.
        this.presenter = new AddAccountPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5043965)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5043965);
            return;
        }
        super.onDestroy();
        // Clears the presenter's subscriptions so pending requests stop delivering results to this
        // fragment.
        this.presenter.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 9445539)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 9445539);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.initViews(view);
    }

    public final void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 5925480)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 5925480);
            return;
        }
        this.actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        this.accountInput = (EPassportFormEditText) view.findViewById(R.id.pfet_input_account);
        this.passwordInput = (EPassportFormEditText) view.findViewById(R.id.pfet_input_password);
        // The toggle is added as the password field's right-side view, then masking is applied
        // explicitly so the field starts hidden whatever the layout sets.
        this.passwordInput.addRightView(this.createPasswordToggle());
        this.passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.actionBar.setupBackButton();
        Button loginBtn = (Button) view.findViewById(R.id.account_login_btn);
        loginBtn.setOnClickListener((v) -> onSubmitClick(v));
        // Registers the login button with StateRxFactory as a view driven by both EditTexts.
        StateRxFactory.create().addObservable(this.accountInput.getEditText()).addObservable(this.passwordInput.getEditText()).addView(loginBtn);
    }

    private void onSubmitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3268865)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3268865);
            return;
        }
        // The text goes to the presenter as typed, with no trimming or checks here.
        presenter.login(accountInput.getText(), passwordInput.getText());
    }

    public static AddAccountFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6322262)) {
            return (AddAccountFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6322262);
        }
        // Takes no arguments, so the fragment needs nothing from its host in order to start.
        return new AddAccountFragment();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15808845)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15808845);
            return;
        }
        // Both loading methods map onto BaseFragment's setLoadingVisible.
        this.setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9255434)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9255434);
            return;
        }
        this.setLoadingVisible(false);
    }

    @Override
    public FragmentActivity getActivity2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10097726)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10097726);
        }
        // Gives the presenter the host activity, which it passes to YodaVerifier when login fails.
        return this.getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 6271436)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 6271436);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.epassport_fragment_add_account), container, false);
    }
}

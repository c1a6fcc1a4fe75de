/*
 * Second step of scan-to-login: shows confirm and cancel buttons and sends the user's choice to
 * the server through a ScanConfirmLoginPresenter. onCreate runs in a fixed order: it builds the
 * presenter, then the views, then reads the two ids from the launching intent, then makes a
 * progress dialog. A click becomes a status code, which goes with the session token and both ids
 * to confirmScanLogin. The presenter answers on the main thread through onLoginSuccess or
 * showError. The loginPending flag links the cancel handler to showError and decides whether a
 * failure closes the screen.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportScanConfirmLoginActivity extends FragmentActivity implements ScanConfirmLoginView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView confirmButton;
    public TextView cancelButton;
    public ScanConfirmLoginPresenter presenter;
    /**
     * Set only by a cancel click. When true, the next showError closes the screen, and success
     * clears it. A confirm click leaves it false, so a failed confirm keeps the screen open for
     * another try.
     */
    public boolean loginPending = false;
    public ProgressDialog progressDialog;
    /**
     * Both ids come from the intent extras "unique_id" and "uuid". They stay null when the intent
     * or an extra is missing.
     */
    public String uniqueId;
    public String uuid;

    static {
        PaladinFacade.recordId(7993709995899402844L);
    }

    public EPassportScanConfirmLoginActivity() {
        // When the patch dispatcher reports support for a call, it handles the call instead. The
        // same guard opens every method below, and where an early return follows, the method's own
        // body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1836972)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1836972);
        }
    }


    @Override
    public FragmentActivity getActivity2() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9027773)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9027773);
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter is created before the views exist. It keeps this activity as its view and
        // rejects a null one.
        presenter = new ScanConfirmLoginPresenterImpl(this);
        setContentView(PaladinFacade.recordResult(R.layout.epassport_scan_confirm_activity_layout));
        initViews();
        readIntentExtras();
        initProgressDialog();
    }

    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9090313)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9090313);
            return;
        }
        cancelButton = findViewById(R.id.cancel_btn);
        confirmButton = findViewById(R.id.confirm_btn);
        // A theme value of 0 means no custom background, so the layout's own background stays.
        if (ThemeHolder.config.getConfirmButtonBackground() != 0) {
            confirmButton.setBackgroundResource(ThemeHolder.config.getConfirmButtonBackground());
        }
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 16668745)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 16668745);
            return;
        }
        // Cancel sends status 2 and only afterwards marks the request pending. The reply is
        // delivered on the main thread later, so the flag is already set when showError runs.
        submitScanResult(2);
        loginPending = true;
    }

    private void onConfirmClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12097155)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12097155);
            return;
        }
        // Confirm sends status 1 and leaves loginPending unchanged.
        submitScanResult(1);
    }

    public final void submitScanResult(int scanResult) {
        if (PatchProxy.isSupport(new Object[]{scanResult}, this, changeQuickRedirect, 3079407)) {
            PatchProxy.accessDispatch(new Object[]{scanResult}, this, changeQuickRedirect, 3079407);
            return;
        }
        // Without a presenter the click sends nothing and the screen stays as it is.
        if (presenter == null) {
            return;
        }
        // The current token from the SDK manager and both ids from the intent go with the status.
        // The ids can be null here.
        presenter.confirmScanLogin(EPassportSdkManager.getToken(), scanResult, uniqueId, uuid);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14020283)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14020283);
            return;
        }
        super.onDestroy();
        // Unsubscribes the presenter's pending request so a late reply does not reach a destroyed
        // activity.
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12374450)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12374450);
            return;
        }
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void showError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 8026229)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 8026229);
            return;
        }
        // Only a ServerException shows its message; other errors show nothing here.
        if (t instanceof ServerException) {
            ServerException serverException = (ServerException) t;
            ToastUtils.showToastSafely(this, serverException.errorMessage);
        }

        // A failed cancel request still closes the screen and resets the flag, while a failed
        // confirm leaves it open.
        if (loginPending) {
            loginPending = false;
            finish();
        }
    }

    @Override
    public void onLoginSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11262126)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11262126);
            return;
        }
        // Success closes the screen whether the user confirmed or cancelled.
        loginPending = false;
        finish();
    }

    public final void initProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 978813)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 978813);
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // The dialog can be dismissed with back but not by a touch outside it.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(this.getString(R.string.epassport_dialog_loading));
    }

    public final void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10711544)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10711544);
            return;
        }
        Intent intent = getIntent();
        // Without an intent both ids stay null.
        if (intent == null) {
            return;
        }
        uniqueId = intent.getStringExtra("unique_id");
        uuid = intent.getStringExtra("uuid");
    }
}

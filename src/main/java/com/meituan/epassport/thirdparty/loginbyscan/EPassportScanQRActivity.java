/*
 * First step of scan-to-login: a full-screen camera scanner parses decoded text as JSON into an
 * APPScanCodeBean and sends its two ids, with the session token, to the server through a
 * ScanLoginPresenter. The decode callback, the presenter's replies and restartScan form a loop.
 * Empty, null or rejected results go back to scanning, while text that Gson cannot parse shows a
 * toast and closes the screen. On success, the ids kept in fields are handed on as intent extras
 * to EPassportScanConfirmLoginActivity, and this screen finishes. The presenter drives the
 * progress dialog through showLoading and hideLoading.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.rentenia.android.sellermp.R;
import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.edfu.mbar.view.ScanBaseActivity;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.thirdparty.model.APPScanCodeBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportScanQRActivity extends ScanBaseActivity implements ScanLoginView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ScanLoginPresenter presenter;
    public ProgressDialog progressDialog;
    /**
     * Kept from the last parsed code so navigateToConfirmLogin can forward them after the request
     * returns.
     */
    public String uuid;
    public String uniqueId;

    static {
        PaladinFacade.recordId(5925986324475856250L);
    }

    @Override
    public FragmentActivity getActivity2() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4444741)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4444741);
            return;
        }

        setScanConfig(new ScanConfig.ScanConfigBuilder().token("YOUR_SCAN_TOKEN").build());
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The presenter exists only after super.onCreate, which is why onDecodeResult and the
        // lifecycle methods check it for null.
        presenter = new ScanLoginPresenterImpl(this);
        initProgressDialog();
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 949620)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 949620);
            return;
        }
        // Checking isShowing lets hideLoading and showLoading be called repeatedly without a
        // second dismiss or show. Both rely on the dialog created in onCreate.
        if (!progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3075687)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3075687);
            return;
        }
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11076085)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11076085);
            return;
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5761416)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5761416);
            return;
        }
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDecodeResult(DecodeResult res) {
        if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, 1170630)) {
            PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, 1170630);
            return;
        }
        // A missing result or empty text is not an error; scanning simply resumes.
        if (res == null || TextUtils.isEmpty(res.getText())) {
            restartScan();
            return;
        }
        Gson gson = new Gson();
        APPScanCodeBean appScanCodeBean;

        try {
            // Text that is not JSON fitting the bean makes Gson throw. That ends scanning with the
            // invalid-code toast instead of retrying.
            appScanCodeBean = gson.fromJson(res.getText(), APPScanCodeBean.class);
        } catch (Exception e) {
            showInvalidQrCode(res.getText());
            return;
        }

        // Gson returns null for input such as the JSON literal null. That case, or a missing
        // presenter, restarts scanning.
        if (appScanCodeBean == null || presenter == null) {
            restartScan();
        } else {
            // Both ids are stored before the request so the success path can pass them on. They
            // are null if the JSON lacked those fields.
            uniqueId = appScanCodeBean.getUniqueId();
            uuid = appScanCodeBean.getUuid();
            presenter.requestLogin(EPassportSdkManager.getToken(), uniqueId, uuid);
        }
    }

    @Override
    public void navigateToConfirmLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9240667)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9240667);
            return;
        }
        // These extra keys must match the ones read by the confirm activity's readIntentExtras.
        Intent intent = new Intent(this, EPassportScanConfirmLoginActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("uuid", uuid);
        startActivity(intent);
        // Finishing removes the scanner from the back stack, so pressing back on the confirm
        // screen does not reopen the camera.
        finish();
    }

    @Override
    public void onLoginError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 10511542)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 10511542);
            return;
        }
        if (t instanceof ServerException) {
            ServerException serverException = (ServerException) t;
            // Only server code 12001 shows its message. For example, code 12001 toasts
            // errorMessage and then rescans, while any other code or a non-server error rescans
            // silently.
            if (serverException.code == 12001) {
                ToastUtils.showToastSafely(this, serverException.errorMessage);
            }
        }

        restartScan();
    }

    public final void initProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10611183)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10611183);
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(this.getString(R.string.epassport_dialog_loading));
    }

    public void showInvalidQrCode(String qrCode) {
        if (PatchProxy.isSupport(new Object[]{qrCode}, this, changeQuickRedirect, 1284008)) {
            PatchProxy.accessDispatch(new Object[]{qrCode}, this, changeQuickRedirect, 1284008);
            return;
        }
        // The fixed message is shown and the screen closes, so scanning does not resume after an
        // unparseable code.
        ToastUtils.showToast(this, "\u65e0\u6548\u4e8c\u7ef4\u7801\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf");
        finish();
    }
}

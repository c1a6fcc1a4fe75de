/*
 * Drives one step of an account-finding flow, in which the merchant verifies an electronic
 * business license through a mini program. Tapping next asks the presenter to launch
 * authorization. A server error with code 2029 that carries QR code data makes the fragment store
 * the code's sequence, mark it ready and open the mini program. On every later resume, the stored
 * sequence is sent back to the presenter for a status check. Other server errors either toast
 * their message, offer an authorization dialog (code 2051) or step back in the host's flow (code
 * 2002). The host activity must implement AccountListView, which receives the back-step calls.
 */
package com.meituan.epassport.manage.customerv2.verification.telicense;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.ElicenseQrCode;
import com.meituan.epassport.base.thirdparty.miniprogram.MiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.MiniProgramProxy;
import com.meituan.epassport.base.thirdparty.miniprogram.MiniProgramView;
import com.meituan.epassport.base.ui.basedialog.BaseDialog;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customerv2.AccountListView;
import com.meituan.epassport.manage.customerv2.CustomerTracker;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

public class LicenseVerificationFragment extends BaseFragment implements LicenseVerificationView, MiniProgramView {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6456296954433962755L);
    }
    /**
     * Host activity, cast in onAttach. The back button and the code 2002 path report onBackStep to
     * it, and both skip the call when it is null.
     */
    public AccountListView listener;
    public LicenseVerificationPresenter presenter;
    public MiniProgramPresenter miniProgramPresenter;
    public TextView preButton;
    public TextView nextButton;
    public BaseDialog dialog;
    /**
     * Sequence of the most recent QR code handed to the mini program. It is set in onQrCodeError
     * and reused for status checks, the dialog's recheck and refreshes.
     */
    public String sequence;
    /**
     * True only between a launch of the mini program and the next refresh or QR code error, so
     * onResume knows a status check is worthwhile.
     */
    public boolean qrCodeReady;

    public LicenseVerificationFragment() {
        // Each method starts with this check: when PatchProxy reports support for the given id,
        // accessDispatch runs in place of the body that follows.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15585280)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15585280);
        } else {
            // No QR code has been issued when the fragment is built, so resumes before the first
            // launch do no status check.
            this.qrCodeReady = false;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, 11512809)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, 11512809);
        }
        return layoutInflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.customer_find_account_verification_license_layout), viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, 9579744)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, 9579744);
            return;
        }
        super.onViewCreated(view, bundle);
        bindViews(view);
        bindClickListeners();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4195630)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4195630);
            return;
        }
        super.onAttach(context);
        // A host that does not implement AccountListView makes this cast throw ClassCastException
        // during attach.
        this.listener = (AccountListView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 7123311)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 7123311);
            return;
        }
        super.onCreate(bundle);
        // Both presenters take this fragment as their view. They are created only here, so
        // onDestroy and the click and resume paths rely on onCreate having run first.
        this.presenter = new ELicensePresenter(this);
        this.miniProgramPresenter = new MiniProgramProxy(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8346312)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8346312);
            return;
        }
        super.onDestroy();
        // Releases the mini program presenter together with the fragment.
        this.miniProgramPresenter.onDestroy();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11296835)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11296835);
            return;
        }
        super.onResume();
        // Only query the status once a QR code sequence has been handed to the mini program
        if (!TextUtils.isEmpty(this.sequence) && this.qrCodeReady) {
            this.presenter.checkQrCodeStatus(this.sequence);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6326935)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6326935);
            return;
        }
        super.onStart();
        // Logs a page view every time the fragment starts, not only the first time.
        CustomerTracker.trackView(getActivity2(), "c_merchant_040rjogi", "c_merchant_040rjogi", "b_merchant_d9iijej7_mv");
    }

    public final void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 8005962)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 8005962);
            return;
        }
        // The click bindings read these two fields, which is why onViewCreated calls bindViews
        // before bindClickListeners.
        this.preButton = (TextView) view.findViewById(R.id.pre_btn);
        this.nextButton = (TextView) view.findViewById(R.id.next_btn);
    }

    public final void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4068460)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4068460);
            return;
        }
        // throttleFirst passes only the first click in each one-second window. For example, taps
        // at 0.0 s and 0.4 s give one handler call, and a tap at 1.2 s gives another.
        RxView.clicks(this.preButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> onPreClick(v));
        RxView.clicks(this.nextButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> onNextClick(v));
    }

    private void onPreClick(Void voidR) {
        if (PatchProxy.isSupport(new Object[]{voidR}, this, changeQuickRedirect, 12241930)) {
            PatchProxy.accessDispatch(new Object[]{voidR}, this, changeQuickRedirect, 12241930);
        } else if (this.listener != null) {
            this.listener.onBackStep();
        }
    }

    private void onNextClick(Void voidR) {
        if (PatchProxy.isSupport(new Object[]{voidR}, this, changeQuickRedirect, 16337369)) {
            PatchProxy.accessDispatch(new Object[]{voidR}, this, changeQuickRedirect, 16337369);
            return;
        }
        // Account id and find category come from the host activity through the view-model helper.
        // The outcome returns through the view callbacks further down.
        this.presenter.launchAuthorization(FindAccountViewModelHelper.getAccountId(getActivity2()), FindAccountViewModelHelper.getFindCategory(getActivity2()));
        CustomerTracker.trackClick(getActivity2(), "42252051", "c_merchant_040rjogi", "b_merchant_3vm40atx_mc");
    }

    @Override
    public void onError2(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 868920)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 868920);
        } else if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            // Code 2002 moves the host back one step and pops this fragment off the back stack,
            // but only while a listener is attached. Every other server code shows its message as
            // a toast. A throwable that is not a ServerException is ignored here and in the two
            // handlers below.
            if (serverException.getCode() == 2002) {
                if (this.listener != null) {
                    this.listener.onBackStep();
                    getFragmentManager().popBackStack();
                }
            } else {
                ToastUtils.showToast(getContext(), serverException.getErrorMessage());
            }
        }
    }

    @Override
    public void onLicenseNotAuthorized(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 8949907)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 8949907);
        } else if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            // Code 2051 opens a three-button dialog saying the license information was not
            // obtained and asking the user to authorize it. Any other server code only toasts its
            // message.
            if (serverException.getCode() == 2051) {
                if (this.dialog != null) {
                    // A dialog still left from an earlier 2051 is dismissed and cleared first, so
                    // a repeated error does not stack dialogs.
                    this.dialog.dismissAllowingStateLoss();
                    this.dialog = null;
                }
                this.dialog = new BaseDialog.Builder2<>().setTitle("未获取电子营业执照信息").setMessage("请确认电子营业执照是否已授权，如未授权，请先进行授权操作").setButtonStyle(1).addButton("取消", 0, new BaseDialog.ClickCallback() {

                    // The cancel button runs no action of its own.
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                    }
                }).addButton("我已授权", 0, new BaseDialog.ClickCallback() {

                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        LicenseVerificationFragment.this.presenter.checkQrCodeStatus(LicenseVerificationFragment.this.sequence);
                    }
                }).addButton("去授权", 1, new BaseDialog.ClickCallback() {

                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        // "Go authorize" repeats the next-button path, including its click
                        // tracking.
                        LicenseVerificationFragment.this.presenter.launchAuthorization(FindAccountViewModelHelper.getAccountId(LicenseVerificationFragment.this.getActivity2()), FindAccountViewModelHelper.getFindCategory(LicenseVerificationFragment.this.getActivity2()));
                        CustomerTracker.trackClick(LicenseVerificationFragment.this.getActivity2(), "42252051", "c_merchant_040rjogi", "b_merchant_3vm40atx_mc");
                    }
                }).build();
                this.dialog.show(getActivity2());
                return;
            }
            ToastUtils.showToast(getContext(), serverException.getErrorMessage());
        }
    }

    @Override
    public void onQrCodeError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 9526477)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 9526477);
        } else if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            // Code 2029 is the path that carries QR code data in the error payload. With data, the
            // mini program opens. Without it, the message is toasted and readiness is cleared, the
            // same as for any other code.
            if (serverException.getCode() == 2029) {
                ElicenseQrCode elicenseQrCode = serverException.getData().getElicenseQrCode();
                if (elicenseQrCode != null) {
                    // Sequence and readiness are stored before the launch, so the resume after
                    // returning from the mini program checks this code's status.
                    this.sequence = elicenseQrCode.getSequence();
                    this.qrCodeReady = true;
                    this.miniProgramPresenter.launchMiniProgram(elicenseQrCode.getMiniProgramId(), elicenseQrCode.getQrCodeStr(), 0);
                    return;
                }
                ToastUtils.showToast(getContext(), serverException.getErrorMessage());
                this.qrCodeReady = false;
                return;
            }
            ToastUtils.showToast(getContext(), serverException.getErrorMessage());
            this.qrCodeReady = false;
        }
    }

    @Override
    public void onRefreshQrCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9734070)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9734070);
            return;
        }
        // Readiness is cleared before a new code is requested, so a resume while the refresh is
        // pending does no status check. The old sequence is still passed along to the presenter.
        this.qrCodeReady = false;
        this.presenter.refreshQrCode(FindAccountViewModelHelper.getAccountId(getActivity2()), FindAccountViewModelHelper.getFindCategory(getActivity2()), this.sequence);
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8177950)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8177950);
        } else {
            setLoadingVisible(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9814006)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9814006);
        } else {
            setLoadingVisible(false);
        }
    }

    @Override
    public FragmentActivity getActivity2() {
        // Returns getActivity, which is null while the fragment is not attached. The helper and
        // tracking calls that use it therefore depend on the fragment being attached.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 365243) ? (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 365243) : getActivity();
    }
}

/*
 * Drives the face-verification step of account recovery, sitting between a
 * FaceVerificationNavigator and the request sender it creates for itself. submitVerification
 * remembers the legal person's name and ID number and sends them. When that request or
 * loadVerifyState fails with server code 2031, showError opens a YodaConfirm check with the
 * exception's request code, and a successful check resubmits the remembered fields with the
 * returned codes. Loading calls and the activity are forwarded to the navigator, and the account
 * id and category are read from that activity for each request.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customerv2.CustomerTracker;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceVerifyPresenterImpl implements FaceVerificationErrorView {

  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(3133932899643122983L);
  }

  public VerificationSubmitter model;
  public FaceVerificationNavigator view;
  /**
   * Set only by submitVerification and reused when the face check answers; both stay null if only
   * loadVerifyState has run.
   */
  public String legalPersonName;
  public String legalPersonIDNumber;

  public FaceVerifyPresenterImpl(FaceVerificationNavigator view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12001945)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12001945);
      return;
    }
    this.view = view;
    createModel();
  }

  public void loadVerifyState() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7110835)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
          7110835);
      return;
    }
    // Sends only the account id and category, without legal-person fields; a failure still reaches
    // showError.
    this.model.submitAccountVerification(FindAccountViewModelHelper.getAccountId(getActivity2()),
        FindAccountViewModelHelper.getFindCategory(getActivity2()));
  }

  public final void createModel() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3539913)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
          3539913);
      return;
    }
    this.model = new FaceVerifyModelImpl(this);
  }

  @Override
  public void onError2(Throwable err) {
    if (PatchProxy.isSupport(new Object[]{err}, this, changeQuickRedirect, 7547312)) {
      PatchProxy.accessDispatch(new Object[]{err}, this, changeQuickRedirect, 7547312);
      return;
    }
    // Only a ServerException is handled; any other Throwable ends here with loading already hidden
    // by the model and no message shown.
    if (err instanceof ServerException) {
      int code = ((ServerException) err).getCode();
      // Code 2002 sends the user back through the navigator instead of showing the server message.
      if (code == 2002) {
        view.goBack();
      } else {
        ToastUtils.showToast(getActivity2(), ((ServerException) err).getErrorMessage());
      }
    }
  }

  @Override
  public void showError(Throwable throwable) {
    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 14518642)) {
      PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 14518642);
      return;
    }
    // Only a ServerException gets a message or a tracking event; other errors produce neither.
    if (throwable instanceof ServerException) {
      ServerException exception = (ServerException) throwable;
      if (exception.getCode() == 2031) {
        try {
          // Starts the face check with the request code carried by the exception; any exception
          // thrown while creating or starting it is caught and shown as the same toast as a check
          // error.
          YodaConfirm.getInstance(getActivity2(), new YodaResponseListener() {

            @Override
            public void onCancel(String s) {
              ToastUtils.showToast(getActivity2(), "取消人脸验证");
            }

            @Override
            public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
              ToastUtils.showToast(getActivity2(), "人脸验证异常");
            }

            @Override
            public void onYodaResponse(String requestCode, String responseCode) {
              // Resubmits the name and ID number stored by the last submitVerification together
              // with the codes the check returned; errors from this call go to onError2, not back
              // here.
              model.submitLegalPersonDetails(FindAccountViewModelHelper.getAccountId(getActivity2()),
                  FindAccountViewModelHelper.getFindCategory(getActivity2()),
                  legalPersonName,
                  legalPersonIDNumber,
                  requestCode,
                  responseCode);
            }

          }).startConfirm(((ServerException) throwable).getRequestCode());
        } catch (Exception e) {
          ToastUtils.showToast(getActivity2(), "人脸验证异常");
        }
      } else {
        ToastUtils.showToast(getActivity2(), ((ServerException) throwable).getErrorMessage());
      }
      // Runs for every server error, after either branch, and records the error code with the
      // event.
      CustomerTracker.trackClickWithResult(getActivity2(),
          "42252051", "c_merchant_040rjogi",
          "b_merchant_o25s5p8l_mc", exception.code);
    }
  }

  /**
   * 提交验证信息
   */
  public void submitVerification(String legalPersonName, String legalPersonIDNumber) {
    if (PatchProxy.isSupport(new Object[]{legalPersonName, legalPersonIDNumber}, this, changeQuickRedirect, 7121362)) {
      PatchProxy.accessDispatch(new Object[]{legalPersonName, legalPersonIDNumber}, this, changeQuickRedirect,
          7121362);
      return;
    }
    // Stored before sending so the face-check callback in showError can resend the same values.
    this.legalPersonName = legalPersonName;
    this.legalPersonIDNumber = legalPersonIDNumber;
    model.submitLegalPersonVerification(FindAccountViewModelHelper.getAccountId(getActivity2()),
        FindAccountViewModelHelper.getFindCategory(getActivity2()),
        this.legalPersonName, this.legalPersonIDNumber);
  }

  @Override
  public void showLoading() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10113504)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
          10113504);
      return;
    }
    view.showLoading();
  }

  @Override
  public void hideLoading() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8960429)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
          8960429);
      return;
    }
    view.hideLoading();
  }

  @Override
  public FragmentActivity getActivity2() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9560709)) {
      return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
          9560709);
    }
    return view.getActivity2();
  }
}

/*
 * Sends the account-recovery verification requests for the face flow and reports their progress
 * and failures back to a FaceVerificationErrorView. submitAccountVerification and
 * submitLegalPersonVerification build parameter maps of increasing size and share
 * sendFindVerifyRequest, whose failures go to showError. submitLegalPersonDetails posts the same
 * legal-person fields plus a request and response code to a separate submit endpoint, and its
 * failures go to onError2 instead. Every request shows loading on subscribe, hides it on success
 * or error, and adds its subscription to one CompositeSubscription.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FaceVerifyModelImpl implements VerificationSubmitter {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-5695710260164387509L);
  }

  /**
   * Callback target for every request; FaceVerifyPresenterImpl passes itself here, so loading and
   * error calls return to it.
   */
  public FaceVerificationErrorView presenter;
  public CompositeSubscription subscriptions;

  public FaceVerifyModelImpl(FaceVerificationErrorView presenter) {
    if (PatchProxy.isSupport(new Object[]{presenter}, this, changeQuickRedirect, 13645112)) {
      PatchProxy.accessDispatch(new Object[]{presenter}, this, changeQuickRedirect, 13645112);
      return;
    }
    this.subscriptions = new CompositeSubscription();
    this.presenter = presenter;
  }

  @Override
  public void submitLegalPersonDetails(String accountId, String category,
                                       String legalPersonName, String legalPersonIDNumber,
                                       String requestCode,
                                       String responseCode) {
    if (PatchProxy.isSupport(new Object[]{accountId, category, legalPersonName, legalPersonIDNumber, requestCode
        , responseCode}, this, changeQuickRedirect, 9306512)) {
      PatchProxy.accessDispatch(new Object[]{accountId, category, legalPersonName, legalPersonIDNumber, requestCode
          , responseCode}, this, changeQuickRedirect, 9306512);
      return;
    }
    // The six keys mirror the parameters one to one, with category sent as findCategory; a null
    // argument is stored as a null value, since HashMap accepts null values.
    Map<String, String> map = new HashMap<>();
    map.put("accountId", accountId);
    map.put("findCategory", category);
    map.put("legalPersonName", legalPersonName);
    map.put("legalPersonIDNumber", legalPersonIDNumber);
    map.put("requestCode", requestCode);
    map.put("responseCode", responseCode);
    this.subscriptions.add(ManagerApiServiceImpl.getInstance().submitVerifiyInfo(map).compose(RxHelper2.responseTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(presenter::showLoading)
        .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {

          // Failures go to onError2, not showError, so an error from this submission is handled by
          // the code-based branching there and cannot start another face confirmation.
          @Override
          public void onError(Throwable e) {
            presenter.hideLoading();
            presenter.onError2(e);
          }

          // Success only ends loading; nothing from the response is read or forwarded.
          @Override
          public void onNext(EPassportApiResponse<NormalResponse> response) {
            presenter.hideLoading();
          }
        })));
  }

  @Override
  public void submitLegalPersonVerification(String accountId, String category,
                                            String legalPersonName, String legalPersonIDNumber) {
    if (PatchProxy.isSupport(new Object[]{accountId, category, legalPersonName, legalPersonIDNumber}, this, changeQuickRedirect, 12299130)) {
      PatchProxy.accessDispatch(new Object[]{accountId, category, legalPersonName, legalPersonIDNumber}, this, changeQuickRedirect, 12299130);
      return;
    }

    // Same parameters as submitAccountVerification plus the two legal-person fields, sent through
    // the shared sendFindVerifyRequest path.
    Map<String, String> map = new HashMap<>();
    map.put("accountId", accountId);
    map.put("findCategory", category);
    map.put("legalPersonName", legalPersonName);
    map.put("legalPersonIDNumber", legalPersonIDNumber);
    sendFindVerifyRequest(map);
  }

  @Override
  public void submitAccountVerification(String accountId, String category) {
    if (PatchProxy.isSupport(new Object[]{accountId, category}, this, changeQuickRedirect, 13280808)) {
      PatchProxy.accessDispatch(new Object[]{accountId, category}, this, changeQuickRedirect, 13280808);
      return;
    }
    // Minimal request carrying only the account id and the recovery category.
    Map<String, String> map = new HashMap<>();
    map.put("accountId", accountId);
    map.put("findCategory", category);
    sendFindVerifyRequest(map);
  }

  public final void sendFindVerifyRequest(Map<String, String> map) {
    if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 1399956)) {
      PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect,
          1399956);
      return;
    }
    // The network call runs on the io scheduler and the callbacks run on the main thread. A
    // successful response only calls presenter.hideLoading() and reads no data from the response.
    this.subscriptions.add(ManagerApiServiceImpl.getInstance().getFindVerify(map).compose(RxHelper2.responseTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(presenter::showLoading)
        .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {

          @Override
          public void onError(Throwable e) {
            presenter.hideLoading();
            // Errors from either verification entry point land in showError, where the presenter
            // inspects the server code.
            presenter.showError(e);
          }

          @Override
          public void onNext(EPassportApiResponse<NormalResponse> response) {
            presenter.hideLoading();
          }
        })));
  }
}

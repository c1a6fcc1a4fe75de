/*
 * Fetches the recovery methods available for an account and pushes the outcome to a CategoryView.
 * loadCategory sends the account id as the only request parameter, runs the call on the io
 * scheduler and delivers results on the Android main thread. The view's loading indicator is shown
 * when the request is subscribed and hidden before either the data or the error reaches the view.
 * Each request's subscription is kept in one CompositeSubscription owned by the presenter.
 */
package com.meituan.epassport.manage.customerv2.verification;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindCategoryPresenterImpl implements CategoryPresenter {

  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-2598634527417448214L);
  }

  /**
   * Holds the subscription of each loadCategory call, one entry per call; this class adds entries
   * and never removes them.
   */
  public CompositeSubscription subscriptions;
  public CategoryView view;

  public FindCategoryPresenterImpl(CategoryView view) {
    // When PatchProxy.isSupport reports a redirect for this method, the call goes through
    // accessDispatch and the body below is skipped.
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15226088)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 15226088);
      return;
    }
    this.subscriptions = new CompositeSubscription();
    this.view = view;
  }

  @Override
  public void loadCategory(String accountId) {
    if (PatchProxy.isSupport(new Object[]{accountId}, this, changeQuickRedirect, 15614174)) {
      PatchProxy.accessDispatch(new Object[]{accountId}, this, changeQuickRedirect, 15614174);
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("accountId", accountId);
    this.subscriptions.add(ManagerApiServiceImpl.getInstance().getFindCategory(map).compose(RxHelper2.responseTransformer())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(view::showLoading)
        .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<CategoryInfo>>() {

          @Override
          public void onNext(EPassportApiResponse<CategoryInfo> response) {
            view.hideLoading();
            // Only the payload of the wrapped response is passed on; the view receives whatever
            // getData returns.
            view.showCategory(response.getData());
          }

          @Override
          public void onError(Throwable e) {
            view.hideLoading();
            view.showError(e);
          }
        })));
  }
}

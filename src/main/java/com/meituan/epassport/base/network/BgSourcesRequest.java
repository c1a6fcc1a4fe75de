/*
 * Fetches the business account's bgSources for the current SDK token and reports them through a
 * BgSourcesCallback on the Android main thread.
 */
package com.meituan.epassport.base.network;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BgSourcesRequest {

  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-5632264486700374524L);
  }

  public static void requestBgSources(@NonNull final BgSourcesCallback bgSourcesCallback) {
    if (PatchProxy.isSupport(new Object[]{bgSourcesCallback}, null, changeQuickRedirect, 6761454)) {
      PatchProxy.accessDispatch(new Object[]{bgSourcesCallback}, null, changeQuickRedirect, 6761454);
      return;
    }
    // The network call runs on the io scheduler and both callbacks are delivered on the main
    // thread, so the callback may touch UI directly.
    EpassportBaseApiService.getInstance().getBgSources(EPassportSdkManager.getToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<TokenBaseModel>>() {
          @Override
          public void onNext(EPassportApiResponse<TokenBaseModel> ePassportApiResponse) {
            // onSuccess receives the bgSources list read from the response data's business
            // account.
            bgSourcesCallback.onSuccess(ePassportApiResponse.getData().getBizAcct().getBgSources());
          }

          @Override
          public void onError(Throwable e) {
            // Errors from the observable reach the callback unchanged, as the original Throwable.
            bgSourcesCallback.onError(e);
          }
        }));
  }
}

/*
 * Logs the current account out. It skips the network when there is no access token; otherwise it
 * posts the logout request. On a successful response it clears the stored user and account
 * preferences before telling the callback. Every failure path reports a user-facing string, never
 * the raw exception.
 */
package com.meituan.epassport.base.network;

import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.EPassportLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoutRequest2 {

  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-7828814378490207479L);
  }

  public static void logout2(final LogoutCallback logoutCallback) {
    if (PatchProxy.isSupport(new Object[]{logoutCallback}, null, changeQuickRedirect, 10181826)) {
      PatchProxy.accessDispatch(new Object[]{logoutCallback}, null, changeQuickRedirect, 10181826);
      return;
    }
    // An empty or null access token means not logged in, so the callback gets the not-logged-in
    // message synchronously and no request is made.
    if (TextUtils.isEmpty(AccountManager.getAccessToken())) {
      logoutCallback.onError(PhoneStringUtils.getString(R.string.epassport_login_unlogin));
      return;
    }
    EPassportLogger.logPair("LogoutRequest", "start logout");
    // The request body map is empty. The call is composed with RxHelper2.responseTransformer, run
    // on io and observed on the main thread.
    EpassportBaseApiService.getInstance().logout(new HashMap<>()).compose(RxHelper2.responseTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<LogoutResult>>() {
      @Override
      public void onNext(EPassportApiResponse<LogoutResult> ePassportApiResponse) {
        if (ePassportApiResponse.isSuccess()) {
          EPassportLogger.logPair("LogoutRequest", "log out success!");
          // Local account data is removed before onSuccess, so the callback already sees the
          // logged-out state.
          AccountManager.removeUser(AccountManager.getLogin());
          AccountManager.clearAccountPreferences();
          logoutCallback.onSuccess();
          return;
        }
        EPassportLogger.logPair("LogoutRequest", "log out failed!");
        logoutCallback.onError(ePassportApiResponse.getStatusMessage(PhoneStringUtils.getString(R.string.epassport_logout_failed)));
      }

      @Override
      public void onError(Throwable e) {
        EPassportLogger.logException("LogoutRequest", e);
        // Transport or transformer errors are only logged; the caller sees the same generic
        // logout-failed text.
        logoutCallback.onError(PhoneStringUtils.getString(R.string.epassport_logout_failed));
      }
    }));
  }
}

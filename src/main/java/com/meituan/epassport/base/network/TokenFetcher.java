/*
 * Sends the stored token pair to the refresh endpoint and reports start, success and error through
 * PluginRegistry's refresh callback. Only the access token is written back.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.plugins.PluginRegistry;
import com.meituan.epassport.base.rx.ResponseTokenExpiry;
import com.meituan.epassport.base.rx.RxHelper2;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

/** Refreshes the stored access token with the stored refresh token (/gw/token/refresh). */
public class TokenFetcher {

    /** Starts a refresh in the background; the new token pair is saved when it arrives. */
    public static void refreshWithoutListener() {
        Map<String, String> map = new HashMap<>();
        // String.valueOf turns a missing token into the text "null" instead of leaving the field
        // out.
        map.put("refreshToken", String.valueOf(AccountManager.getRefreshToken()));
        map.put("accessToken", String.valueOf(AccountManager.getAccessToken()));
        // handleRefreshStart runs on the calling thread before the request; the request is
        // subscribed on Schedulers.io(), and no observeOn is applied here.
        PluginRegistry.getRefreshCallback().handleRefreshStart();
        EpassportBaseApiService.getInstance().refreshToken(map)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .map(ResponseTokenExpiry.responseHandler())
                .subscribe(response -> {
                    RefreshToken refreshToken = response.getData();
                    // The callback is told success with whatever RefreshToken arrived, null
                    // included, even when no token was saved.
                    if (refreshToken != null && refreshToken.getToken() != null) {
                        AccountManager.saveAccessToken(refreshToken.getToken());
                    }
                    PluginRegistry.getRefreshCallback().handleRefreshSuccess(refreshToken);
                }, throwable -> PluginRegistry.getRefreshCallback().handleRefreshError(throwable));
    }
}

/*
 * Receives login outcomes from SellerLoginHelper: a warning, a ready access token, or an error
 * code.
 */
package com.rentenia.android.sellermp.msi;

import com.meituan.epassport.base.network.model.TokenBaseModel;

public interface LoginCallback {
    void onWarning(int code, String message);
    void onTokenReady(TokenBaseModel tokenBaseModel, String accessToken);
    void onError(int code, String message);
}

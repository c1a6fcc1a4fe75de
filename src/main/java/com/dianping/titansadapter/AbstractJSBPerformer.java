/*
 * Each method gets the page's parsed arguments as the apimodel request types and answers by
 * calling successCallback or failCallback on the delegate. With BaseJsHandler as delegate, typed
 * results go out through their toJSONObject.
 */
package com.dianping.titansadapter;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.FingerprintResult;
import com.dianping.titansmodel.LoginResult;
import com.dianping.titansmodel.ShareResult;
import com.dianping.titansmodel.UserInfoResult;
import com.dianping.titansmodel.apimodel.BindRequest;
import com.dianping.titansmodel.apimodel.FingerprintRequest;
import com.dianping.titansmodel.apimodel.PayRequest;
import com.dianping.titansmodel.apimodel.ShareRequest;
import com.dianping.titansmodel.apimodel.UploadPhotoRequest;

/** The app's answers to the account/share/pay bridge methods the web container leaves to the app. */
public abstract class AbstractJSBPerformer {
    /**
     * Object-typed results go through BaseJsHandler.toJson, so a JSONObject is sent as is and
     * anything else as its string under "data".
     */
    public abstract void bind(BindRequest request, IJSHandlerDelegate<Object> delegate);

    public abstract void getCityInfo(IJSHandlerDelegate<Object> delegate);

    public abstract void getFingerprint(FingerprintRequest request, IJSHandlerDelegate<FingerprintResult> delegate);

    public abstract void getUserInfo(IJSHandlerDelegate<UserInfoResult> delegate);

    public abstract void login(IJSHandlerDelegate<LoginResult> delegate);

    public abstract void logout(IJSHandlerDelegate<LoginResult> delegate);

    public abstract void pay(PayRequest request, IJSHandlerDelegate<Object> delegate);

    public abstract void share(ShareRequest request, IJSHandlerDelegate<ShareResult> delegate);

    public abstract void uploadPhoto(UploadPhotoRequest request, IJSHandlerDelegate<Object> delegate);
}

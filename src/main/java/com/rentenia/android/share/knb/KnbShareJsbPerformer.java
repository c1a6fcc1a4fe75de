/*
 * Bridges the web container's JS share call to native sharing. share parses the page's arguments
 * into a KLShareParam, resolves a container image URI to a real path, and hands the request to
 * KLShareManager. The listener reports back to the page through the same handler, as JSON holding
 * the channel, plus an error code and message for errors. Every other bridge method has an empty
 * body and sends no callback.
 */
package com.rentenia.android.share.knb;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.codelog.CodeLogger;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.FingerprintResult;
import com.dianping.titansmodel.LoginResult;
import com.dianping.titansmodel.ShareResult;
import com.dianping.titansmodel.UserInfoResult;
import com.dianping.titansmodel.apimodel.BindRequest;
import com.dianping.titansmodel.apimodel.FingerprintRequest;
import com.dianping.titansmodel.apimodel.PayRequest;
import com.dianping.titansmodel.apimodel.ShareRequest;
import com.dianping.titansmodel.apimodel.UploadPhotoRequest;
import com.google.gson.Gson;
import com.rentenia.android.share.data.KLShareParam;
import com.rentenia.android.share.KLShareManager;
import com.rentenia.android.share.listener.ShareListener;
import com.rentenia.android.utils.PathUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KnbShareJsbPerformer extends AbstractJSBPerformer {


    /**
     * Builds the success payload. A JSONException is only logged, so the caller still gets an
     * object, possibly without the channel.
     */
    public final JSONObject successJson(String channel) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
        } catch (JSONException e) {
            CodeLogger.logStackTrace(KnbShareJsbPerformer.class, Log.getStackTraceString(e));
        }
        return json;
    }

    /**
     * Follows the same pattern as successJson, adding the error code and message. A failed put
     * leaves the keys after it missing.
     */
    public final JSONObject errorJson(String channel, int errorCode, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
        } catch (JSONException e) {
            CodeLogger.logStackTrace(KnbShareJsbPerformer.class, Log.getStackTraceString(e));
        }
        return json;
    }

    @Override
    public void share(ShareRequest request, IJSHandlerDelegate<ShareResult> iJSHandlerDelegate) {
        // The cast assumes the delegate is a BaseJsHandler, which exposes the raw JS arguments and
        // the callbacks. Any other delegate type throws ClassCastException here.
        final BaseJsHandler handler = (BaseJsHandler) iJSHandlerDelegate;
        JsBean jsBean = handler.jsBean();
        // Missing arguments are reported to the page as an error, and nothing is shared.
        if (null == jsBean || null == jsBean.argsJson) {
            handler.jsCallbackErrorMsg("params must not be null!");
            return;
        }
        KLShareParam shareParam = new Gson().fromJson(jsBean.argsJson.toString(), KLShareParam.class);
        // Only a non-empty image URL that PathUtils accepts as a container URI is rewritten, using
        // the handler's scene token. Any other URL passes through unchanged.
        if (!TextUtils.isEmpty(shareParam.imageUrl) && PathUtils.isValidKnbUri(shareParam.imageUrl)) {
            shareParam.imageUrl = PathUtils.getRealPath(iJSHandlerDelegate.getContext(), shareParam.imageUrl, handler.getSceneToken());
        }
        // onStart and onDismiss send nothing, so the page receives a callback only from onSuccess
        // or onError.
        KLShareManager.getInstance().share(iJSHandlerDelegate.getContext(), shareParam, new ShareListener() {
            @Override
            public void onSuccess(String channelName) {
                handler.jsCallback(successJson(channelName));
            }

            @Override
            public void onStart(String channelName) {

            }

            @Override
            public void onError(String channelName, int errorCode, String errorMsg) {
                handler.jsCallback(errorJson(channelName, errorCode, errorMsg));
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void login(IJSHandlerDelegate<LoginResult> jsHost) {

    }

    @Override
    public void logout(IJSHandlerDelegate<LoginResult> iJSHandlerDelegate) {

    }

    @Override
    public void getUserInfo(IJSHandlerDelegate<UserInfoResult> iJSHandlerDelegate) {

    }

    @Override
    public void getCityInfo(IJSHandlerDelegate<Object> iJSHandlerDelegate) {

    }

    @Override
    public void bind(BindRequest bind, IJSHandlerDelegate<Object> jsHost) {

    }

    @Override
    public void getFingerprint(FingerprintRequest fingerprint, IJSHandlerDelegate<FingerprintResult> iJSHandlerDelegate) {

    }

    @Override
    public void pay(PayRequest pay, IJSHandlerDelegate<Object> iJSHandlerDelegate) {

    }

    @Override
    public void uploadPhoto(UploadPhotoRequest uploadPhoto, IJSHandlerDelegate<Object> iJSHandlerDelegate) {

    }
}

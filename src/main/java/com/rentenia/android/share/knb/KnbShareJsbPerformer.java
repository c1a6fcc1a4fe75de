package com.rentenia.android.share.knb;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.codelog.b_2;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.apimodel.c_2;
import com.dianping.titansmodel.apimodel.f;
import com.dianping.titansmodel.e_2;
import com.dianping.titansmodel.g;
import com.google.gson.Gson;
import com.rentenia.android.share.data.KLShareParam;
import com.rentenia.android.share.KLShareManager;
import com.rentenia.android.share.listener.ShareListener;
import com.rentenia.android.utils.PathUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KnbShareJsbPerformer extends AbstractJSBPerformer {


    /**
     * A JSONException is only logged, so the caller still gets an object, possibly without the
     * channel key.
     */
    public final JSONObject successJson(String channel) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
        } catch (JSONException e) {
            b_2.a(KnbShareJsbPerformer.class, Log.getStackTraceString(e));
        }
        return json;
    }

    /**
     * Keys match the arguments of ShareListener.onError, so the page gets back the code and
     * message unchanged.
     */
    public final JSONObject errorJson(String channel, int errorCode, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
        } catch (JSONException e) {
            b_2.a(KnbShareJsbPerformer.class, Log.getStackTraceString(e));
        }
        return json;
    }

    @Override
    public void share(f f, IJSHandlerDelegate<com.dianping.titansmodel.f> iJSHandlerDelegate) {
        // The cast assumes the delegate is a BaseJsHandler; any other delegate throws
        // ClassCastException.
        final BaseJsHandler handler = (BaseJsHandler) iJSHandlerDelegate;
        JsBean jsBean = handler.jsBean();
        // Missing arguments are reported to the page at once, and no share starts.
        if (null == jsBean || null == jsBean.argsJson) {
            handler.jsCallbackErrorMsg("params must not be null!");
            return;
        }
        // A JSON key with no matching field is ignored, and a field with no key keeps its Java
        // default.
        KLShareParam shareParam = new Gson().fromJson(jsBean.argsJson.toString(), KLShareParam.class);
        // Only an imageUrl that PathUtils treats as a KNB URI is rewritten, to a path resolved for
        // this page's scene token; plain URLs pass through unchanged.
        if (!TextUtils.isEmpty(shareParam.imageUrl) && PathUtils.isValidKnbUri(shareParam.imageUrl)) {
            shareParam.imageUrl = PathUtils.getRealPath(iJSHandlerDelegate.getContext(), shareParam.imageUrl, handler.getSceneToken());
        }
        KLShareManager.getInstance().share(iJSHandlerDelegate.getContext(), shareParam, new ShareListener() {
            @Override
            public void onSuccess(String channelName) {
                // Each success or error reply goes back to the same JS call; onStart and onDismiss
                // send nothing.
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
    public void login(IJSHandlerDelegate<e_2> jsHost) {

    }

    @Override
    public void logout(IJSHandlerDelegate<e_2> iJSHandlerDelegate) {

    }

    @Override
    public void getUserInfo(IJSHandlerDelegate<g> iJSHandlerDelegate) {

    }

    @Override
    public void getCityInfo(IJSHandlerDelegate<Object> iJSHandlerDelegate) {

    }

    @Override
    public void bind(com.dianping.titansmodel.apimodel.a_2 bind, IJSHandlerDelegate<Object> jsHost) {

    }

    @Override
    public void getFingerprint(c_2 fingerprint, IJSHandlerDelegate<com.dianping.titansmodel.c_2> iJSHandlerDelegate) {

    }

    @Override
    public void pay(com.dianping.titansmodel.apimodel.e_2 pay, IJSHandlerDelegate<Object> iJSHandlerDelegate) {

    }

    @Override
    public void uploadPhoto(com.dianping.titansmodel.apimodel.g g, IJSHandlerDelegate<Object> iJSHandlerDelegate) {

    }
}

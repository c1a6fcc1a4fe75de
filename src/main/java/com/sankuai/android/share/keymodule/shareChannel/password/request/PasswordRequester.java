/*
 * Builds the request body for a share password and sends it as a POST through a Retrofit instance
 * that each requester creates for itself. getInstance returns a new requester on every call. Its
 * constructor wires up ShareNetworkFactory's call factory, a Gson converter and getBaseUrl.
 * requestPassword then maps the share bean and its arguments into a map for
 * PasswordRetrofitService.getPassword.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.request;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.DeviceUtil2;
import com.sankuai.android.share.interfaces.ShareCallbacks.Channel2;
import com.sankuai.android.share.keymodule.shareChannel.password.bean.PasswordBean;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareNetworkFactory;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;

public class PasswordRequester {
    public Context context;

    public Retrofit retrofit;


    public static PasswordRequester getInstance(Context context) {
        return new PasswordRequester(context);
    }

    /**
     * With a null context the constructor returns early, leaving both context and retrofit null.
     */
    public PasswordRequester(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;

        retrofit = new Retrofit.Builder().callFactory(ShareNetworkFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create()).baseUrl(getBaseUrl()).build();
    }

    public final String getBaseUrl() {
        return "https://i.share.example";
    }

    /****************************************************************************
     * method: network
     ****************************************************************************/
    public Call<PasswordBean> requestPassword(ShareBaseBean shareBaseBean, Channel2 channel, String description, String wxAppUrl, String wxAppId, String wxAppPath) {
        Map<String, Object> cmd ;
            // Keys are the server field names; shareBaseBean must be non-null because its getters
            // are called on it directly.
            cmd = new HashMap<>();
            cmd.put("mtShareId", shareBaseBean.getAppShareId());
            cmd.put("title", description);
            cmd.put("image", shareBaseBean.getImageUrl());
            cmd.put("url", wxAppUrl);
            cmd.put("cid", ShareBeanUtils.getCid(shareBaseBean));
            cmd.put("biz", 1);
            // An empty or null wxAppId or wxAppPath is left out rather than sent; when present,
            // they go under the keys userId and token.
            if (!TextUtils.isEmpty(wxAppId)) {
                cmd.put("userId", wxAppId);
            }
            if (!TextUtils.isEmpty(wxAppPath)) {
                cmd.put("token", wxAppPath);
            }
            cmd.put("pwTemplateKey", shareBaseBean.getPwTemplateKey());
            cmd.put("pwTemplateIndex", shareBaseBean.getPwTemplateIndex());
            cmd.put("btn", shareBaseBean.getBtn());
            // redirectShareId is added only when the DeviceUtil2 switch is on, and is computed
            // from the context, channel and bean.
            if (DeviceUtil2.isRedirectShareIdEnabled()) {
                cmd.put("redirectShareId", ShareBeanUtils.getShareId(context, channel, shareBaseBean));
            }
        // Returns the Call without running it; the caller decides whether to enqueue or execute
        // it.
        return retrofit.create(PasswordRetrofitService.class).getPassword(cmd);
    }

}

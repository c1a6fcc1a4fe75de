package com.dianping.nvnetwork;

/**
 * 请求回调接口
 */
public interface RequestCallback {
    /**
     * 请求成功
     */
     void onSuccess(Request request, Response response);

    /**
     * 请求失败
     */
     void onFailure(Request request, Response response);
}

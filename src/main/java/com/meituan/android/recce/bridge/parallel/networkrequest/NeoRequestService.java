package com.meituan.android.recce.bridge.parallel.networkrequest;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Retrofit service whose relative path is filled in at call time, so one interface serves any
 * endpoint.
 */
public interface NeoRequestService {
    /**
     * 兼容网络 Get 请求
     *
     * @param path     请求路径
     * @param query    url 上的 query 参数
     * @param headers  请求头信息
     */
    @GET("{path}")
    Call<ResponseBody> getData(@Path(value = "path", encoded = true) String path, @QueryMap(encoded = true) Map<String, String> query, @HeaderMap Map<String, String> headers);

    /**
     * 兼容网络 POST 请求 表单
     *
     * @param path     请求路径
     * @param query    url 上的 query 参数
     * @param headers  请求头信息
     * @param params 请求参数
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<ResponseBody> postForm(@Path(value = "path", encoded = true) String path, @QueryMap(encoded = true) Map<String, String> query, @HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    /**
     * 兼容网络 POST 请求 Json
     *
     * @param path     请求路径
     * @param query    url 上的 query 参数
     * @param headers  请求头信息
     * @param params 请求参数
     */
    @POST("{path}")
    Call<ResponseBody> postJson(@Path(value = "path", encoded = true) String path, @QueryMap(encoded = true) Map<String, String> query, @HeaderMap Map<String, String> headers, @Body JsonElement params);
}

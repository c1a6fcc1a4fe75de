/*
 * Retrofit description of one POST endpoint. The map becomes the request body through the client's
 * converter, and the raw ResponseBody is returned for the caller to parse.
 */
package com.sankuai.android.share.request;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

/** The share info endpoint: business type and params in, {code, msg, data} out. */
public interface IShareRequestApi {
    @POST("share/info")
    Call<ResponseBody> shareInfo(@Body Map<String, Object> map);
}

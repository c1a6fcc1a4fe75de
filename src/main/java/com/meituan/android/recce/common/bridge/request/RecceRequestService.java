/*
 * Declares the Retrofit service used to send requests to an arbitrary path: a form POST, a JSON
 * POST and a GET. The path and query maps are marked encoded, so their characters are sent without
 * further escaping, and each call takes its own header map. Responses come back as a raw
 * ResponseBody, which leaves parsing to the caller.
 */
package com.meituan.android.recce.common.bridge.request;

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

public interface RecceRequestService {
    /**
     * Form fields come from a map of objects, which matches the flattened map that networkRequest
     * builds.
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<ResponseBody> postForm(@Path(value = "path", encoded = true) String path,
                                @QueryMap(encoded = true) Map<String, String> queryParams,
                                @HeaderMap Map<String, String> headers,
                                @FieldMap Map<String, Object> formBody);

    /**
     * The JsonElement is serialized as the request body by the configured converter.
     */
    @POST("{path}")
    Call<ResponseBody> postJson(@Path(value = "path", encoded = true) String path,
                                @QueryMap(encoded = true) Map<String, String> queryParams,
                                @HeaderMap Map<String, String> headers,
                                @Body JsonElement jsonElement);

    @GET("{path}")
    Call<ResponseBody> getData(@Path(value = "path", encoded = true) String path,
                               @QueryMap(encoded = true) Map<String, String> queryParams,
                               @HeaderMap Map<String, String> headers);
}

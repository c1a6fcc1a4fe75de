/*
 * Declares two GET endpoints whose only parameters come from a map, with each entry sent as a
 * query parameter. Retrofit generates the implementation for ElsaResourceClient.
 */
package com.meituan.android.elsa.clipper.net;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

public interface IElsaResourceService {
    @GET("/api/elsasdk/queryTags")
    Call<ResponseBody> queryTags(@QueryMap Map<String, Object> params);

    @GET("/api/elsasdk/queryResources")
    Call<ResponseBody> queryResources(@QueryMap Map<String, Object> params);
}

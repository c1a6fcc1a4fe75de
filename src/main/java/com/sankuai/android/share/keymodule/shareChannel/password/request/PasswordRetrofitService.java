/*
 * Declares the Retrofit endpoints of the password share service: two POST calls whose body map is
 * serialized by the converter of the Retrofit that creates the service, and one GET whose full
 * address is passed in on each call.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.request;

import com.sankuai.android.share.keymodule.shareChannel.password.bean.ExternalPassData;
import com.sankuai.android.share.keymodule.shareChannel.password.bean.IndexCarpetData;
import com.sankuai.android.share.keymodule.shareChannel.password.bean.PasswordBean;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface PasswordRetrofitService {
    @POST("/platform/g")
    Call<PasswordBean> getPassword(@Body Map<String, Object> map);

    @POST("/platform/external/password")
    Call<ExternalPassData> getExternalPassData(@Body Map<String, Object> map);

    @GET
    Call<IndexCarpetData> getIndexCarpetData(@Url String baseUrl, @Query("packageName") String packageName);
}

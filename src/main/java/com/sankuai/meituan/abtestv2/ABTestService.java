/*
 * Declares two calls that fetch strategies for the same identity fields. One is a GET with query
 * parameters, and the other a form-encoded POST that also carries clientData. Both return an
 * unstarted Call whose body is ABTestResponseBody.
 */
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

/** A/B test server API (base URL given in ABTestApi). */
public interface ABTestService {
    /**
     * debug is a primitive boolean, so it is always sent, with false becoming debug=false rather
     * than being left out.
     */
    @GET("arena/strategies")
    Call<ABTestResponseBody> getStrategiesFromArena(@Query("platform") String platform, @Query("version") String version,
                                                    @Query("app") String appName, @Query("cityId") String cityId,
                                                    @Query("userId") String userId, @Query("debug") boolean debug);

    @FormUrlEncoded
    @POST("client/strategies")
    Call<ABTestResponseBody> getStrategiesByClient(@Field("platform") String platform, @Field("version") String version,
                                                   @Field("app") String appName, @Field("cityId") String cityId,
                                                   @Field("userId") String userId, @Field("clientData") String clientData);
}

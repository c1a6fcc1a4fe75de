/*
 * Retrofit-style declaration of the list update check. It POSTs to the relative path
 * config/mrn/checkListV4 with the post-fail-over header. The city id goes in the "ci" query,
 * appInfo entries go in as extra query parameters, and the request object is the body.
 */
package com.meituan.android.mrn.update;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

import rx.Observable;

/**
 * Callers get an rx Observable of MRNCheckUpdateResponse rather than a blocking result.
 */
public interface IMRNCheckUpdate {

    /**
     * 列表更新接口
     *
     * @return rx.Observable<com.meituan.android.mrn.update.MRNCheckUpdateResponse>
     */
    @POST(""
            + "config/mrn/checkListV4"
    )
    @Headers("post-fail-over:true")
    Observable<MRNCheckUpdateResponse> checkUpdate(
            @Query("ci") long cityId,
            @QueryMap Map<String, String> appInfo,
            @Body MRNCheckUpdateRequest params
    );
}

/*
 * Declares three JSON POST calls for a Retrofit-style client, each returning an Rx Observable that
 * emits the parsed reply. Primary and secondary ability queries hit the same config path with the
 * same request type, so the server tells them apart only by the request body, such as the module
 * that requestSecondaryAbility sets; image processing uses its own path.
 */
package com.meituan.elsa.netservice;

import android.support.annotation.Keep;

import com.meituan.elsa.netservice.entity.BaseResult;
import com.meituan.elsa.netservice.entity.BaseResultList;
import com.meituan.elsa.netservice.entity.NetRequest;
import com.meituan.elsa.netservice.entity.RenderResult;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

@Keep
public interface EdfuNetService {

    /**
     * 目的：请求所有的一级能力
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/beauty/config")
    Observable<BaseResultList<Object>> requestPrimaryAbility(@Body NetRequest effectServiceRequest);


    /**
     * 目的：请求某个一级能力下面的所有二级能力
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/beauty/config")
    Observable<BaseResultList<Object>> requestSecondaryAbility(@Body NetRequest effectServiceRequest);

    /**
     * 目的：请求处理某个图片的请求
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/beauty/process")
    Observable<BaseResult<RenderResult>> processImage(@Body NetRequest effectServiceRequest);

}

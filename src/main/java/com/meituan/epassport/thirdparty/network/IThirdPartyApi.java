/*
 * Declares the form-encoded POST endpoints for binding, unbinding and logging in with external
 * accounts, and for the two QR-code steps (scan, then confirm). Each returns an Rx Observable of
 * the shared EPassportApiResponse wrapper. The map-based methods post whatever key-value pairs the
 * caller builds. The two QR-code methods post fixed named fields instead. The interface is both
 * the Retrofit service type that ApiClient turns into a proxy and the contract that
 * ThirdPartyApiService implements.
 */
package com.meituan.epassport.thirdparty.network;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.thirdparty.bindthirdinfo.ThirdBindInfo;
import com.meituan.epassport.thirdparty.model.ScanLoginResult;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

public interface IThirdPartyApi {

    /**
     * encoded = true means map names and values are sent as the caller already encoded them, so
     * the caller must encode them first.
     */
    @FormUrlEncoded
    @POST("/gw/third/ct/bind")
    Observable<EPassportApiResponse<NormalResponse>> bindNationAuth(@FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("/gw/third/ct/unbind")
    Observable<EPassportApiResponse<NormalResponse>> unBindNationAuth(@FieldMap(encoded = true) Map<String, String> params);


    @FormUrlEncoded
    @POST("/gw/third/ct/loginBind")
    Observable<EPassportApiResponse<NormalResponse>> loginBindNationAuth(@FieldMap(encoded = true) Map<String, String> params);


    /**
     * Unlike the bind calls, the map has no encoded flag, so keys and values are URL-encoded by
     * the client.
     */
    @FormUrlEncoded
    @POST("/gw/third/ct/login")
    Observable<EPassportApiResponse<TokenBaseModel>> loginByTC(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/gw/third/ct/code")
    Observable<EPassportApiResponse<NormalResponse>> getYodaAuthorize(@FieldMap Map<String, String> params);

    /**
     * Yields a ThirdBindInfo rather than a NormalResponse, so callers read binding details from
     * the wrapped data.
     */
    @FormUrlEncoded
    @POST("/gw/third/bindInfo")
    Observable<EPassportApiResponse<ThirdBindInfo>> getBindInfo(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("/gw/third/wechat/unbind")
    Observable<EPassportApiResponse<NormalResponse>> unBindWX(@FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("/gw/third/apple/unbind")
    Observable<EPassportApiResponse<NormalResponse>> unBindApple(@FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("/gw/third/wechat/bind")
    Observable<EPassportApiResponse<NormalResponse>> bindWX(@FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("/gw/third/wechat/login")
    Observable<EPassportApiResponse<TokenBaseModel>> loginByWX(@FieldMap Map<String, String> params);

    /**
     * First QR-code step: it sends the session token, uniqueId and pcUuid as separate form fields.
     */
    @FormUrlEncoded
    @POST("gw/qrcode/scan")
    Observable<EPassportApiResponse<ScanLoginResult>> qrCodeScan(@Field("token") String token, @Field("uniqueId") String uniqueId,
                                                                 @Field("pcUuid") String pcUuid);

    /**
     * Second QR-code step: it posts the same three values plus an integer type, and Retrofit
     * writes the int as its decimal string.
     */
    @FormUrlEncoded
    @POST("/gw/qrcode/login")
    Observable<EPassportApiResponse<ScanLoginResult>> appScanConfirmLogin(@Field("token") String token, @Field("type") int type,
                                                                          @Field("uniqueId") String uniqueId,
                                                                          @Field("pcUuid") String pcUuid);
}

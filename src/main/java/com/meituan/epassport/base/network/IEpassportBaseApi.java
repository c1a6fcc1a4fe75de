/*
 * Retrofit declaration of the passport gateway endpoints. Every method is a form-encoded POST
 * returning an RxJava Observable of EPassportApiResponse carrying the endpoint's payload type.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.base.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

public interface IEpassportBaseApi {

  @FormUrlEncoded
  @POST("/gw/login/password")
  rx.Observable<EPassportApiResponse<TokenBaseModel>> accountLogin(@FieldMap(encoded = true) Map<String, String> map);

  @FormUrlEncoded
  @POST("/gw/account/merchantsignup")
  rx.Observable<EPassportApiResponse<TokenBaseModel>> accountSignUp(@FieldMap Map<String, String> map);

  /**
   * A single form field named token carries the SDK token.
   */
  @FormUrlEncoded
  @POST("/gw/login/getBizAccount")
  rx.Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(@Field("token") String token);

  @FormUrlEncoded
  @POST("/gw/logout")
  rx.Observable<EPassportApiResponse<LogoutResult>> logout(@FieldMap Map<String, String> map);

  @FormUrlEncoded
  @POST("/gw/login/mobile")
  rx.Observable<EPassportApiResponse<MobileSwitchResponse>> mobileLogin(@FieldMap(encoded = true) Map<String, String> map);

  /**
   * This path has no leading slash, so Retrofit resolves it relative to the base URL's path rather
   * than from the host root.
   */
  @FormUrlEncoded
  @POST("gw/account/getAcctInfoV2")
  Observable<EPassportApiResponse<NoSecretDataModel>> noSecretLoginAccountInfo(@Field("accessToken") String accessToken);

  /**
   * Returns a RefreshToken payload, the same type RefreshTokenView.onRefreshSuccess takes.
   */
  @FormUrlEncoded
  @POST("/gw/token/refresh")
  rx.Observable<EPassportApiResponse<RefreshToken>> refreshToken(@FieldMap(encoded = true) Map<String, String> map);

  @FormUrlEncoded
  @POST("/gw/login/sendSmsCode")
  rx.Observable<EPassportApiResponse<NormalResponse>> sendLoginSmsCode(@FieldMap(encoded = true) Map<String, String> map);

  @FormUrlEncoded
  @POST("/gw/login/sendVoiceCode")
  rx.Observable<EPassportApiResponse<NormalResponse>> sendLoginVoiceCode(@FieldMap(encoded = true) Map<String, String> map);

  /**
   * Shares its path prefix with accountSignUp and, like it, lets Retrofit encode the map.
   */
  @FormUrlEncoded
  @POST("/gw/account/merchantsignup/sendSmsCode")
  rx.Observable<EPassportApiResponse<NormalResponse>> sendSignUpSmsCode(@FieldMap Map<String, String> map);
}

/*
 * Declares the HTTP endpoints the login flow calls, as a Retrofit interface that
 * RetrofitManager.getService turns into a working implementation bound to a base URL chosen by the
 * caller. Each method returns an RxJava Observable, so nothing is sent until something subscribes.
 * Request bodies and responses go through the Gson converter. Every relative path is resolved
 * against that base URL and runs through the OkHttp interceptors set up in RetrofitManager, which
 * add the Date, Authorization and other common headers, so methods here declare only headers
 * specific to their endpoint.
 */
package com.meituan.ssologin.retrofit;

import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.request.AccountChannelRequestDTO;
import com.meituan.ssologin.entity.request.AccountListRequestDTO;
import com.meituan.ssologin.entity.request.AssociateAssistedRequestCodeRequestDTO;
import com.meituan.ssologin.entity.request.AuthAppApproveRequest;
import com.meituan.ssologin.entity.request.AuthH5ApproveRequest;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.request.DXAuthLoginRequest;
import com.meituan.ssologin.entity.request.DXDynamicLoginRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.LogoutRequest;
import com.meituan.ssologin.entity.request.MobileAccountListReq;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeEmailAuthLoginRequest;
import com.meituan.ssologin.entity.request.NativeEmailLoginRequest;
import com.meituan.ssologin.entity.request.NativeEmailSendCodeRequest;
import com.meituan.ssologin.entity.request.NativeMobileLoginSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeMobileSmsCodeLoginRequestDTO;
import com.meituan.ssologin.entity.request.NativeMobileVoiceCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeSelectMobileAccountLoginReq;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.PwdAuthRequest;
import com.meituan.ssologin.entity.request.PwdLoginRequest;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.request.SendIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.request.VerifyIamImgCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifyIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.AccountListResponse;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.AuthH5ApproveResponse;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.entity.response.EnableAccountResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.LoginWaysResponse;
import com.meituan.ssologin.entity.response.NativeEmailSendCodeResponse;
import com.meituan.ssologin.entity.response.SelectAccountListResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path rather than
 * replacing it; Retrofit rejects a base URL that does not end in a slash.
 */
public interface NetService {

    /**
     * getAccountList and changeAccount both take an AccountListRequestDTO; the first returns the
     * accounts, and the second posts to the switch-account path and answers with a LoginResponse.
     */
    @POST("sson/native/oauth/mobile/account/list")
    Observable<AccountListResponse> getAccountList(@Body AccountListRequestDTO request);

    @GET("sson/native/mobile/system/config")
    Observable<EnableAccountResponse> enableSelectAccountLogin(@Query("clientId") String clientId);

    @POST("sson/native/oauth/mobile/switch/account/login")
    Observable<LoginResponse> changeAccount(@Body AccountListRequestDTO request);

    /**
     * With Object as the response type, Gson maps the body to generic maps and lists instead of a
     * typed entity.
     */
    @POST("sson/native/oauth/tgcLogout")
    Observable<Object> logout(@Body LogoutRequest request);

    @POST("sson/native/login/auth/smsCode")
    Observable<LoginResponse> verifySmsCaptcha(@Body VerifySmsCaptchaRequest request);

    @POST("sson/native/send/smsCode")
    Observable<SendSmsCodeResponse> sendCommonSmsCode(@Body NativeCommonSmsCodeRequestDTO request);

    /**
     * Posts a NativeTrustedDeviceDTO to the trusted-device path rather than the login/auth path
     * that verifySmsCaptcha uses; both answer with a LoginResponse.
     */
    @POST("sson/native/trusted/device/auth/smsCode")
    Observable<LoginResponse> verifyCommonCaptcha(@Body NativeTrustedDeviceDTO request);

    @POST("sson/native/login/sendSmsCode")
    Observable<SendSmsCodeResponse> sendLoginSmsCode(@Body SendSmsCodeRequest request);

    @POST("sson/native/login/auth/email/code")
    Observable<LoginResponse> authLoginEmailCaptcha(@Body NativeEmailAuthLoginRequest request);

    @POST("sson/native/email/code")
    Observable<NativeEmailSendCodeResponse> sendEmailCaptcha(@Body NativeEmailSendCodeRequest request);

    @POST("sson/native/email/login")
    Observable<LoginResponse> verifyLoginEmailCaptcha(@Body NativeEmailLoginRequest request);

    @POST("sson/native/mobile/smscode/login")
    Observable<Object> getSmsCode();

    /**
     * Posts to the same path as getSmsCode, but with a request body and a LoginResponse result,
     * while getSmsCode sends no body and leaves the response untyped.
     */
    @POST("sson/native/mobile/smscode/login")
    Observable<LoginResponse> smsLogin2(@Body NativeMobileSmsCodeLoginRequestDTO request);

    @POST("sson/native/oauth/getAccessToken")
    Observable<LoginResponse> checkTodoLogin(@Body CheckTodoRequest request);

    /**
     * All three values travel as query parameters of a GET, and a null one is left out of the URL
     * rather than sent empty.
     */
    @GET("sson/native/login/captcha/check")
    Observable<CheckCaptchaResponse> checkCaptcha(@Query("account") String user, @Query("deviceId") String deviceId, @Query("captcha") String captcha);

    @POST("sson/native/third/auth/channel")
    Observable<AccountChannelResponseVO> getAccountChannelInfo(@Body AccountChannelRequestDTO requestDTO);

    @POST("sson/native/third/auth/login")
    Observable<LoginResponse> checkThirdLogin(@Body AccountChannelLoginRequest request);

    @GET("sson/native/switch/h5")
    Observable<DegradedResponse> getDegradedMethod();

    /**
     * chechDeviceYodaResponse, chechYodaResponse, loginAssistResponse and getYodaRequestCode all
     * post a LoginUserVO; the first three return a LoginResponse and getYodaRequestCode returns a
     * YodaCodeResponse.
     */
    @POST("sson/native/trusted/device/auth/faceVerify")
    Observable<LoginResponse> chechDeviceYodaResponse(@Body LoginUserVO loginUserVO);

    @POST("sson/native/login/auth/faceVerify")
    Observable<LoginResponse> chechYodaResponse(@Body LoginUserVO loginUserVO);

    @POST("sson/associateassisted/ticket")
    Observable<AssociateAssistedRequestCodeResponseVO> checkAssisted(@Body AssociateAssistedRequestCodeRequestDTO request);

    @POST("sson/native/login/auth/associateAssisted")
    Observable<LoginResponse> loginAssistResponse(@Body LoginUserVO loginUserVO);

    @POST("sson/native/login/faceCode")
    Observable<YodaCodeResponse> getYodaRequestCode(@Body LoginUserVO loginUserVO);

    @POST("sson/native/oauth/mfa/tgcLogin")
    Observable<TgcLoginResponse> getSsoIdAuth(@Body TgcLoginRequest tgcLoginRequestBody);

    @POST("sson/native/xm/login/auth")
    Observable<LoginResponse> dxAuthLogin(@Body DXAuthLoginRequest request);

    /**
     * Takes the same PwdLoginRequest type that pwdLogin posts, but targets a path outside the
     * native prefix and returns an EncryptionKeyResponse.
     */
    @POST("sson/login/getEncryptionKey")
    Observable<EncryptionKeyResponse> getEncryptionKey(@Body PwdLoginRequest request);

    /**
     * The only PUT in this interface.
     */
    @PUT("sson/native/login/checkMobile")
    Observable<CheckedPhoneAndMisResponse> checkedPhoneAndMis(@Body CheckedPhoneAndMisRequest request);

    @POST("sson/native/mfa/login/smsCode")
    Observable<LoginResponse> smsLogin(@Body SmsLoginRequest sendSmsCodeRequestBody);

    @POST("sson/native/mfa/login/pwd")
    Observable<LoginResponse> pwdLogin(@Body PwdLoginRequest request);

    @GET("sson/native/login/loginWays")
    Observable<LoginWaysResponse> queryLoginWays(@Query("mis") String mis);

    @POST("sson/native/xm/login/st")
    Observable<AuthH5ApproveResponse> getAppAuthApprove(@Body AuthAppApproveRequest request, @Header("u") String u, @Header("uu") String uu, @Header("al") String s);

    /**
     * Same path and body as the three-header overload above, but this one also sends dt; Java
     * picks between them by argument count.
     */
    @POST("sson/native/xm/login/st")
    Observable<AuthH5ApproveResponse> getAppAuthApprove(@Body AuthAppApproveRequest request,
                                               @Header("u") String u, @Header("uu") String uu,
                                               @Header("al") String s,
                                               @Header("dt") String dt);

    /**
     * Unlike the getAppAuthApprove overloads, this targets the h5 path and takes an
     * AuthH5ApproveRequest, always with a dt header parameter.
     */
    @POST("sson/h5/xm/auth/approve")
    Observable<AuthH5ApproveResponse> getAuthApprove(@Body AuthH5ApproveRequest request, @Header("u") String u, @Header("uu") String uu, @Header("al") String s, @Header("dt") String dt);

    @GET("sson/native/login/defaultLoginWays")
    Observable<LoginWaysResponse> queryDefaultLoginWays();

    /**
     * Shares the request type and TgcLoginResponse with getSsoIdAuth, but uses the non-mfa path
     * and sends the u, uu and al headers, which getSsoIdAuth does not.
     */
    @POST("sson/native/oauth/tgcLogin")
    Observable<TgcLoginResponse> getSsoId(@Body TgcLoginRequest tgcLoginRequestBody, @Header("u") String u, @Header("uu") String uu, @Header("al") String al);

    /**
     * listAccount and selectAccountLogin use mobile paths without the oauth segment, unlike
     * getAccountList and changeAccount.
     */
    @POST("sson/native/mobile/account/list")
    Observable<SelectAccountListResponse> listAccount(@Body MobileAccountListReq request);

    @POST("sson/native/mobile/select/account/login")
    Observable<LoginResponse> selectAccountLogin(@Body NativeSelectMobileAccountLoginReq selectChannelReq);

    @POST("sson/native/mobile/sendSmsCode")
    Observable<SendSmsCodeResponse> sendSmsCode(@Body NativeMobileLoginSmsCodeRequestDTO request);

    @POST("sson/native/mobile/sendVoice")
    Observable<SendSmsCodeResponse> sendVoiceCode(@Body NativeMobileVoiceCodeRequestDTO request);

    @GET("xa/device")
    @Headers("X-Requested-With:XMLHttpRequest")
    public Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices(@Header("Cookie") String ticket);

    /**
     * The deviceId argument replaces {deviceId} in the path, URL-encoded by Retrofit; the result
     * wraps a DeleteDeviceResponse in the same DeviceBaseResponse envelope that queryDevices uses.
     */
    @DELETE("xa/device/{deviceId}")
    @Headers("X-Requested-With:XMLHttpRequest")
    public Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice(@Header("Cookie") String ticket, @Path("deviceId") String deviceId);

    /**
     * Every pass/ endpoint answers with an IamBaseResponse, except the image-captcha fetch below,
     * which returns an IamImgCaptchaResponse keyed by deviceId.
     */
    @POST("pass/captcha/verify")
    Observable<IamBaseResponse> verifyIamImgCaptcha(@Body VerifyIamImgCaptchaRequest request);

    @GET("pass/captcha")
    Observable<IamImgCaptchaResponse> getIamImgCaptcha(@Query("deviceId") String deviceId);

    @POST("pass/actions/send-sms-code/verify")
    Observable<IamBaseResponse> verifyIamSmsCaptcha(@Body VerifyIamSmsCaptchaRequest request);

    @POST("pass/actions/send-sms-code")
    Observable<IamBaseResponse> sendIamSmsCaptcha(@Body SendIamSmsCaptchaRequest request);

    @POST("pass/actions/reset")
    Observable<IamBaseResponse> resetPassword(@Body ResetPasswordRequest request);

    /**
     * Fetches the login image captcha with a POST, while checkCaptcha checks an entered code with
     * a GET to the captcha/check path.
     */
    @POST("sson/native/login/captcha")
    Observable<LoginImgCaptchaResponse> getLoginImgCaptcha(@Body CaptchaRequest request);

    @POST("sson/native/login/auth/pwd")
    Observable<LoginResponse> pwdAuth(@Body PwdAuthRequest pwdAuthRequest);


    /**
     * The OTP login shares the login/auth prefix with the SMS, email, face, assisted and password
     * variants, and like all of them it answers with a LoginResponse.
     */
    @POST("sson/native/login/auth/otp")
    Observable<LoginResponse> dxDynamicLogin(@Body DXDynamicLoginRequest request);
}

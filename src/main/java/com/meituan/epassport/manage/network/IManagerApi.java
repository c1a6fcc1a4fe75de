/*
 * Declares the account-management HTTP API as a Retrofit-style interface. Each method is a
 * form-encoded or multipart POST to a gateway path under gw, and returns an rx Observable of
 * EPassportApiResponse with a typed payload. The calls cover forgot-password and find-account SMS
 * steps, phone binding and change, customer account recovery with file upload and license checks,
 * login logs and devices, and email change. Most parameters travel as a FieldMap. With encoded =
 * true, keys and values are sent as supplied; with a plain FieldMap, the library URL-encodes them.
 * Because the results are Observables, a request is made only when something subscribes.
 */
package com.meituan.epassport.manage.network;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.manage.customer.model.CheckPhoneInfo;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.model.QualificationTypesInfo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.SubmitInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.forgot.model.PhoneInfo;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;

import java.util.Map;

import rx.Observable;

/**
 * Two paths, for resetPassword and getRequestCode, have no leading slash. Under Retrofit's URL
 * rules, they resolve against the base URL's path rather than its host root, which differs only
 * when the base URL has a path. uploadFile is the one multipart call and sends a single
 * MultipartBody.Part. infoSubmit, submitNewPhone, getLoginLog and getLoginDevice take Map<String,
 * Object>, so their values are turned into strings by the library. getCurrentAccountInfo,
 * getLegalPersonInfo and getBgSources each send one named field instead of a map.
 */
public interface IManagerApi {

    /**
     * 校验手机号
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/checkPhone")
    Observable<EPassportApiResponse<CheckPhoneInfo>> checkPhone(@FieldMap Map<String, String> params);

    /**
     * 根据 token 查询账号信息
     */
    @FormUrlEncoded
    @POST("/gw/account/queryAcctInfoByToken")
    Observable<EPassportApiResponse<BizAccountInfo>> queryAcctInfoByToken(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 获取当前账号信息
     */
    @FormUrlEncoded
    @POST("/gw/account/getAcctInfoV2")
    Observable<EPassportApiResponse<BizAccountInfo>> getCurrentAccountInfo(@Field("accessToken") String token);

    /**
     * 对于商户找回密码（忘记密码），该接口用于获取脱敏的手机号
     */
    @FormUrlEncoded
    @POST("/gw/account/merchantfindPassword/maskMobile")
    Observable<EPassportApiResponse<PhoneInfo>> findPasswordGetMaskMobile(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 对于商户找回密码（忘记密码），该接口用于“发送短信验证码”
     *
     * @param params 需要设置 partKey 和 partType 参数
     */
    @FormUrlEncoded
    @POST("/gw/account/merchantfindPassword/sendSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> findPasswordSendSms(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 对于商户找回密码（忘记密码），该接口用于“校验短信验证码”
     *
     * @param params 需要设置 partKey 和 partType 参数
     */
    @FormUrlEncoded
    @POST("/gw/account/merchantfindPassword/verifySmsCode")
    Observable<EPassportApiResponse<NormalResponse>> findPasswordVerifySms(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 对于商户找回密码（忘记密码），该接口用于“重置登录密码”
     */
    @FormUrlEncoded
    @POST("/gw/account/merchantfindPassword")
    Observable<EPassportApiResponse<NormalResponse>> findPasswordResetPassword(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 对于商户更改密码，该接口用于“重设登录密码”
     */
    @FormUrlEncoded
    @POST("gw/account/merchantModifyPassword")
    Observable<EPassportApiResponse<NormalResponse>> resetPassword(@FieldMap(encoded = true)
                                                                           Map<String, String> params);

    /**
     * 查找商户账号信息
     */
    @FormUrlEncoded
    @POST("/gw/account/merchantfindAccount")
    Observable<EPassportApiResponse<AccInfo>> findAccAndPasswordGetAccountList(@FieldMap(encoded = true) Map<String, String> params);


    /**
     * 对于商户找回账号和密码，该接口用来“发送短信验证码”
     */
    @FormUrlEncoded
    @POST("/gw/account/merchantfindAccount/sendSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordSendSms(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 找回账号和密码，该接口根据 ticket 重置密码
     */
    @FormUrlEncoded
    @POST("/gw/account/merchantfindPasswordByTicket")
    Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordResetPassword(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 该接口用于绑定新手机号时发送短信
     */
    @FormUrlEncoded
    @POST("/gw/account/bindPhone/sendSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendBindSmsCode(@FieldMap(encoded = true) Map<String, String> params);


    /**
     * 该接口用于绑定手机号
     */
    @FormUrlEncoded
    @POST("/gw/account/mobileBind")
    Observable<EPassportApiResponse<NormalResponse>> mobileBind(@FieldMap(encoded = true) Map<String, String>
                                                                        params);

    /**
     * 该接口用于修改名称
     */
    @FormUrlEncoded
    @POST("/gw/account/modify/name")
    Observable<EPassportApiResponse<NormalResponse>> modifyName(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 该接口用于修改登录名
     */
    @FormUrlEncoded
    @POST("/gw/account/reset/login")
    Observable<EPassportApiResponse<NormalResponse>> resetLoginName(@FieldMap(encoded = true) Map<String, String>
                                                                            params);


    /**
     * Sends an SMS code for the phone change flow. This call and the other three modifyPhone calls
     * below use a plain FieldMap, so the library URL-encodes their values, and all four return
     * only a NormalResponse payload.
     */
    @FormUrlEncoded
    @POST("/gw/modifyPhone/oldPhone/sendSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendOldMobileSmsCode(@FieldMap Map<String, String> params);

    /**
     * Checks a code under the oldPhone path, next to sendOldMobileSmsCode. It is separate from the
     * newPhone group below.
     */
    @FormUrlEncoded
    @POST("/gw/modifyPhone/oldPhone/verifySmsCode")
    Observable<EPassportApiResponse<NormalResponse>> verifyOldMobile(@FieldMap Map<String, String> params);

    /**
     * Takes nothing but params, so whatever the server needs about the new number must be put in
     * that map by the caller.
     */
    @FormUrlEncoded
    @POST("/gw/modifyPhone/newPhone/sendSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendNewMobileSmsCode(@FieldMap Map<String, String> params);

    /**
     * Posts to the modifyPhone submit path, the only modifyPhone call outside the oldPhone and
     * newPhone groups.
     */
    @FormUrlEncoded
    @POST("/gw/modifyPhone/submit")
    Observable<EPassportApiResponse<NormalResponse>> verifyNewMobile(@FieldMap Map<String, String> params);

    /**
     * Sends an SMS under customerAcctFind. Unlike the merchant password SMS calls above, it uses a
     * non-encoded FieldMap, so values are URL-encoded by the library.
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/sendCustomerSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendCustomerSmsCode(@FieldMap Map<String, String> params);

    /**
     * Posts to the customerAcctFind verify path and yields a NormalResponse, not account data such
     * as the CustomerAccountInfo that getCustomerAcctInfos returns.
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/verify")
    Observable<EPassportApiResponse<NormalResponse>> getFindVerify(@FieldMap Map<String, String> params);

    /**
     * 获取客户账号信息
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/getCustomerAcctInfos")
    Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfos(@FieldMap Map<String, String> params);

    /**
     * 获取 requestCode
     */
    @FormUrlEncoded
    @POST("gw/customerAcctFind/getRequestCode")
    Observable<EPassportApiResponse<CustomerAccountInfo>> getRequestCode(@FieldMap Map<String, String> params);

    /**
     * 按账号查询客户账号信息
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/getCustomerAcctInfosByAcct")
    Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfosByAcc(@FieldMap Map<String, String> params);

    /**
     * 检验密码合法性
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/checkPasswordLegal")
    Observable<EPassportApiResponse<CustomerAccountInfo>> verifyPassword(@FieldMap Map<String, String> params);

    /**
     * 企业账号申请提交
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/submit")
    Observable<EPassportApiResponse<SubmitInfo>> infoSubmit(@FieldMap Map<String, Object> params);

    /**
     * 文件上传
     */
    @Multipart
    @POST("/gw/upload/native")
    Observable<EPassportApiResponse<UploadFileInfo>> uploadFile(@Part  MultipartBody.Part part);

    /**
     * 提交新手机号
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/submitNewPhone")
    Observable<EPassportApiResponse<NormalResponse>> submitNewPhone(@FieldMap Map<String, Object> params);

    /**
     * 向新手机号发送短信验证码
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/sendNewPhoneSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendNewPhoneSmsCode(@FieldMap Map<String, String> params);

    /**
     * 获取资质类型
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/getQualificationTypes")
    Observable<EPassportApiResponse<QualificationTypesInfo>> getQualificationTypes(@FieldMap Map<String, String> params);

    /**
     * 获取电子执照
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/getELicense")
    Observable<EPassportApiResponse<NormalResponse>> getELicense(@FieldMap Map<String, String> params);

    /**
     * 识别营业执照
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/recognizeBusinessLicense")
    Observable<EPassportApiResponse<RecognizeLicenseInfo>> recognizeLicense(@FieldMap Map<String, String> params);

    /**
     * 获取法人验证信息
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/getLegalPersonInfo")
    Observable<EPassportApiResponse<LegalPersonInfo>> getLegalPersonInfo(@Field("requestCode") String requestCode);

    /**
     * 校验法人信息
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/verifyLegalPersonInfo")
    Observable<EPassportApiResponse<LegalPersonResultInfo>> verifyLegalPersonInfo(@FieldMap Map<String, String> params);

    /**
     * 获取找回类别
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/getFindCategory")
    Observable<EPassportApiResponse<CategoryInfo>> getFindCategory(@FieldMap Map<String, String> params);

    /**
     * 获取登录日志
     */
    @FormUrlEncoded
    @POST("/gw/login/getLoginLog")
    Observable<EPassportApiResponse<DeviceLogInfo>> getLoginLog(@FieldMap(encoded = true) Map<String, Object>
                                                                        params);

    /**
     * 获取登录设备列表
     */
    @FormUrlEncoded
    @POST("/gw/login/getLoginDevice")
    Observable<EPassportApiResponse<DeviceManageInfo>> getLoginDevice(@FieldMap(encoded = true) Map<String, Object>
                                                                              params);

    /**
     * 按设备退出登录
     */
    @FormUrlEncoded
    @POST("/gw/login/logoutByDevice")
    Observable<EPassportApiResponse<NormalResponse>> logoutByDevice(@FieldMap(encoded = true) Map<String, String>
                                                                            params);


    /**
     * 获取业务账号信息
     */
    @FormUrlEncoded
    @POST("/gw/login/getBizAccount")
    Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(@Field("token") String token);

    /**
     * 修改账号信息
     */
    @FormUrlEncoded
    @POST("/gw/account/modify/info")
    Observable<EPassportApiResponse<NormalResponse>> modifyAccountInfo(@FieldMap(encoded = true) Map<String, String>
                                                                               params);

    /**
     * 发送旧邮箱验证码
     */
    @FormUrlEncoded
    @POST("/gw/modifyEmail/oldEmail/sendEmailCode")
    Observable<EPassportApiResponse<NormalResponse>> sendOldEmailCode(@FieldMap Map<String, String> params);

    /**
     * 验证旧邮箱验证码
     */
    @FormUrlEncoded
    @POST("/gw/modifyEmail/oldEmail/verifyEmailCode")
    Observable<EPassportApiResponse<NormalResponse>> verifyOldEmailCode(@FieldMap Map<String, String> params);

    /**
     * 验证新邮箱验证码
     */
    @FormUrlEncoded
    @POST("/gw/modifyEmail/newEmail/verifyEmailCode")
    Observable<EPassportApiResponse<NormalResponse>> verifyEmailCode(@FieldMap Map<String, String> params);

    /**
     * 发送新邮箱验证码
     */
    @FormUrlEncoded
    @POST("/gw/modifyEmail/newEmail/sendEmailCode")
    Observable<EPassportApiResponse<NormalResponse>> sendEmailCode(@FieldMap Map<String, String> params);


    /**
     * Posts to the customerAcctFind submitVerifyInfo path with a non-encoded FieldMap and returns
     * a NormalResponse payload.
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/submitVerifyInfo")
    Observable<EPassportApiResponse<NormalResponse>> submitVerifiyInfo(@FieldMap Map<String, String> params);
}

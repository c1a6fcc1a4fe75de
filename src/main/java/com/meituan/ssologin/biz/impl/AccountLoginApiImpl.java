/*
 * Turns login-screen inputs into request objects and sends each one to the backup Retrofit service
 * from BaseRetrofitApi. It returns that service's RxJava Observable with no operators added, so
 * callers get its emissions and errors as they are. Some methods build the request here, taking
 * the client id and the downgrade flag from the LoginManager singleton's config. Others pass a
 * request the caller has already built straight through. No state is kept between calls, so this
 * class needs no particular call order.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.request.AccountChannelRequestDTO;
import com.meituan.ssologin.entity.request.AssociateAssistedRequestCodeRequestDTO;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.request.DXAuthLoginRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.PwdLoginRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;

public class AccountLoginApiImpl extends BaseRetrofitApi {


    public io.reactivex.Observable<AccountChannelResponseVO> fetchAccountChannelInfo(String phone, String countryCode, String appId, RiskRuleLoginContext riskRuleLoginContext) {
        // The server receives the downgrade flag as a string: "1" only when a config exists and
        // its isDowngrade() returns true, otherwise "0". For example, isDowngrade() returning
        // false yields "0".
        String isDowngrade = LoginManager.getInstance().getConfig() != null && LoginManager.getInstance().getConfig().isDowngrade() ? "1" : "0";
        // The client id comes from the same config and goes into one DTO together with the
        // caller's phone, country code, app id and risk context.
        return getBackupService().getAccountChannelInfo(new AccountChannelRequestDTO(phone, countryCode, appId, LoginManager.getInstance().getConfig().getClientId(), isDowngrade, riskRuleLoginContext));
    }


    public io.reactivex.Observable<EncryptionKeyResponse> fetchEncryptionKey(String username, RiskRuleLoginContext riskRuleLoginContext) {
        // This uses the same request type as passwordLogin. An empty string fills the password
        // slot, because this call carries only the username and the risk context.
        PwdLoginRequest request = new PwdLoginRequest(username, "", riskRuleLoginContext);
        return getBackupService().getEncryptionKey(request);
    }


    public io.reactivex.Observable<LoginResponse> passwordLogin(String username, String password, String saltData,  RiskRuleLoginContext riskRuleLoginContext) {
        // Same request type as the key fetch, but the four-argument constructor also fills in the
        // password and saltData.
        PwdLoginRequest request = new PwdLoginRequest(username, password,saltData, riskRuleLoginContext);
        return getBackupService().pwdLogin(request);
    }


    public io.reactivex.Observable<AssociateAssistedRequestCodeResponseVO> checkAssistedRequestCode(String orderCode) {
        // The caller supplies only the order code, and the configured client id is added to the
        // request here.
        return getBackupService().checkAssisted(new AssociateAssistedRequestCodeRequestDTO(orderCode, LoginManager.getInstance().getConfig().getClientId()));
    }


    /**
     * Passes the caller-built LoginUserVO through unchanged. This and checkYodaResponse differ
     * only in which service method receives it.
     */
    public io.reactivex.Observable<LoginResponse> checkDeviceYodaResponse(LoginUserVO loginUserVO) {
        return getBackupService().chechDeviceYodaResponse(loginUserVO);
    }


    public io.reactivex.Observable<LoginResponse> checkThirdLogin2(AccountChannelLoginRequest abTestChannelLoginRequest) {
        return getBackupService().checkThirdLogin(abTestChannelLoginRequest);
    }


    public io.reactivex.Observable<LoginResponse> checkTodoLogin2(CheckTodoRequest checkTodoRequest) {
        return getBackupService().checkTodoLogin(checkTodoRequest);
    }


    public io.reactivex.Observable<LoginResponse> checkYodaResponse(LoginUserVO loginUserVO) {
        return getBackupService().chechYodaResponse(loginUserVO);
    }


    public io.reactivex.Observable<LoginResponse> dxAuthLogin2(DXAuthLoginRequest dxAuthLoginRequest) {
        return getBackupService().dxAuthLogin(dxAuthLoginRequest);
    }


    public io.reactivex.Observable<DegradedResponse> getDegradedResponse() {
        return getBackupService().getDegradedMethod();
    }


    public io.reactivex.Observable<YodaCodeResponse> getYodaRequestCode2(String username, RiskRuleLoginContext riskRuleLoginContext) {
        // Wraps the username and the risk context in a LoginUserVO, whose constructor takes the
        // context first.
        return getBackupService().getYodaRequestCode(new LoginUserVO(riskRuleLoginContext, username));
    }


    public io.reactivex.Observable<LoginResponse> loginAssistResponse2(LoginUserVO loginUserVO) {
        return getBackupService().loginAssistResponse(loginUserVO);
    }
}

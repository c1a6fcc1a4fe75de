/*
 * Unchecked exception for a failed server reply. The constructor sets only the code and message.
 * The verify details are set afterwards through their setters: request code, captcha and session
 * tokens, second-verify flag, ticket, masked mobile and data.
 */
package com.meituan.epassport.base.network.errorhandling;

import com.meituan.epassport.base.network.model.DataBaseModel;

/** A passport-server reply whose status code is not success: the server's code, message and verify details. */
public class ServerException extends RuntimeException {
    public int code;
    public String errorMessage;
    public String requestCode;
    public String captchaToken;
    public String sessionToken;
    public boolean secondVerify;
    public String ticket;
    public String maskMobile;
    public DataBaseModel data;

    public ServerException(int code, String errorMessage) {
        // The message given to super is fixed here; setErrorMessage later changes what
        // getErrorMessage and getErrorMsg return, but not getMessage().
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the same field as getErrorMessage.
     */
    public String getErrorMsg() {
        return errorMessage;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * captchaToken and maskMobile have setters but no getters; they are read only through the
     * public fields.
     */
    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean isSecondVerify() {
        return secondVerify;
    }

    public String getTicket() {
        return ticket;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSecondVerify(boolean secondVerify) {
        this.secondVerify = secondVerify;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public DataBaseModel getData() {
        return data;
    }

    public void setData(DataBaseModel data) {
        this.data = data;
    }
}

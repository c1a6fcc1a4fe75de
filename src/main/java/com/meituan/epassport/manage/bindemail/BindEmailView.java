/*
 * Every request of BindEmailPresenter ends in one success or one error method here. A bind
 * answered with 1056 or 1018 ends in showBindConflict or showVerificationRequired instead of
 * showBindEmailError.
 */
package com.meituan.epassport.manage.bindemail;

import com.meituan.epassport.base.ui.ActivityHost;

import java.util.Map;

/** Callbacks from BindEmailPresenter to the bind/rebind email screens, on the main thread after hideLoading. */
public interface BindEmailView extends ActivityHost {
    void showSendEmailCodeError(Throwable error);

    void showEmailCodeSent();

    void showBindEmailError(Throwable error);

    /** Server code 1056: the change went to a separate approval. */
    void showBindConflict(Throwable error);

    /**
     * email is the address taken from the request map that succeeded.
     */
    void showEmailBound(String email);

    /** Server code 1018: params is the map that was sent; the screen may set "forcebind" and resend it. */
    void showVerificationRequired(Map<String, String> params, String message);

    void showSendOldEmailCodeError(Throwable error);

    void showOldEmailCodeSent();

    void showVerifyOldEmailCodeError(Throwable error);

    void showOldEmailVerified();
}

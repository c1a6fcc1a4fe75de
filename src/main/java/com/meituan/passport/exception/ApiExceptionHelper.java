/*
 * Classifies passport API error codes and builds fixed ApiException values for cancellations and
 * empty responses. Every method first hands its arguments and a numeric id to PatchProxy with the
 * static changeQuickRedirect. If the redirect reports support, its dispatched result is returned
 * and the local logic is skipped. Otherwise each method only compares integer codes, and the
 * redirect field is the only state the methods share.
 */
package com.meituan.passport.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiExceptionHelper {
    /**
     * Read by every method below as the redirect checked before its own logic runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registers this class with Paladin
        PaladinFacade.recordId(8890029273497506868L);
    }

    public static ApiException getCancelException(ApiException apiException) {
        Object[] objArr = {apiException};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12535378)) {
            return (ApiException) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12535378);
        }
        // A null argument falls through to the generic "取消" message, as does any code other than
        // 101190 or 101157. Every result uses code 0 and type "no_type": for example, code 101157
        // yields message "取消二次验证" with code 0.
        return apiException != null ? apiException.code == 101190 ? new ApiException("取消人机验证", 0, "no_type") : apiException.code == 101157 ? new ApiException("取消二次验证", 0, "no_type") : new ApiException("取消", 0, "no_type") : new ApiException("取消", 0, "no_type");
    }

    public static ApiException createEmptyResponseException() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Code -1 separates this exception from the cancel exceptions, which all use 0.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11715456) ? (ApiException) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11715456) : new ApiException("Response、response.body() cannot be empty", -1, "no_type");
    }

    public static boolean isCaptchaCancelCode(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10536688) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10536688)).booleanValue() : i == 101190;
    }

    public static boolean isVerifyFailCode(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only these three codes return true: for example, 101285 gives true and 101190 gives
        // false.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 162576) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 162576)).booleanValue() : i == 101159 || i == 101320 || i == 101285;
    }

    public static boolean isSessionInvalid(ApiException apiException) {
        Object[] objArr = {apiException};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A null exception counts as not invalid instead of throwing; only codes 101144 and 101135
        // match.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11738416) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11738416)).booleanValue() : apiException != null && (apiException.code == 101144 || apiException.code == 101135);
    }

    public static boolean isHttpAuthError(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only 401 through 405 inclusive match, so 400 and 406 both return false.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14462952) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14462952)).booleanValue() : i == 401 || i == 402 || i == 403 || i == 404 || i == 405;
    }

    public static boolean isCancelVerifyCode(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Matches both codes that getCancelException gives their own messages, while
        // isCaptchaCancelCode accepts only 101190.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11812517) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11812517)).booleanValue() : i == 101190 || i == 101157;
    }
}

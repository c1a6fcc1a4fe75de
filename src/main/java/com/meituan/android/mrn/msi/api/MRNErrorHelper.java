/*
 * Builds MRNError objects and hands them to an MsiContext as a failed call. Every report method
 * funnels into reportError, which calls buildMRNError to fill the code, message, user info and
 * native stack, then passes the result to MsiContext.onError. The narrower methods only fix some
 * arguments to null: reportErrorMessage keeps the message, reportErrorCause and
 * reportErrorWithInfo keep the throwable, and reportThrowable drops the code as well, so the
 * default code is used.
 */
package com.meituan.android.mrn.msi.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRNErrorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportError(@NonNull MsiContext msiContext, String code, String message, Throwable throwable, Map<String, Object> userInfo) {
        if (PatchProxy.isSupport(new Object[]{msiContext, code, message, throwable, userInfo}, null, changeQuickRedirect, 12381312)) {
            PatchProxy.accessDispatch(new Object[]{msiContext, code, message, throwable, userInfo}, null, changeQuickRedirect, 12381312);
            return;
        }
        MRNError mrnError = buildMRNError(code, message, throwable, userInfo);
        // The numeric code given to onError is always -1; the string code travels only inside the
        // MRNError object.
        msiContext.onError(-1, mrnError.message, mrnError);
    }

    public static MRNError buildMRNError(@Nullable String code, @Nullable String message, @Nullable Throwable throwable, @Nullable Map<String, Object> userInfo) {
        if (PatchProxy.isSupport(new Object[]{code, message, throwable, userInfo}, null, changeQuickRedirect, 14120646)) {
            return (MRNError) PatchProxy.accessDispatch(new Object[]{code, message, throwable, userInfo}, null, changeQuickRedirect, 14120646);
        }
        MRNError error = new MRNError();
        // A null code becomes EUNSPECIFIED, so reportThrowable yields that code.
        if (code == null) {
            error.code = "EUNSPECIFIED";
        } else {
            error.code = code;
        }
        // An explicit message wins over the throwable's; a throwable whose getMessage is null
        // leaves the message null, and the fixed text is used only when neither argument is given.
        if (message != null) {
            error.message = message;
        } else if (throwable != null) {
            error.message = throwable.getMessage();
        } else {
            error.message = "Error not specified.";
        }

        error.userInfo = userInfo;

        // Without a throwable, a fresh Throwable is created here, so the recorded stack is the
        // path that led to this call rather than the site of an earlier failure.
        throwable = throwable == null ? new Throwable(message) : throwable;
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        List<Map<Object, Object>> stackInfo = new ArrayList<Map<Object, Object>>();
        // Only the first 50 frames are kept: a 120-frame trace yields 50 entries, and a 10-frame
        // trace yields all 10.
        for (int i = 0, length = stackTraceElements.length; i < length && i < 50; ++i) {
            StackTraceElement stackTraceElement = stackTraceElements[i];
            // Each frame becomes a map with class, file, lineNumber and methodName keys; file can
            // be null when the frame has no source file name.
            Map<Object, Object> stackItem = new HashMap<Object, Object>();
            stackItem.put("class", stackTraceElement.getClassName());
            stackItem.put("file", stackTraceElement.getFileName());
            stackItem.put("lineNumber", stackTraceElement.getLineNumber());
            stackItem.put("methodName", stackTraceElement.getMethodName());
            stackInfo.add(stackItem);
        }
        error.nativeStackAndroid = stackInfo;

        return error;
    }

    public static void reportErrorMessage(@NonNull MsiContext msiContext, String code, String message) {
        if (PatchProxy.isSupport(new Object[]{msiContext, code, message}, null, changeQuickRedirect, 519086)) {
            PatchProxy.accessDispatch(new Object[]{msiContext, code, message}, null, changeQuickRedirect, 519086);
            return;
        }
        reportError(msiContext, code, message, null, null);
    }

    public static void reportErrorCause(@NonNull MsiContext msiContext, String code, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{msiContext, code, throwable}, null, changeQuickRedirect, 15956151)) {
            PatchProxy.accessDispatch(new Object[]{msiContext, code, throwable}, null, changeQuickRedirect, 15956151);
            return;
        }
        reportError(msiContext, code, null, throwable, null);
    }

    public static void reportErrorWithInfo(@NonNull MsiContext msiContext, String code, Throwable throwable, Map<String, Object> userInfo) {
        if (PatchProxy.isSupport(new Object[]{msiContext, code, throwable, userInfo}, null, changeQuickRedirect, 9331600)) {
            PatchProxy.accessDispatch(new Object[]{msiContext, code, throwable, userInfo}, null, changeQuickRedirect, 9331600);
            return;
        }
        reportError(msiContext, code, null, throwable, userInfo);
    }

    public static void reportThrowable(@NonNull MsiContext msiContext, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{msiContext, throwable}, null, changeQuickRedirect, 3395811)) {
            PatchProxy.accessDispatch(new Object[]{msiContext, throwable}, null, changeQuickRedirect, 3395811);
            return;
        }
        reportErrorWithInfo(msiContext, null, throwable, null);
    }
}

/*
 * Builds readable log text for SDK events and sends it to one shared LogPrinter. The static
 * initializer picks the printer once, when the class loads: DebugLogPrinter when
 * EPassportSdkManager reports debug mode, and LoganLogPrinter otherwise. The login methods turn an
 * integer account type into "account" or "mobile". The failure methods add the exception's class
 * and message. A ServerException also adds its error message, and only logException appends a
 * stack trace for other exceptions. Every method builds its whole message first and then makes a
 * single print call.
 */
package com.meituan.epassport.base.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EPassportLogger {
    /**
     * Public and non-final, so it can be reassigned after class load, and every method reads it at
     * call time.
     */
    public static LogPrinter logger;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8293288504028709191L);
        // The debug flag is read only once; changing it later does not switch the printer.
        if (EPassportSdkManager.isDebug()) {
            logger = new DebugLogPrinter();
        } else {
            logger = new LoganLogPrinter();
        }
    }

    public static void logException(String tip, Throwable throwable) {
        // When a patch is registered in changeQuickRedirect, the call goes to it instead of the
        // body; every method here starts with this guard.
        if (PatchProxy.isSupport(new Object[]{tip, throwable}, null, changeQuickRedirect, 1210447)) {
            PatchProxy.accessDispatch(new Object[]{tip, throwable}, null, changeQuickRedirect, 1210447);
            return;
        }
        StringBuilder builder = new StringBuilder();
        // A null tip is appended as the text "null" by StringBuilder; a null throwable leaves just
        // "tip:\n".
        builder.append(tip).append(":\n");
        if (throwable != null) {
            builder.append("class:").append(throwable.getClass().getName()).append("\n");
            // No newline follows the message, so the errorMsg or stack-trace text starts on the
            // same line as the message.
            builder.append("message:").append(throwable.getMessage());
            if (throwable instanceof ServerException) {
                builder.append("errorMsg:").append(((ServerException) throwable).getErrorMessage());
            } else {
                StringWriter stringWriter = new StringWriter();
                // Stack traces are kept only for exceptions that are not ServerException; a server
                // error is described by its error message instead.
                throwable.printStackTrace(new PrintWriter(stringWriter));
                builder.append(stringWriter.toString());
            }
        }
        logger.print(builder.toString());
    }

    public static void logLoginFailure(int accountType, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType), throwable}, null, changeQuickRedirect, 16154196)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(accountType), throwable}, null, changeQuickRedirect, 16154196);
            return;
        }
        StringBuilder builder = new StringBuilder();
        String type;

        // Only 1 maps to "account"; every other value, including 0 and negatives, is logged as
        // "mobile".
        if (accountType == 1) {
            type = "account";
        } else {
            type = "mobile";
        }
        builder.append("epassport login failed, type:").append(type).append("\n");
        if (throwable != null) {
            builder.append("class:").append(throwable.getClass().getName()).append("\n");
            // Unlike logException, each part here ends with a newline and no stack trace is added.
            builder.append("message:").append(throwable.getMessage()).append("\n");
            if (throwable instanceof ServerException) {
                builder.append("errorMsg:").append(((ServerException) throwable).getErrorMessage()).append("\n");
            }
        }
        logger.print(builder.toString());
    }

    public static void logLoginStart(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, 8338784)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, 8338784);
            return;
        }
        String typeStr;

        // Same type mapping as logLoginFailure: 1 is "account", anything else "mobile".
        if (type == 1) {
            typeStr = "account";
        } else {
            typeStr = "mobile";
        }
        logger.print("epassport start login, type:" + typeStr);
    }

    public static void logLoginSuccess(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, 918654)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, 918654);
            return;
        }
        String typeStr;

        if (type == 1) {
            typeStr = "account";
        } else {
            typeStr = "mobile";
        }
        logger.print("epassport login success, type:" + typeStr);
    }

    public static void logPair(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, 7111545)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, 7111545);
            return;
        }
        // String concatenation turns a null key or value into "null", so for example ("uuid",
        // null) prints "uuid:null".
        logger.print(key + ":" + value);
    }

    public static void logSmsSuccess() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11153221)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11153221);
            return;
        }
        logger.print("epassport send sms success");
    }

    public static void logSmsFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 808941)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 808941);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("epassport send sms failed\n");
        if (throwable != null) {
            builder.append("class:").append(throwable.getClass().getName()).append("\n");
            // Same shape as logException without a stack trace, and no newline separates the
            // message from errorMsg.
            builder.append("message:").append(throwable.getMessage());
            if (throwable instanceof ServerException) {
                builder.append("errorMsg:").append(((ServerException) throwable).getErrorMessage());
            }
        }
        logger.print(builder.toString());
    }
}

/*
 * Turns a CombinedError into a numeric code or a string for logs and monitoring. It prefers the
 * server error, then the client error's throwable, then a fallback.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.CombinedError;
import com.meituan.android.mss.net.error.ServiceException;

public class ErrorUtils {

    /**
     * A server error wins and yields its status code; a client error is mapped by ExceptionCodes;
     * with neither, -5012.
     */
    public static int getErrorCode(CombinedError combinedError) {
        int errorCode;
        ServiceException serviceError = combinedError.serverError;
        if (serviceError != null) {
            errorCode = serviceError.getStatusCode();
            return errorCode;
        }
        ClientException clientError = combinedError.clientError;
        if (clientError != null) {
            errorCode = ExceptionCodes.getErrorCode(clientError.getThrowable());
        } else {
            errorCode = -5012;
        }
        return errorCode;
    }

    /**
     * Same precedence as getErrorCode, but a server error gives its code string and a client error
     * its numeric code as text, e.g. "-509" for a SocketTimeoutException; with neither it stays
     * "unknown".
     */
    public static String getErrorMessage(CombinedError combinedError) {
        String errorCode = "unknown";
        ServiceException serviceError = combinedError.serverError;
        if (serviceError != null) {
            errorCode = serviceError.getCode();
            return errorCode;
        }
        ClientException clientError = combinedError.clientError;
        if (clientError != null) {
            errorCode = ExceptionCodes.getErrorCode(clientError.getThrowable()) + "";
        }
        return errorCode;
    }

}

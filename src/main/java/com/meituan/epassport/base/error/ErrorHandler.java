/*
 * Maps a throwable to an EPassportException whose detail is a localized message for the user.
 * handle tries the category checks in a fixed order (network, parse, null pointer, server error)
 * and falls back to a generic failure message; the first non-null result wins. The network check
 * also returns a network-unavailable result for any throwable when the device has no connected
 * network, so that message takes precedence over every other category while offline. A single
 * shared instance is reached through getInstance.
 */
package com.meituan.epassport.base.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.support.annotation.MainThread;

import com.google.gson.JsonParseException;
import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Handler error and transform to appropriate error message.
 */
public class ErrorHandler {
    /**
     * Captured once from the SDK manager at construction; if it is null, isNetworkAvailable
     * reports false.
     */
    public Context context;
    public static String emptyMessage = "";

    public ErrorHandler() {
        context = EPassportSdkManager.getContext();
    }

    /**
     * Convert {@link Throwable} to a string that contains the stack trace.
     *
     * @param throwable the target throwable.
     * @return stack trace string
     */
    public static String toStackTraceString(Throwable throwable) {
        // A null throwable yields emptyMessage, which is how the offline case builds an exception
        // without a stack trace.
        if (throwable == null) {
            return emptyMessage;
        }

        // printStackTrace writes the full trace, including causes, into the in-memory writer.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }

    @MainThread
    public EPassportException handle(Throwable t) {
        // Order matters: a NullPointerException raised while offline returns the
        // network-unavailable message, not the null-pointer one.
        EPassportException epassportException = handleNetworkError(t);
        if (epassportException != null) {
            return epassportException;
        }

        epassportException = handleParseError(t);
        if (epassportException != null) {
            return epassportException;
        }

        epassportException = handleNullPointer(t);
        if (epassportException != null) {
            return epassportException;
        }

        epassportException = handleApiError(t);
        if (epassportException != null) {
            return epassportException;
        }

        return handleUnknownError(t);
    }

    public final EPassportException handleParseError(Throwable t) {
        if (t instanceof JsonParseException || t instanceof JSONException ||
                t instanceof ParseException) {
            return new EPassportException(t, PhoneStringUtils.getString(R.string.epassport_error_data_parse));
        }

        return null;
    }

    public final EPassportException handleNetworkError(Throwable t) {
        // SocketTimeoutException is an InterruptedIOException rather than a SocketException, so it
        // is not caught by the socket branch and reaches its own timeout branch.
        if (t instanceof HttpException) {
            return new EPassportException(t, PhoneStringUtils.getString(R.string.epassport_service_error_retry));
        } else if (t instanceof SSLException) {
            return new EPassportException(t, PhoneStringUtils.getString(R.string.epassport_error_net_check_datetime));
        } else if (t instanceof SocketException || t instanceof UnknownHostException) {
            return new EPassportException(t, PhoneStringUtils.getString(R.string.epassport_error_net_check_network));
        } else if (t instanceof SocketTimeoutException || t instanceof ConnectTimeoutException) {
            return new EPassportException(t, PhoneStringUtils.getString(R.string.epassport_error_timeout_retry));
        }

        // Reached only for non-network throwables; passing null gives an exception whose message
        // is empty but which is still retryable.
        if (!isNetworkAvailable(context)) {
            return new EPassportException(null, PhoneStringUtils.getString(R.string.epassport_network_unavailable));
        }

        return null;
    }

    public final EPassportException handleNullPointer(Throwable t) {
        if (t instanceof NullPointerException) {
            return new EPassportException(t, PhoneStringUtils.getString(R.string.epassport_operate_fail_exit_retry));
        }

        return null;
    }

    public final EPassportException handleApiError(Throwable t) {
        if (!(t instanceof ServerException)) {
            return null;
        }

        ServerException httpException = (ServerException) t;

        // Without a server message the exception is not retryable and its detail stays null.
        if (httpException.getErrorMessage() == null) {
            return new EPassportException(t);
        }

        return new EPassportException(t, httpException.getErrorMessage());
    }

    /**
     * Always retryable, with a generic failure text.
     */
    public final EPassportException handleUnknownError(Throwable t) {
        return new EPassportException(t, PhoneStringUtils.getString(R.string.epassport_login_failure_exit_retry));
    }
    public final boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        // A missing connectivity service and a null active network both count as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    // Lazy initialize
    public static class Holder {
        /**
         * Class-holder idiom: the instance is created, and the context read, when getInstance
         * first loads Holder.
         */
        public static ErrorHandler INSTANCE = new ErrorHandler();
    }

    public static ErrorHandler getInstance() {
        return Holder.INSTANCE;
    }
}

/*
 * Maps any Throwable from a request to a ResponseException that carries a user-facing Chinese
 * message. HttpResponseFunc plugs this into an Rx chain, so downstream observers see only
 * ResponseException.
 */
package com.meituan.ssologin.retrofit;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/** Turns request failures into a ResponseException whose message can be shown to the user. */
public class NetExceptionHandler {

    public static ResponseException handleException(Throwable e) {
        // An exception that is already mapped passes through unchanged, so applying the handler
        // twice keeps the first message.
        if (e instanceof ResponseException) {
            return (ResponseException) e;
        }
        String message;
        if (e instanceof HttpException) {
            // The status code is embedded in the text; for example, a 503 reply gives
            // "网络错误(503)，请稍后重试".
            message = "网络错误(" + ((HttpException) e).code() + ")，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "网络连接失败，请检查网络后重试";
        } else if (e instanceof SocketTimeoutException) {
            message = "网络连接超时，请稍后重试";
        } else {
            // Any other Throwable gets the generic retry message, and the original stays available
            // as the cause.
            message = "可能遇到了未知的错误，请重试";
        }
        return new ResponseException(e, message);
    }

    /** Used with onErrorResumeNext: every error goes on as a ResponseException. */
    public static class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {
        @Override
        public Observable<T> apply(Throwable throwable) {
            return Observable.error(handleException(throwable));
        }
    }

    public static class ResponseException extends Exception {
        /**
         * Holds the same text as getMessage(), since the constructor also passes it to super.
         */
        private final String customMessage;

        public ResponseException(Throwable cause, String customMessage) {
            super(customMessage, cause);
            this.customMessage = customMessage;
        }

        public String getCustomMessage() {
            return customMessage;
        }
    }
}

/*
 * Negative codes are the SDK's own failures and 0 is success. BaseRequest passes HTTP status codes
 * and server codes through the same onFailed int, so callers see all three kinds in one value.
 */
package com.meituan.ai.speech.base.net.base;

/** Error codes the speech SDK reports to apps. */
public enum SpeechStatusCode {
    SUCCESS(0, "success"),
    OTHER_ERROR(-1, "other error"),
    RETROFIT_REQUEST_FAILED(-2, "request failed"),
    RESPONSE_EMPTY(-3, "empty response"),
    ERROR_RECORD(-4, "record error"),
    ERROR_PARAMS(-5, "bad parameters"),
    ERROR_AUTH(-6, "authorization failed");

    private final int code;
    private final String message;

    SpeechStatusCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
